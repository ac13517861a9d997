/*
 * Stand-in for the union websocket server (unionApiWsUrl = ws://127.0.0.1:18081/union), the one
 * SocketManager talks to. It checks each message's sign (md5 of the signed params plus the app key
 * of the app id in them, as UnionApi knows it), answers auth (10000) and role reports (10001) with code "0", keeps who
 * is authenticated on which connection and the reports it accepted, and can push a forced logout
 * (10002) or drop a user's connections.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnionWs implements StandInServer.WsEndpoint {
    /** Open connections that passed auth → the union user id they authenticated as. */
    private static final Map<WebSocket, String> SESSIONS = new ConcurrentHashMap<>();
    /** Accepted role reports per union user id, each "cmd:opType:roleId", auth included. */
    private static final Map<String, List<String>> REPORTS = new ConcurrentHashMap<>();

    @Override
    public void onOpen(WebSocket conn) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        String cmd;
        String sign;
        Map<String, String> params = new TreeMap<>();
        try {
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            cmd = msg.get("cmd").getAsString();
            sign = msg.get("sign").getAsString();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(msg.get("data").getAsString()).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            reply(conn, "-1", null, "bad message");
            return;
        }
        String key = UnionApi.appKey(params.get("appId"));
        if (key == null || !StandInServer.md5Hex(StandInServer.signString(params) + key).equals(sign)) {
            reply(conn, "1", cmd, "sign error");
            return;
        }
        String userId = params.get("userId");
        if ("10000".equals(cmd)) {
            if (userId == null || !StandInServer.UNION_TOKENS.containsValue(userId)) {
                reply(conn, "2", cmd, "unknown user");
                return;
            }
            SESSIONS.put(conn, userId);
        } else if (!"10001".equals(cmd)) {
            reply(conn, "4", cmd, "unknown cmd");
            return;
        } else if (userId == null || !userId.equals(SESSIONS.get(conn))) {
            reply(conn, "3", cmd, "not authenticated");
            return;
        }
        REPORTS.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>())
                .add(cmd + ":" + params.get("opType") + ":" + params.get("roleId"));
        reply(conn, "0", cmd, "ok");
    }

    /** Pushes a forced logout (10002) with msg to every open connection of userId; returns how many. */
    public static int pushLogout(String userId, String msg) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : SESSIONS.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                reply(e.getKey(), "0", "10002", msg);
                n++;
            }
        }
        return n;
    }

    /** Drops every connection of userId, as a server restart would; returns how many. */
    public static int drop(String userId) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : SESSIONS.entrySet()) {
            if (e.getValue().equals(userId)) {
                SESSIONS.remove(e.getKey());
                if (e.getKey().isOpen()) {
                    e.getKey().close(1001, "server going away");
                    n++;
                }
            }
        }
        return n;
    }

    /** Open, authenticated connections of userId. */
    public static int sessions(String userId) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : SESSIONS.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                n++;
            }
        }
        return n;
    }

    /** What userId's connections sent and the server accepted, in order ("cmd:opType:roleId"). */
    public static List<String> reports(String userId) {
        return new ArrayList<>(REPORTS.getOrDefault(userId, new ArrayList<>()));
    }

    private static void reply(WebSocket conn, String code, String cmd, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (cmd != null) {
            o.addProperty("cmd", cmd);
        }
        o.addProperty("msg", msg);
        if (conn.isOpen()) {
            conn.send(o.toString());
        }
    }
}
