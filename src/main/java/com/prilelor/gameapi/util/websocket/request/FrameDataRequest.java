/*
 * Wraps a prebuilt WebSocket frame as a pooled request that the caller fills with setRequestData.
 * send writes the frame to the client and release returns the instance to RequestFactory.
 */
package com.prilelor.gameapi.util.websocket.request;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;

public class FrameDataRequest implements Request<Framedata> {

    private Framedata framedata;

    FrameDataRequest() {
    }

    @Override
    public Framedata getRequestData() {
        return framedata;
    }

    @Override
    public void release() {
        RequestFactory.releaseFrameDataRequest(this);
    }

    @Override
    public void send(WebSocketClient webSocketClient) {
        // sendFrame writes the frame as it was built, so the frame's own opcode and fin flag
        // decide what kind of message goes out.
        webSocketClient.sendFrame(framedata);
    }

    @Override
    public void setRequestData(Framedata framedata) {
        this.framedata = framedata;
    }

    @Override
    public String toString() {
        Integer hashCode = this.hashCode();
        String fdData = framedata == null ? "null" : framedata.toString();
        return String.format("[@FrameDataRequest%s,Framedata:%s]", hashCode, fdData);
    }
}
