/*
 * Stand-in for the servers the app talks to (the union host config and API, its websocket, the
 * inner test channel, the Kyzh cashier, the partner API and the identity websocket), one local
 * process on 127.0.0.1. It keeps users, tokens and orders, checks the signs the clients compute
 * and answers from what it was sent. Each endpoint group lives in its own class beside this one.
 * Run alone: see the README.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080;
    public static final int WS_PORT = 18081;

    /** Channel tokens handed out by a channel's login (inner channel, Kyzh) → channel user id. */
    public static final Map<String, String> CHANNEL_TOKENS = new ConcurrentHashMap<>();
    /** Union tokens handed out by getToken → union user id. */
    public static final Map<String, String> UNION_TOKENS = new ConcurrentHashMap<>();
    /** Order ids a test marked paid (markPaid); the billing stand-ins answer every other order unpaid. */
    static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    /** A websocket endpoint under a path of the websocket port. */
    public interface WsEndpoint {
        void onOpen(WebSocket conn);

        void onMessage(WebSocket conn, String text);
    }

    private static HttpServer http;
    private static Ws ws;

    private StandInServer() {
    }

    public static synchronized void start() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        } catch (BindException e) {
            return; // already serving, from this process or another
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        UnionApi.register(http);
        InnerChannelApi.register(http);
        KyzhApi.register(http);
        PartnerApi.register(http);
        http.start();
        ws = new Ws();
        ws.endpoints.put("/union", new UnionWs());
        ws.endpoints.put("/identity", new IdentityWs());
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.start();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http = null;
        ws = null;
    }

    /**
     * Marks an order paid, for tests alone: the Kyzh cashier order (KyzhApi), the partner order
     * (PartnerApi) or the game order of an inner channel order (InnerChannelApi, the union order id).
     */
    public static void markPaid(String orderId) {
        PAID.add(orderId);
    }

    public static String httpBase() {
        return "http://" + HOST + ":" + HTTP_PORT;
    }

    /** Form fields of a request: the query string and an x-www-form-urlencoded body. */
    public static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> out = new TreeMap<>();
        parse(ex.getRequestURI().getRawQuery(), out);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), out);
        return out;
    }

    private static void parse(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void json(HttpExchange ex, String body) throws IOException {
        reply(ex, 200, "application/json", body);
    }

    public static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "k=v&..." of the sorted, non-empty fields, "sign" left out: what the clients sign. */
    public static String signString(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static final class Ws extends WebSocketServer {
        final Map<String, WsEndpoint> endpoints = new LinkedHashMap<>();

        Ws() {
            super(new InetSocketAddress(HOST, WS_PORT));
        }

        private WsEndpoint route(WebSocket conn) {
            String path = conn.getResourceDescriptor();
            for (Map.Entry<String, WsEndpoint> e : endpoints.entrySet()) {
                if (path.startsWith(e.getKey())) return e.getValue();
            }
            return null;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            WsEndpoint ep = route(conn);
            if (ep == null) conn.close(1008, "no such endpoint");
            else ep.onOpen(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            WsEndpoint ep = route(conn);
            if (ep != null) ep.onMessage(conn, message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("standin ws: " + ex);
        }

        @Override
        public void onStart() {
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server: " + httpBase() + " and ws://" + HOST + ":" + WS_PORT);
        Thread.currentThread().join();
    }
}
