/*
 * Stand-in for the identity websocket that SocKetUtils connects to after a verified login
 * (ws://127.0.0.1:18081/identity). The client sends {game_id, game_pkg, uid, partner_id, uuid}; the
 * answer is {"state":1} when every field is there and the uid is one the partner server issued, else
 * {"state":0}, on which the client sends its identity again (the 0 comes after a pause, so a client
 * that has nothing new to say does not spin).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class IdentityWs implements StandInServer.WsEndpoint {
    private static final String[] FIELDS = {"game_id", "game_pkg", "uid", "partner_id", "uuid"};
    private static final long RETRY_PAUSE_MS = 1000;
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-identity");
        t.setDaemon(true);
        return t;
    });

    /** every identity message received, in order */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    /** accepted uid → its connection */
    public static final Map<String, WebSocket> SESSIONS = new ConcurrentHashMap<>();

    @Override
    public void onOpen(WebSocket conn) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        RECEIVED.add(text);
        if (accept(text)) {
            SESSIONS.put(JsonParser.parseString(text).getAsJsonObject().get("uid").getAsString(), conn);
            conn.send("{\"state\":1}");
        } else {
            LATER.schedule(() -> {
                if (conn.isOpen()) conn.send("{\"state\":0}");
            }, RETRY_PAUSE_MS, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean accept(String text) {
        JsonObject json;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        for (String field : FIELDS) {
            if (!json.has(field) || json.get(field).isJsonNull() || json.get(field).getAsString().isEmpty()) {
                return false;
            }
        }
        return PartnerApi.ACCOUNTS.containsKey(json.get("uid").getAsString());
    }
}
