/*
 * Stand-in server part for the Kyzh sign-in/billing SDK's servers (under /kyzh/): sign-in (keeps
 * accounts and their small accounts, issues tokens into StandInServer.CHANNEL_TOKENS), user info,
 * role push and the H5 cashier page with its result (paid only for an order a test marked paid).
 * Requests from the SDK are signed md5(sorted non-empty k=v&... + login key); the cashier URL with
 * md5(uid + appid + serverid + amount).
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class KyzhApi {
    /** app id → login key: the pair in the app's assets/bst_params.json (APPID, LOGIN_KEY). */
    static final Map<String, String> APPS = Map.of("1001", "kyzh-login-key-1001");

    static final class User {
        final String account;
        final String openId;
        final String bind = "0";
        final String coin = "0";
        final String star = "0";
        volatile Map<String, String> role;

        User(String account, String openId) {
            this.account = account;
            this.openId = openId;
        }
    }

    static final class Order {
        final String id;
        final String cpOrderId;
        final String openId;
        final String amount;
        volatile String status = "unpaid";

        Order(String id, String cpOrderId, String openId, String amount) {
            this.id = id;
            this.cpOrderId = cpOrderId;
            this.openId = openId;
            this.amount = amount;
        }
    }

    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    /** account (small accounts: account#small) → user */
    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    private KyzhApi() {
    }

    public static void register(HttpServer http) {
        http.createContext("/kyzh/login", ex -> handle(ex, KyzhApi::login));
        http.createContext("/kyzh/user/info", ex -> handle(ex, KyzhApi::userInfo));
        http.createContext("/kyzh/role", ex -> handle(ex, KyzhApi::role));
        http.createContext("/kyzh/pay/result", ex -> handle(ex, KyzhApi::payResult));
        http.createContext("/kyzh/pay", KyzhApi::cashier);
    }

    /** The role last pushed for the user with this open id, or null. */
    public static Map<String, String> roleOf(String openId) {
        for (User u : USERS.values()) {
            if (u.openId.equals(openId)) return u.role;
        }
        return null;
    }

    private interface Api {
        JsonObject answer(Map<String, String> f);
    }

    private static void handle(HttpExchange ex, Api api) throws IOException {
        Map<String, String> f = StandInServer.form(ex);
        JsonObject data;
        try {
            data = api.answer(f);
        } catch (IllegalArgumentException e) {
            JsonObject fail = new JsonObject();
            fail.addProperty("code", 0);
            fail.addProperty("msg", e.getMessage());
            StandInServer.json(ex, fail.toString());
            return;
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 1);
        ok.addProperty("msg", "ok");
        ok.add("data", data);
        StandInServer.json(ex, ok.toString());
    }

    private static void checkSign(Map<String, String> f) {
        String key = APPS.get(f.get("appid"));
        if (key == null) throw new IllegalArgumentException("unknown appid");
        if (!StandInServer.md5Hex(StandInServer.signString(f) + key).equals(f.get("sign"))) {
            throw new IllegalArgumentException("sign error");
        }
    }

    private static User userOf(Map<String, String> f) {
        checkSign(f);
        User user = TOKENS.get(f.getOrDefault("token", ""));
        if (user == null) throw new IllegalArgumentException("token invalid");
        return user;
    }

    private static String text(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    /** Signs in account (a new one when empty), or its small account when small is set. */
    private static JsonObject login(Map<String, String> f) {
        checkSign(f);
        String account = text(f, "account");
        if (account.isEmpty()) account = "kyzh" + SEQ.incrementAndGet();
        final String main = account;
        String small = text(f, "small");
        String key = small.isEmpty() ? main : main + "#" + small;
        User user = USERS.computeIfAbsent(key, k -> new User(main, "KY" + SEQ.incrementAndGet()));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);
        StandInServer.CHANNEL_TOKENS.put(token, user.openId);
        JsonObject data = new JsonObject();
        data.addProperty("account", user.account);
        data.addProperty("openid", user.openId);
        data.addProperty("token", token);
        return data;
    }

    private static JsonObject userInfo(Map<String, String> f) {
        User user = userOf(f);
        JsonObject data = new JsonObject();
        data.addProperty("bind", user.bind);
        data.addProperty("coin", user.coin);
        data.addProperty("star", user.star);
        return data;
    }

    private static JsonObject role(Map<String, String> f) {
        User user = userOf(f);
        user.role = Map.of("roleid", text(f, "roleid"), "rolename", text(f, "rolename"),
                "rolelevel", text(f, "rolelevel"), "rolepower", text(f, "rolepower"),
                "serverid", text(f, "serverid"), "servername", text(f, "servername"));
        return new JsonObject();
    }

    /**
     * The cashier page's outcome, once per order: the order's state after the page's choice, paid
     * only when a test marked the order paid (StandInServer.markPaid), else it stays unpaid; failed
     * closes it.
     */
    private static JsonObject payResult(Map<String, String> f) {
        Order order = ORDERS.get(text(f, "order"));
        if (order == null) throw new IllegalArgumentException("no such order");
        String status = text(f, "status");
        if (!status.equals("paid") && !status.equals("failed")) throw new IllegalArgumentException("bad status");
        synchronized (order) {
            if (!order.status.equals("unpaid")) throw new IllegalArgumentException("order closed");
            if (status.equals("failed") || StandInServer.PAID.contains(order.id)) order.status = status;
        }
        JsonObject data = new JsonObject();
        data.addProperty("order", order.id);
        data.addProperty("cporderid", order.cpOrderId);
        data.addProperty("status", order.status);
        data.addProperty("money", Double.parseDouble(order.amount));
        return data;
    }

    /**
     * GET pay?uid&appid&serverid&amount&charid&cporderid&sign...: opens an order and answers the
     * page, which alerts "order<id>", lets the player choose paid or failed, posts the choice to
     * pay/result and, when the answer is paid, calls window.android.h5pay and alerts "支付成功"
     * (else alerts "支付失败").
     */
    private static void cashier(HttpExchange ex) throws IOException {
        Map<String, String> f = StandInServer.form(ex);
        String error = null;
        String amount = text(f, "amount");
        boolean known = APPS.containsKey(text(f, "appid")) && USERS.values().stream().anyMatch(u -> u.openId.equals(f.get("uid")));
        if (!known) {
            error = "用户或应用不存在";
        } else if (!StandInServer.md5Hex(text(f, "uid") + text(f, "appid") + text(f, "serverid") + amount).equals(f.get("sign"))) {
            error = "签名错误";
        } else {
            try {
                if (Double.parseDouble(amount) <= 0) error = "金额错误";
            } catch (NumberFormatException e) {
                error = "金额错误";
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>收银台</title></head><body>");
        if (error != null) {
            html.append("<p>").append(error).append("</p><script>alert(\"").append(error).append("\");</script>");
        } else {
            Order order = new Order("KO" + SEQ.incrementAndGet(), text(f, "cporderid"), f.get("uid"), amount);
            ORDERS.put(order.id, order);
            html.append("<h3>订单 ").append(order.id).append("</h3><p>金额 ").append(Double.parseDouble(amount))
                    .append(" 元</p><p id=\"state\"></p>")
                    .append("<button id=\"paid\" onclick=\"finish('paid')\">支付</button> ")
                    .append("<button id=\"failed\" onclick=\"finish('failed')\">支付失败</button>")
                    .append("<script>var order = \"").append(order.id).append("\";\n")
                    .append("alert(\"order\" + order);\n")
                    .append("function finish(status) {\n")
                    .append("  var x = new XMLHttpRequest();\n")
                    .append("  x.open(\"POST\", \"pay/result\", false);\n")
                    .append("  x.setRequestHeader(\"Content-Type\", \"application/x-www-form-urlencoded\");\n")
                    .append("  x.send(\"order=\" + order + \"&status=\" + status);\n")
                    .append("  var r = JSON.parse(x.responseText);\n")
                    .append("  document.getElementById(\"state\").innerText = r.code == 1 ? r.data.status : r.msg;\n")
                    .append("  if (r.code == 1 && r.data.status == \"paid\") {\n")
                    .append("    window.android.h5pay(JSON.stringify(r.data));\n")
                    .append("    alert(\"支付成功\");\n")
                    .append("  } else {\n")
                    .append("    alert(\"支付失败\");\n")
                    .append("  }\n")
                    .append("}\n</script>");
        }
        StandInServer.reply(ex, 200, "text/html", html.append("</body></html>").toString());
    }
}
