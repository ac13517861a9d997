/*
 * Stands in for the listener of the websocket client library the union SDK was built on (not
 * served by any registry). Written from its caller, SocketManager. All calls arrive on the
 * client's result thread.
 */
package com.dratalix.union.config.websocket.lib.core;

public interface WebSocketListener {
    /** A pong answered one of the periodic pings. */
    void onPong();

    /** The connection was closed, by the server or by close(). */
    void onClose(int code, String reason);

    /** Reconnect attempt number attempt will run after delayMs. */
    void onReconnect(long attempt, long delayMs);

    void onMessage(String text);

    void onSendResult(String text, boolean isSuccess);

    /** A connect failed or an open connection was lost; cause is never null. */
    void onDisconnect(Throwable cause);

    /** Called after every successful connect, reconnects included. */
    void onConnected();
}
