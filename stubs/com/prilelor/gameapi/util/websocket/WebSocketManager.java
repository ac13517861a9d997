/*
 * Stand-in for the websocket client library behind SocKetUtils: one connection on Java-WebSocket,
 * with reconnects, listeners, and text sending.
 */
package com.prilelor.gameapi.util.websocket;

import android.text.TextUtils;
import android.util.Log;

import com.prilelor.gameapi.util.websocket.dispatcher.DefaultResponseDispatcher;
import com.prilelor.gameapi.util.websocket.dispatcher.IResponseDispatcher;
import com.prilelor.gameapi.util.websocket.dispatcher.ResponseDelivery;
import com.prilelor.gameapi.util.websocket.request.Request;
import com.prilelor.gameapi.util.websocket.request.RequestFactory;
import com.prilelor.gameapi.util.websocket.response.ErrorResponse;
import com.prilelor.gameapi.util.websocket.response.Response;
import com.prilelor.gameapi.util.websocket.response.ResponseFactory;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    private static final long RECONNECT_DELAY_MS = 3000;
    private static final ScheduledExecutorService RECONNECTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ws-reconnect");
        t.setDaemon(true);
        return t;
    });

    private final WebSocketSetting mSetting;
    private final ResponseDelivery mDelivery;
    private final IResponseDispatcher mDispatcher = new DefaultResponseDispatcher();
    private WebSocketClient mClient;
    /** set by disConnect/destroy: no reconnect until the next start() */
    private boolean mStopped;
    private int mReconnects;

    WebSocketManager(WebSocketSetting setting) {
        mSetting = setting;
        mDelivery = new ResponseDelivery(setting.processDataOnBackground());
    }

    /** Opens the connection unless it is open or opening. */
    public synchronized void start() {
        mStopped = false;
        mReconnects = 0;
        connect();
    }

    private synchronized void connect() {
        if (mStopped || TextUtils.isEmpty(mSetting.getConnectUrl())) {
            return;
        }
        if (mClient != null && (mClient.isOpen() || mClient.getReadyState() == org.java_websocket.enums.ReadyState.NOT_YET_CONNECTED)) {
            return;
        }
        try {
            mClient = new Client(new URI(mSetting.getConnectUrl()));
        } catch (Exception e) {
            mDispatcher.onConnectFailed(e, mDelivery);
            return;
        }
        mClient.setConnectionLostTimeout(mSetting.getConnectionLostTimeout());
        mClient.connect();
    }

    private synchronized void reconnectLater(WebSocketClient dropped) {
        if (mStopped || dropped != mClient || mReconnects >= mSetting.getReconnectFrequency()) {
            return;
        }
        mReconnects++;
        RECONNECTS.schedule(this::connect, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    synchronized void onNetworkAvailable() {
        if (mSetting.reconnectWithNetworkChanged() && !mStopped && mClient != null && !mClient.isOpen()) {
            mReconnects = 0;
            connect();
        }
    }

    public void addListener(SocketListener listener) {
        mDelivery.addListener(listener);
    }

    public synchronized boolean isConnect() {
        return mClient != null && mClient.isOpen();
    }

    /** Sends a text message; when not connected the listeners get onSendDataError. */
    public void send(String text) {
        Request<String> request = RequestFactory.createStringRequest(text);
        WebSocketClient client;
        synchronized (this) {
            client = mClient;
        }
        if (client == null || !client.isOpen()) {
            mDispatcher.onSendDataError(new ErrorResponse(request, ErrorResponse.ERROR_NO_CONNECT, null), mDelivery);
            return;
        }
        try {
            request.send(client);
            request.release();
        } catch (Exception e) {
            mDispatcher.onSendDataError(new ErrorResponse(request, ErrorResponse.ERROR_SEND_FAILED, e), mDelivery);
        }
    }

    /** Closes the connection; no reconnect follows until start(). */
    public void disConnect() {
        WebSocketClient client;
        synchronized (this) {
            mStopped = true;
            client = mClient;
        }
        if (client != null) {
            client.close();
        }
    }

    /** Closes the connection and drops the listeners. */
    public void destroy() {
        disConnect();
        mDelivery.clear();
    }

    private final class Client extends WebSocketClient {
        private boolean opened;

        Client(URI uri) {
            super(uri, new org.java_websocket.drafts.Draft_6455(), null, mSetting.getConnectTimeout());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            synchronized (WebSocketManager.this) {
                mReconnects = 0;
            }
            mDispatcher.onConnected(mDelivery);
        }

        @Override
        public void onMessage(String message) {
            mDispatcher.onMessage(message, mDelivery);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            mDispatcher.onMessage(bytes, mDelivery);
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            super.onWebsocketPing(conn, f);
            mDispatcher.onPing(f, mDelivery);
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            Response<Framedata> response = ResponseFactory.createPongResponse();
            response.setResponseData(f);
            response.onResponse(mDispatcher, mDelivery);
            response.release();
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.d(TAG, "closed " + code + " " + reason);
            if (opened) {
                mDispatcher.onDisconnect(mDelivery);
            }
            reconnectLater(this);
        }

        @Override
        public void onError(Exception ex) {
            if (!isOpen()) {
                mDispatcher.onConnectFailed(ex, mDelivery);
            }
        }
    }
}
