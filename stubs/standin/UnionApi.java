/*
 * Stand-in for the union SDK's servers: the host config (GET /union/config), the union API
 * (/api/user/sdkInit.do, getToken.do, roleReport.do, /api/order/placeOrder.do) and the H5 pay
 * page (/h5/aggregationPay). It keeps users, tokens, orders, inits and role reports, and checks
 * the md5 sign the client computes with the app key of the app id it sends.
 *
 * placeOrder's pay type: an order whose productId starts with "h5" asks for H5 pay (payType 2,
 * with h5PayUrl); every other order is paid through the channel SDK (payType 1). An order is
 * refused (code 0) when the user is unknown or money is not a positive number of fen.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonObject;

public final class UnionApi {
    /** Sent by getToken after signing, so not covered by the sign. */
    private static final List<String> UNSIGNED_DEVICE_KEYS = Arrays.asList(
            "androidId", "brand", "model", "marketModel", "osVersion", "osName", "gameVersion");

    /** app id → app key: the pair in the app's assets/squnion_game_config.properties. */
    static final Map<String, String> APPS = Map.of("1001", "wanyu-union-key");
    /** deviceId of every accepted sdkInit, in order. */
    public static final List<String> INITS = new CopyOnWriteArrayList<>();
    /** appId:channelId:channelUserId → union user id. */
    public static final Map<String, String> USERS = new ConcurrentHashMap<>();
    /** union order id → the order's fields (plus "status"). */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** every accepted role report. */
    public static final List<Map<String, String>> ROLE_REPORTS = new CopyOnWriteArrayList<>();

    private static final AtomicLong SEQ = new AtomicLong(1000);

    private UnionApi() {
    }

    public static void register(HttpServer http) {
        http.createContext("/union/config", ex -> {
            JsonObject config = new JsonObject();
            config.addProperty("unionApiUrl", StandInServer.httpBase() + "/api/");
            config.addProperty("unionApiWsUrl", "ws://" + StandInServer.HOST + ":" + StandInServer.WS_PORT + "/union");
            StandInServer.json(ex, config.toString());
        });
        http.createContext("/api/user/sdkInit.do", ex -> {
            Map<String, String> f = signed(ex);
            if (f == null) return;
            INITS.add(f.get("deviceId"));
            ok(ex, new JsonObject());
        });
        http.createContext("/api/user/getToken.do", UnionApi::getToken);
        http.createContext("/api/order/placeOrder.do", UnionApi::placeOrder);
        http.createContext("/api/user/roleReport.do", ex -> {
            Map<String, String> f = signed(ex);
            if (f == null) return;
            if (!USERS.containsValue(String.valueOf(f.get("userId")))) {
                fail(ex, "用户不存在");
                return;
            }
            ROLE_REPORTS.add(f);
            ok(ex, new JsonObject());
        });
        http.createContext("/h5/aggregationPay", UnionApi::h5Page);
    }

    private static void getToken(HttpExchange ex) throws IOException {
        Map<String, String> f = signed(ex);
        if (f == null) return;
        String channelUserId = StandInServer.CHANNEL_TOKENS.get(String.valueOf(f.get("token")));
        if (channelUserId == null) {
            fail(ex, "渠道token无效");
            return;
        }
        String userId = USERS.computeIfAbsent(f.get("appId") + ":" + f.get("channelId") + ":" + channelUserId,
                k -> String.valueOf(SEQ.incrementAndGet()));
        String token = UUID.randomUUID().toString().replace("-", "");
        StandInServer.UNION_TOKENS.put(token, userId);
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("token", token);
        data.addProperty("channelUserId", channelUserId);
        data.addProperty("userName", "u" + userId);
        data.addProperty("extension", f.getOrDefault("extension", ""));
        ok(ex, data);
    }

    private static void placeOrder(HttpExchange ex) throws IOException {
        Map<String, String> f = signed(ex);
        if (f == null) return;
        int money;
        try {
            money = Integer.parseInt(f.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!USERS.containsValue(String.valueOf(f.get("userId")))) {
            fail(ex, "用户不存在");
            return;
        }
        if (money <= 0) {
            fail(ex, "订单金额错误");
            return;
        }
        String orderId = "UO" + SEQ.incrementAndGet();
        Map<String, String> order = new TreeMap<>(f);
        order.put("status", "created");
        ORDERS.put(orderId, order);
        boolean h5 = f.getOrDefault("productId", "").startsWith("h5");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("payType", h5 ? 2 : 1);
        data.addProperty("payMoney", money);
        if (h5) data.addProperty("h5PayUrl", StandInServer.httpBase() + "/h5/");
        ok(ex, data);
    }

    /**
     * The H5 cashier: shows the order and offers the wallet apps, whose links the app hands to the
     * system; the user then tells the app whether the payment went through.
     */
    private static void h5Page(HttpExchange ex) throws IOException {
        Map<String, String> f = StandInServer.form(ex);
        String orderId = f.getOrDefault("orderId", "");
        Map<String, String> order = ORDERS.get(orderId);
        if (order == null) {
            StandInServer.reply(ex, 404, "text/html", "<html><body>订单不存在</body></html>");
            return;
        }
        order.put("status", "paying");
        String q = "orderId=" + orderId + "&money=" + order.get("money");
        StandInServer.reply(ex, 200, "text/html", "<html><head><title>收银台</title></head><body>"
                + "<p>订单 " + orderId + "</p><p>商品 " + escape(f.getOrDefault("buyGoods", "")) + "</p>"
                + "<p>金额 " + Integer.parseInt(order.get("money")) / 100.0 + " 元</p>"
                + "<p><a id=\"alipay\" href=\"alipays://platformapi/startapp?" + q + "\">支付宝支付</a></p>"
                + "<p><a id=\"wechat\" href=\"weixin://wap/pay?" + q + "\">微信支付</a></p>"
                + "</body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The request's fields when its app id is known and its sign matches; else answers code 0. */
    private static Map<String, String> signed(HttpExchange ex) throws IOException {
        Map<String, String> f = StandInServer.form(ex);
        String key = appKey(f.get("appId"));
        Map<String, String> covered = new TreeMap<>(f);
        if (ex.getRequestURI().getPath().endsWith("/getToken.do")) {
            covered.keySet().removeAll(UNSIGNED_DEVICE_KEYS);
        }
        if (key == null) {
            fail(ex, "应用不存在");
            return null;
        }
        if (!StandInServer.md5Hex(StandInServer.signString(covered) + key).equals(f.get("sign"))) {
            fail(ex, "签名错误");
            return null;
        }
        return f;
    }

    /** The sign key of an app id (APPS), or null. */
    public static String appKey(String appId) {
        return appId == null ? null : APPS.get(appId);
    }

    private static void ok(HttpExchange ex, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.addProperty("msg", "成功");
        body.add("data", data);
        StandInServer.json(ex, body.toString());
    }

    private static void fail(HttpExchange ex, String msg) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", msg);
        StandInServer.json(ex, body.toString());
    }
}
