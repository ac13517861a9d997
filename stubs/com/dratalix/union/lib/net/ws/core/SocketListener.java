/*
 * Stands in for the listener side of the websocket library's dispatch engine (not served by any
 * registry; the project has the other half in lib/net/ws/dispatch). ResultHandler calls it on the
 * result thread, one call per result code.
 */
package com.dratalix.union.lib.net.ws.core;

public interface SocketListener {
    /** Code 1: connected. */
    void onStart();

    /** Code 2: a connect failed or the connection was lost. */
    void onError(Throwable error);

    /** Code 4: closed with this code and reason. */
    void onStatus(int code, String message);

    /** Code 5: a text frame arrived. */
    void onText(String text);

    /** Code 6: reconnect attempt start follows after end milliseconds. */
    void onRange(long start, long end);

    /** Code 7: text was sent (flag true) or could not be (false). */
    void onFlag(String text, boolean flag);

    /** Code 8: a pong came back. */
    void onStop();
}
