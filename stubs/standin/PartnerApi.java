/*
 * Stand-in for the game partner's server behind JyslSDK (base JYSL_PARTNER_URL = /partner): it
 * verifies a union login token (only tokens the union getToken issued, StandInServer.UNION_TOKENS),
 * keeps its own users (simple login and register), issues partner tokens, creates orders for a
 * logged-in user, answers order state (unpaid unless a test marked the order paid), and serves
 * the web pay page whose buttons call the app's JS bridge window.androidPayJSPlug.
 * Replies: {"state":1,"data":{...}} or {"state":0,"msg":"..."}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PartnerApi {
    /** account → {uid, md5 of password} */
    static final Map<String, String[]> USERS = new ConcurrentHashMap<>();
    /** partner token → uid */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** uid → account */
    static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** orderId → {uid, money, status} */
    public static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(700000);

    private PartnerApi() {
    }

    public static void register(HttpServer http) {
        http.createContext("/partner/", PartnerApi::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/partner".length());
        Map<String, String> f = StandInServer.form(ex);
        switch (path) {
            case "/login/verify": verify(ex, f); break;
            case "/user/register": register(ex, f); break;
            case "/user/login": login(ex, f); break;
            case "/order/create": createOrder(ex, f); break;
            case "/order/state": orderState(ex, f); break;
            case "/pay/confirm":
            case "/pay/notify": confirm(ex, f); break;
            case "/pay/page": payPage(ex, f); break;
            case "/agreement": page(ex, "用户协议", "这是游戏的用户协议。"); break;
            case "/privacy": page(ex, "隐私政策", "这是游戏的隐私政策。"); break;
            default: StandInServer.reply(ex, 404, "text/plain", "no such path");
        }
    }

    private static void verify(HttpExchange ex, Map<String, String> f) throws IOException {
        if (!hasGame(ex, f)) return;
        String unionUid = StandInServer.UNION_TOKENS.get(f.getOrDefault("sq_token", ""));
        if (unionUid == null) {
            fail(ex, "登录验证失败：token无效");
            return;
        }
        String uid = "u" + unionUid;
        ACCOUNTS.putIfAbsent(uid, "sq_" + unionUid);
        ok(ex, session(uid));
    }

    private static void register(HttpExchange ex, Map<String, String> f) throws IOException {
        if (!hasGame(ex, f)) return;
        String account = f.getOrDefault("account", "");
        String password = f.getOrDefault("password", "");
        if (!account.matches("[0-9A-Za-z]{4,20}") || password.length() < 6) {
            fail(ex, "账号需4-20位字母数字，密码至少6位");
            return;
        }
        String uid = String.valueOf(IDS.incrementAndGet());
        if (USERS.putIfAbsent(account, new String[]{uid, StandInServer.md5Hex(password)}) != null) {
            fail(ex, "账号已存在");
            return;
        }
        ACCOUNTS.put(uid, account);
        ok(ex, session(uid));
    }

    private static void login(HttpExchange ex, Map<String, String> f) throws IOException {
        if (!hasGame(ex, f)) return;
        String[] user = USERS.get(f.getOrDefault("account", ""));
        if (user == null || !user[1].equals(StandInServer.md5Hex(f.getOrDefault("password", "")))) {
            fail(ex, "账号或密码错误");
            return;
        }
        ok(ex, session(user[0]));
    }

    private static void createOrder(HttpExchange ex, Map<String, String> f) throws IOException {
        if (!hasGame(ex, f)) return;
        String uid = TOKENS.get(f.getOrDefault("token", ""));
        if (uid == null || !uid.equals(f.get("userID"))) {
            fail(ex, "未登录");
            return;
        }
        float money;
        try {
            money = Float.parseFloat(f.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0 || f.getOrDefault("productId", "").isEmpty()) {
            fail(ex, "订单参数错误");
            return;
        }
        String orderId = "JY" + IDS.incrementAndGet();
        ORDERS.put(orderId, new String[]{uid, String.valueOf(money), "unpaid"});
        String base = StandInServer.httpBase() + "/partner";
        ok(ex, "{\"orderId\":" + q(orderId) + ",\"payType\":1,\"money\":" + q(String.valueOf(money))
                + ",\"pay_data\":{\"callBackUrl\":" + q(base + "/pay/notify")
                + ",\"payUrl\":" + q(base + "/pay/page?orderId=" + orderId) + "}}");
    }

    private static void orderState(HttpExchange ex, Map<String, String> f) throws IOException {
        String orderId = f.getOrDefault("orderId", "");
        String[] order = ORDERS.get(orderId);
        if (order == null) {
            fail(ex, "订单不存在");
            return;
        }
        ok(ex, "{\"orderId\":" + q(orderId) + ",\"status\":" + q(order[2]) + ",\"money\":" + q(order[1]) + "}");
    }

    /**
     * the pay page (result=paid|failed) or the pay notify (the order id as orderId or extension):
     * the order turns paid only when a test marked it paid (StandInServer.markPaid), else it stays
     * unpaid (failed when the page says so); the answer is its state
     */
    private static void confirm(HttpExchange ex, Map<String, String> f) throws IOException {
        String orderId = f.containsKey("orderId") ? f.get("orderId") : f.getOrDefault("extension", "");
        String[] order = ORDERS.get(orderId);
        if (order == null) {
            fail(ex, "订单不存在");
            return;
        }
        if (StandInServer.PAID.contains(orderId)) order[2] = "paid";
        else if ("failed".equals(f.get("result"))) order[2] = "failed";
        ok(ex, "{\"orderId\":" + q(orderId) + ",\"status\":" + q(order[2]) + "}");
    }

    private static void payPage(HttpExchange ex, Map<String, String> f) throws IOException {
        String orderId = f.getOrDefault("orderId", "");
        String[] order = ORDERS.get(orderId);
        if (order == null) {
            page(ex, "支付", "订单不存在。<button onclick=\"window.androidPayJSPlug.errorBackGame()\">返回游戏</button>");
            return;
        }
        String js = "function done(r){fetch('/partner/pay/confirm?orderId=" + orderId + "&result='+r,{method:'POST'})"
                + ".then(function(x){return x.json();}).then(function(a){if(a.data&&a.data.status=='paid')"
                + "window.androidPayJSPlug.paySuccess();else window.androidPayJSPlug.payFail();});}";
        page(ex, "支付", "订单 " + orderId + "，金额 " + order[1] + " 元<br>"
                + "<button onclick=\"done('paid')\">确认支付</button> "
                + "<button onclick=\"done('failed')\">支付失败</button> "
                + "<button onclick=\"window.androidPayJSPlug.backGame()\">返回游戏</button>"
                + "<script>" + js + "</script>");
    }

    private static boolean hasGame(HttpExchange ex, Map<String, String> f) throws IOException {
        if (f.getOrDefault("game_id", "").isEmpty() || f.getOrDefault("partner_id", "").isEmpty()) {
            fail(ex, "缺少 game_id/partner_id");
            return false;
        }
        return true;
    }

    private static String session(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, uid);
        return "{\"uid\":" + q(uid) + ",\"token\":" + q(token) + ",\"account\":" + q(ACCOUNTS.get(uid)) + "}";
    }

    private static void ok(HttpExchange ex, String data) throws IOException {
        StandInServer.json(ex, "{\"state\":1,\"data\":" + data + "}");
    }

    private static void fail(HttpExchange ex, String msg) throws IOException {
        StandInServer.json(ex, "{\"state\":0,\"msg\":" + q(msg) + "}");
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        StandInServer.reply(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static String q(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }
}
