/*
 * Stand-in for the websocket client library behind SocKetUtils: makes requests and keeps released
 * ones for reuse.
 */
package com.prilelor.gameapi.util.websocket.request;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import org.java_websocket.framing.Framedata;

public class RequestFactory {
    private static final int POOL_SIZE = 8;
    private static final ArrayDeque<StringRequest> STRING_POOL = new ArrayDeque<>();
    private static final ArrayDeque<ByteBufferRequest> BYTE_BUFFER_POOL = new ArrayDeque<>();
    private static final ArrayDeque<FrameDataRequest> FRAME_DATA_POOL = new ArrayDeque<>();

    public static synchronized Request<String> createStringRequest(String text) {
        StringRequest request = STRING_POOL.isEmpty() ? new StringRequest() : STRING_POOL.poll();
        request.setRequestData(text);
        return request;
    }

    public static synchronized Request<ByteBuffer> createByteBufferRequest(ByteBuffer data) {
        ByteBufferRequest request = BYTE_BUFFER_POOL.isEmpty() ? new ByteBufferRequest() : BYTE_BUFFER_POOL.poll();
        request.setRequestData(data);
        return request;
    }

    public static synchronized Request<Framedata> createFrameDataRequest(Framedata data) {
        FrameDataRequest request = FRAME_DATA_POOL.isEmpty() ? new FrameDataRequest() : FRAME_DATA_POOL.poll();
        request.setRequestData(data);
        return request;
    }

    static synchronized void releaseStringRequest(StringRequest request) {
        request.setRequestData(null);
        if (STRING_POOL.size() < POOL_SIZE) STRING_POOL.offer(request);
    }

    static synchronized void releaseByteBufferRequest(ByteBufferRequest request) {
        request.setRequestData(null);
        if (BYTE_BUFFER_POOL.size() < POOL_SIZE) BYTE_BUFFER_POOL.offer(request);
    }

    static synchronized void releaseFrameDataRequest(FrameDataRequest request) {
        request.setRequestData(null);
        if (FRAME_DATA_POOL.size() < POOL_SIZE) FRAME_DATA_POOL.offer(request);
    }
}
