/*
 * Stand-in for the websocket client library behind SocKetUtils: calls every listener, on the main
 * thread, or on the socket thread when the setting processes data on background.
 */
package com.prilelor.gameapi.util.websocket.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.prilelor.gameapi.util.websocket.SocketListener;
import com.prilelor.gameapi.util.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.framing.Framedata;

public class ResponseDelivery implements SocketListener {
    private final List<SocketListener> mListeners = new CopyOnWriteArrayList<>();
    private final boolean mOnBackground;
    private Handler mMainHandler;

    public ResponseDelivery(boolean processDataOnBackground) {
        mOnBackground = processDataOnBackground;
    }

    public void addListener(SocketListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void clear() {
        mListeners.clear();
    }

    private interface Call {
        void on(SocketListener listener);
    }

    private void deliver(final Call call) {
        Runnable run = () -> {
            for (SocketListener listener : mListeners) {
                call.on(listener);
            }
        };
        if (mOnBackground || Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
            return;
        }
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(run);
    }

    @Override
    public void onConnected() {
        deliver(SocketListener::onConnected);
    }

    @Override
    public void onConnectFailed(Throwable e) {
        deliver(l -> l.onConnectFailed(e));
    }

    @Override
    public void onDisconnect() {
        deliver(SocketListener::onDisconnect);
    }

    @Override
    public <T> void onMessage(String message, T data) {
        deliver(l -> l.onMessage(message, data));
    }

    @Override
    public <T> void onMessage(ByteBuffer bytes, T data) {
        deliver(l -> l.onMessage(bytes, data));
    }

    @Override
    public void onPing(Framedata framedata) {
        deliver(l -> l.onPing(framedata));
    }

    @Override
    public void onPong(Framedata framedata) {
        deliver(l -> l.onPong(framedata));
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
        deliver(l -> l.onSendDataError(errorResponse));
    }
}
