/*
 * Stands in for the transport of the websocket library's dispatch engine (not served by any
 * registry), built on Java-WebSocket. EventRouter calls it on the command thread; what happens on
 * the socket is posted as results to the result queue, where ResultHandler hands it on.
 */
package com.dratalix.union.lib.net.ws.transport;

import com.dratalix.union.lib.net.ws.core.Channel;
import com.dratalix.union.lib.net.ws.dispatch.engine.QueueWrapper;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ErrorResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.FlagResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.PairResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.RangeResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ResultBase;
import com.dratalix.union.lib.net.ws.dispatch.task.result.StartResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.StopResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.StringResult;
import com.dratalix.union.util2.Logger;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

/**
 * Holds at most one socket. Callbacks of a socket that is no longer the current one are dropped,
 * so a closed or replaced connection posts nothing more.
 */
public class SocketWriter {
    private final QueueWrapper<ResultBase> results;
    /** null after sendStatus, which stops reconnecting. */
    private volatile Channel channel;
    private volatile Client client;
    private volatile long attempt;
    /** Ping interval; Java-WebSocket's default until a TimeoutEvent sets it. */
    private volatile int pingSeconds = 60;

    public SocketWriter(QueueWrapper<ResultBase> resultQueue) {
        this.results = resultQueue;
    }

    /** Sets the ping interval, also on the socket that is open now. */
    public void setTimeout(long timeout, TimeUnit unit) {
        pingSeconds = (int) Math.max(1, unit.toSeconds(timeout));
        Client c = client;
        if (c != null) {
            c.setConnectionLostTimeout(pingSeconds);
        }
    }

    /**
     * Connects to channel. Harmless while a socket of the same channel is open or opening; a new
     * channel replaces the old socket. retry keeps the attempt count of the reconnect policy.
     */
    public void open(long id, Channel channel, boolean retry) {
        Client c = client;
        Channel current = this.channel;
        if (c != null && !c.ended && current != null && current.id == id) {
            return;
        }
        if (!retry) {
            attempt = 0;
        }
        this.channel = channel;
        client = null;
        if (c != null) {
            c.close();
        }
        URI uri;
        try {
            uri = new URI(channel.url);
        } catch (URISyntaxException e) {
            results.push(new ErrorResult(e));
            return;
        }
        c = new Client(uri, channel.connectTimeout);
        c.setDaemon(true);
        c.setConnectionLostTimeout(pingSeconds);
        SocketFactory factory = channel.socketFactory == null ? null : channel.socketFactory.forUri(uri);
        if (factory != null) {
            c.setSocketFactory(factory);
        }
        client = c;
        c.connect();
    }

    /** Closes with code and reason; no reconnect follows. */
    public void sendStatus(int code, String msg) {
        Client c = client;
        client = null;
        channel = null;
        if (c != null) {
            c.close(code, msg);
        }
        results.push(new PairResult(code, msg));
    }

    /** A reconnect whose delay has run out; nothing once closed. */
    public void schedule(long attempt) {
        Channel ch = channel;
        if (ch != null) {
            Logger.info("reconnect attempt " + attempt);
            open(ch.id, ch, true);
        }
    }

    public void sendText(String text) {
        Client c = client;
        boolean sent = false;
        if (c != null && c.isOpen()) {
            try {
                c.send(text);
                sent = true;
            } catch (WebsocketNotConnectedException e) {
                Logger.info("send failed: " + e);
            }
        }
        results.push(new FlagResult(sent, text));
    }

    private class Client extends WebSocketClient {
        private Exception error;
        private boolean opened;
        /** Set on onClose, before isClosed() turns true. */
        private volatile boolean ended;

        Client(URI uri, int connectTimeout) {
            super(uri, new Draft_6455(), null, connectTimeout);
        }

        private boolean current() {
            return client == this;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            if (current()) {
                attempt = 0;
                results.push(new StartResult());
            }
        }

        @Override
        public void onMessage(String text) {
            if (current()) {
                results.push(new StringResult(text));
            }
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata frame) {
            super.onWebsocketPong(conn, frame);
            if (current()) {
                results.push(new StopResult());
            }
        }

        @Override
        public void onError(Exception ex) {
            error = ex;
        }

        /** Lost or failed: tells the listener, then schedules the next attempt by the policy. */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            ended = true;
            if (!current()) {
                return;
            }
            if (opened) {
                results.push(new PairResult(code, reason));
            }
            results.push(new ErrorResult(error != null ? error : new IOException("connection closed: " + code + " " + reason)));
            Channel ch = channel;
            if (ch != null && ch.reconnectPolicy != null) {
                long n = attempt;
                attempt = n + 1;
                results.push(new RangeResult(n, ch.reconnectPolicy.getRetryDelay(n)));
            }
        }
    }
}
