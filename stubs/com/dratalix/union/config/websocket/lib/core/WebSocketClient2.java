/*
 * Stands in for the websocket client of the library the union SDK was built on (not served by any
 * registry). It drives the project's own dispatch engine (lib/net/ws/dispatch): commands go
 * through the "tx" queue to EventRouter and its SocketWriter (Java-WebSocket), results come back
 * through the "rx" queue to ResultHandler and on to the WebSocketListener.
 */
package com.dratalix.union.config.websocket.lib.core;

import com.dratalix.union.lib.net.ws.core.Channel;
import com.dratalix.union.lib.net.ws.core.SocketListener;
import com.dratalix.union.lib.net.ws.dispatch.engine.QueueWrapper;
import com.dratalix.union.lib.net.ws.dispatch.handler.EventRouter;
import com.dratalix.union.lib.net.ws.dispatch.handler.ResultHandler;
import com.dratalix.union.lib.net.ws.dispatch.task.command.ChannelEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.PairEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TextEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TimeoutEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TypedEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ResultBase;
import com.dratalix.union.util2.Logger;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class WebSocketClient2 {
    /** Started by the first init and kept, so an init after close() starts no more threads. */
    private static QueueWrapper<TypedEvent> commands;
    private static volatile WebSocketClient2 instance;
    private static long lastChannelId;

    private final Channel channel;
    private final WebSocketListener listener;

    private WebSocketClient2(WebSocketConfig config, long channelId) {
        this.listener = config.listener;
        this.channel = new Channel(channelId, withQuery(config.url, config.commonParams),
                (int) config.connectTimeout, config.socketFactory,
                config.autoReconnect ? config.reconnectPolicy : null);
    }

    public static synchronized void init(WebSocketConfig config) {
        if (commands == null) {
            QueueWrapper<TypedEvent> tx = new QueueWrapper<>();
            QueueWrapper<ResultBase> rx = new QueueWrapper<>();
            final ResultHandler results = new ResultHandler(new ListenerBridge(), tx);
            // a listener that throws is logged, so the result thread lives on for later results
            rx.start("rx", item -> {
                try {
                    results.onEvent(item);
                } catch (RuntimeException e) {
                    Logger.info("listener failed: " + e);
                }
            });
            tx.start("tx", new EventRouter(rx));
            commands = tx;
        }
        instance = new WebSocketClient2(config, ++lastChannelId);
        if (config.pingInterval > 0) {
            commands.push(new TimeoutEvent(config.pingInterval, TimeUnit.MILLISECONDS));
        }
    }

    public static WebSocketClient2 getInstance() {
        return instance;
    }

    /** Harmless while already connected. */
    public void connect() {
        commands.push(new ChannelEvent(channel));
    }

    /** The outcome reaches onSendResult. */
    public void send(String text) {
        commands.push(new TextEvent(text));
    }

    /** Normal close (1000); stops reconnecting. */
    public void close(String reason) {
        commands.push(new PairEvent(1000, reason));
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
                sep = '&';
            }
        }
        return sb.toString();
    }

    /** Hands each result to the listener of the client set up last. */
    private static class ListenerBridge implements SocketListener {
        private WebSocketListener listener() {
            return instance.listener;
        }

        @Override
        public void onStart() {
            listener().onConnected();
        }

        @Override
        public void onError(Throwable error) {
            listener().onDisconnect(error);
        }

        @Override
        public void onStatus(int code, String message) {
            listener().onClose(code, message);
        }

        @Override
        public void onText(String text) {
            listener().onMessage(text);
        }

        @Override
        public void onRange(long start, long end) {
            listener().onReconnect(start, end);
        }

        @Override
        public void onFlag(String text, boolean flag) {
            listener().onSendResult(text, flag);
        }

        @Override
        public void onStop() {
            listener().onPong();
        }
    }
}
