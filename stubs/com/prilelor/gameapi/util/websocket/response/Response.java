/*
 * Stand-in for the websocket client library behind SocKetUtils: something received, handed to the
 * dispatcher.
 */
package com.prilelor.gameapi.util.websocket.response;

import com.prilelor.gameapi.util.websocket.dispatcher.IResponseDispatcher;
import com.prilelor.gameapi.util.websocket.dispatcher.ResponseDelivery;

public interface Response<T> {
    T getResponseData();

    void setResponseData(T data);

    void onResponse(IResponseDispatcher dispatcher, ResponseDelivery delivery);

    /** hands the instance back to ResponseFactory */
    void release();
}
