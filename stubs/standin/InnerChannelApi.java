/*
 * Stand-in for the built-in test channel's server (SQ_INNER_CHANNEL_SERVER): /channel/register.do,
 * login.do, order.do and recharge.do. It keeps accounts, channel orders and their payments, and
 * checks the md5 sign the client computes with the inner channel's app key. A login puts its
 * token into StandInServer.CHANNEL_TOKENS, where the union getToken looks it up. recharge.do
 * answers paid only for an order whose game order a test marked paid (StandInServer.markPaid).
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class InnerChannelApi {
    /** app id → app key: the inner channel's pair in the app's assets/squnion_sdk_config.properties. */
    static final Map<String, String> APPS = Map.of("2001", "wanyu-inner-key");
    /** account → password. */
    public static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** channel order id → its fields (gameOrderId, gameId, money, status). */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    private static final AtomicLong SEQ = new AtomicLong(5000);

    private InnerChannelApi() {
    }

    public static void register(HttpServer http) {
        http.createContext("/channel/register.do", ex -> {
            Map<String, String> f = signed(ex);
            if (f == null) return;
            String user = f.getOrDefault("username", "");
            String password = f.getOrDefault("password", "");
            if (user.isEmpty() || password.isEmpty()) {
                answer(ex, 0, "账号和密码不能为空", null);
            } else if (ACCOUNTS.putIfAbsent(user, password) != null) {
                answer(ex, 0, "账号已存在", null);
            } else {
                answer(ex, 1, "注册成功", null);
            }
        });
        http.createContext("/channel/login.do", ex -> {
            Map<String, String> f = signed(ex);
            if (f == null) return;
            String user = f.getOrDefault("username", "");
            if (user.isEmpty() || !f.getOrDefault("password", "").equals(ACCOUNTS.get(user))) {
                answer(ex, 0, "账号或密码错误", null);
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            StandInServer.CHANNEL_TOKENS.put(token, "inner_" + user);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            answer(ex, 1, "登录成功", data);
        });
        http.createContext("/channel/order.do", ex -> {
            Map<String, String> f = signed(ex);
            if (f == null) return;
            if (!APPS.containsKey(f.getOrDefault("gameId", ""))) {
                answer(ex, 0, "游戏不存在", null);
            } else if (f.getOrDefault("gameOrderId", "").isEmpty() || money(f) <= 0) {
                answer(ex, 0, "订单参数错误", null);
            } else {
                String orderId = "IC" + SEQ.incrementAndGet();
                Map<String, String> order = new TreeMap<>(f);
                order.remove("sign");
                order.put("status", "created");
                ORDERS.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", orderId);
                answer(ex, 1, "下单成功", data);
            }
        });
        http.createContext("/channel/recharge.do", ex -> {
            Map<String, String> f = signed(ex);
            if (f == null) return;
            Map<String, String> order = ORDERS.get(f.getOrDefault("orderId", ""));
            if (order == null) {
                answer(ex, 0, "订单不存在", null);
            } else if (!order.get("money").equals(f.get("money"))) {
                answer(ex, 0, "金额不符", null);
            } else if (!"created".equals(order.get("status"))) {
                answer(ex, 0, "订单已支付", null);
            } else if (!StandInServer.PAID.contains(order.get("gameOrderId"))) {
                answer(ex, 0, "订单未支付", null);
            } else {
                order.put("status", "paid");
                answer(ex, 1, "充值成功", null);
            }
        });
    }

    private static int money(Map<String, String> f) {
        try {
            return Integer.parseInt(f.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The request's fields when its sign matches an app key of APPS (the requests name no app, but
     * order.do its gameId); else answers code 0.
     */
    private static Map<String, String> signed(HttpExchange ex) throws IOException {
        Map<String, String> f = StandInServer.form(ex);
        String signed = StandInServer.signString(f);
        if (APPS.values().stream().noneMatch(key -> StandInServer.md5Hex(signed + key).equals(f.get("sign")))) {
            answer(ex, 0, "签名错误", null);
            return null;
        }
        return f;
    }

    private static void answer(HttpExchange ex, int code, String msg, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) body.add("data", data);
        StandInServer.json(ex, body.toString());
    }
}
