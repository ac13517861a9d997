/*
 * Stand-in for the websocket client library behind SocKetUtils: something to send.
 */
package com.prilelor.gameapi.util.websocket.request;

import org.java_websocket.client.WebSocketClient;

public interface Request<T> {
    T getRequestData();

    void setRequestData(T data);

    void send(WebSocketClient webSocketClient);

    /** hands the instance back to RequestFactory */
    void release();
}
