/*
 * Stands in for the default transport factory of the websocket client library the union SDK was
 * built on (not served by any registry). The transport is Java-WebSocket; this picks the socket
 * factory it connects with.
 */
package com.dratalix.union.config.websocket.lib.core;

import java.net.URI;

import javax.net.SocketFactory;

public class DefaultSocketFactory {
    private DefaultSocketFactory() {
    }

    public static DefaultSocketFactory create() {
        return new DefaultSocketFactory();
    }

    /**
     * Plain sockets for ws://. For wss:// it returns null, so Java-WebSocket makes its own socket
     * and upgrades it to TLS itself.
     */
    public SocketFactory forUri(URI uri) {
        return "wss".equalsIgnoreCase(uri.getScheme()) ? null : SocketFactory.getDefault();
    }
}
