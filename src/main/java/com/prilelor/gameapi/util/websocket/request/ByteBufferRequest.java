/*
 * Wraps a ByteBuffer as a pooled WebSocket request. RequestFactory hands out instances, and a
 * caller sets the buffer. send passes the buffer to WebSocketClient.send as one binary message,
 * and release returns the instance to RequestFactory for reuse without clearing the buffer
 * reference.
 */
package com.prilelor.gameapi.util.websocket.request;

import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;

public class ByteBufferRequest implements Request<ByteBuffer> {

    private ByteBuffer data;

    ByteBufferRequest() {
    }

    @Override
    public ByteBuffer getRequestData() {
        return data;
    }

    @Override
    public void release() {
        RequestFactory.releaseByteBufferRequest(this);
    }

    @Override
    public void send(WebSocketClient webSocketClient) {
        webSocketClient.send(data);
    }

    @Override
    public void setRequestData(ByteBuffer byteBuffer) {
        this.data = byteBuffer;
    }

    @Override
    public String toString() {
        Integer hashCode = this.hashCode();
        String bData = data == null ? "null" : data.toString();
        return String.format("[@ByteBufferRequest%s,ByteBuffer:%s]", hashCode, bData);
    }
}
