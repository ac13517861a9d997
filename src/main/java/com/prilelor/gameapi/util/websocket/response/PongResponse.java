/*
 * Carries a received pong frame through a pooled response object. setResponseData stores the
 * frame, and onResponse hands it with the delivery object to the dispatcher's onPong. release
 * drops the frame reference and then returns the instance to ResponseFactory.
 */
package com.prilelor.gameapi.util.websocket.response;

import com.prilelor.gameapi.util.websocket.dispatcher.IResponseDispatcher;
import com.prilelor.gameapi.util.websocket.dispatcher.ResponseDelivery;

import org.java_websocket.framing.Framedata;

public class PongResponse implements Response<Framedata> {

    private Framedata framedata;

    PongResponse() {
    }

    @Override
    public Framedata getResponseData() {
        return framedata;
    }

    @Override
    public void onResponse(IResponseDispatcher iResponseDispatcher, ResponseDelivery responseDelivery) {
        iResponseDispatcher.onPong(framedata,responseDelivery);
    }

    @Override
    public void release() {
        // Clearing before the instance goes back to the pool keeps a waiting instance from holding
        // the previous frame until it is reused.
        framedata=null;
        ResponseFactory.releasePongResponse(this);
    }

    @Override
    public void setResponseData(Framedata framedata) {
        this.framedata=framedata;
    }

    @Override
    public String toString() {
        Integer hashCode=this.hashCode();
        String fdData=framedata==null?"null":framedata.toString();
        return String.format("[@PongResponse%s->Framedata:%s]",hashCode,fdData);
    }
}
