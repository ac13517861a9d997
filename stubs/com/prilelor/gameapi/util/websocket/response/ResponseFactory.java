/*
 * Stand-in for the websocket client library behind SocKetUtils: makes responses and keeps released
 * ones for reuse.
 */
package com.prilelor.gameapi.util.websocket.response;

import java.util.ArrayDeque;

import org.java_websocket.framing.Framedata;

public class ResponseFactory {
    private static final int POOL_SIZE = 8;
    private static final ArrayDeque<PongResponse> PONG_POOL = new ArrayDeque<>();

    public static synchronized Response<Framedata> createPongResponse() {
        return PONG_POOL.isEmpty() ? new PongResponse() : PONG_POOL.poll();
    }

    static synchronized void releasePongResponse(PongResponse response) {
        if (PONG_POOL.size() < POOL_SIZE) PONG_POOL.offer(response);
    }
}
