/*
 * Stand-in for the websocket client library behind SocKetUtils: what a connection reports.
 */
package com.prilelor.gameapi.util.websocket;

import com.prilelor.gameapi.util.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

public interface SocketListener {
    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    /** data: the message in a parsed form, null when nothing parses it */
    <T> void onMessage(String message, T data);

    <T> void onMessage(ByteBuffer bytes, T data);

    void onPing(Framedata framedata);

    void onPong(Framedata framedata);

    void onSendDataError(ErrorResponse errorResponse);
}
