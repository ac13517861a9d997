/*
 * Stand-in for the websocket client library behind SocKetUtils: a request that could not be sent.
 */
package com.prilelor.gameapi.util.websocket.response;

import com.prilelor.gameapi.util.websocket.request.Request;

public class ErrorResponse {
    /** not connected */
    public static final int ERROR_NO_CONNECT = 1;
    /** the socket refused the data */
    public static final int ERROR_SEND_FAILED = 2;

    private final Request<?> request;
    private final int errorCode;
    private final Throwable cause;

    public ErrorResponse(Request<?> request, int errorCode, Throwable cause) {
        this.request = request;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public Request<?> getRequest() {
        return request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "[ErrorResponse code=" + errorCode + ", request=" + request + ", cause=" + cause + "]";
    }
}
