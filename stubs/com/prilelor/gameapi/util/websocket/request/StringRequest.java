/*
 * Stand-in for the websocket client library behind SocKetUtils: a text message to send.
 */
package com.prilelor.gameapi.util.websocket.request;

import org.java_websocket.client.WebSocketClient;

public class StringRequest implements Request<String> {
    private String data;

    StringRequest() {
    }

    @Override
    public String getRequestData() {
        return data;
    }

    @Override
    public void setRequestData(String data) {
        this.data = data;
    }

    @Override
    public void send(WebSocketClient webSocketClient) {
        webSocketClient.send(data);
    }

    @Override
    public void release() {
        RequestFactory.releaseStringRequest(this);
    }

    @Override
    public String toString() {
        return String.format("[@StringRequest%s,String:%s]", hashCode(), data);
    }
}
