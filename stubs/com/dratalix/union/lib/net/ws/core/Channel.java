/*
 * Stands in for the connection descriptor of the websocket library's dispatch engine (not served
 * by any registry). A ChannelEvent carries it to the SocketWriter, which connects to it.
 */
package com.dratalix.union.lib.net.ws.core;

import com.dratalix.union.config.websocket.lib.core.DefaultSocketFactory;
import com.dratalix.union.config.websocket.lib.policy.ReconnectPolicy;

public class Channel {
    /** One per client set-up; the writer drops the socket of an older channel. */
    public final long id;
    /** Full URL, common params already in the query. */
    public final String url;
    public final int connectTimeout;
    public final DefaultSocketFactory socketFactory;
    /** null when the channel must not reconnect by itself. */
    public final ReconnectPolicy reconnectPolicy;

    public Channel(long id, String url, int connectTimeout, DefaultSocketFactory socketFactory,
                   ReconnectPolicy reconnectPolicy) {
        this.id = id;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.socketFactory = socketFactory;
        this.reconnectPolicy = reconnectPolicy;
    }
}
