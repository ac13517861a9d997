/*
 * Stands in for the client settings of the websocket client library the union SDK was built on
 * (not served by any registry). Written from its caller, SocketManager. Times are milliseconds.
 */
package com.dratalix.union.config.websocket.lib.core;

import com.dratalix.union.config.websocket.lib.policy.ReconnectPolicy;

import java.util.HashMap;
import java.util.Map;

public class WebSocketConfig {
    boolean autoReconnect;
    String url;
    Map<String, String> commonParams;
    DefaultSocketFactory socketFactory;
    long connectTimeout, readTimeout, writeTimeout, pingInterval;
    ReconnectPolicy reconnectPolicy;
    WebSocketListener listener;

    private WebSocketConfig() {
    }

    public static class Builder {
        private final WebSocketConfig config = new WebSocketConfig();

        public Builder setAutoReconnect(boolean autoReconnect) {
            config.autoReconnect = autoReconnect;
            return this;
        }

        public Builder setUrl(String url) {
            config.url = url;
            return this;
        }

        /** Sent as query parameters of the handshake URL. */
        public Builder setCommonParams(Map<String, String> commonParams) {
            config.commonParams = new HashMap<>(commonParams);
            return this;
        }

        public Builder setSocketFactory(DefaultSocketFactory socketFactory) {
            config.socketFactory = socketFactory;
            return this;
        }

        public Builder setConnectTimeout(long connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        /** Kept only: the transport has no read or write timeout, the pings find a dead peer. */
        public Builder setReadTimeout(long readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(long writeTimeout) {
            config.writeTimeout = writeTimeout;
            return this;
        }

        /** A websocket ping goes out at this interval; each pong reaches onPong. */
        public Builder setPingInterval(long pingInterval) {
            config.pingInterval = pingInterval;
            return this;
        }

        public Builder setReconnectPolicy(ReconnectPolicy reconnectPolicy) {
            config.reconnectPolicy = reconnectPolicy;
            return this;
        }

        public Builder setListener(WebSocketListener listener) {
            config.listener = listener;
            return this;
        }

        public WebSocketConfig build() {
            return config;
        }
    }
}
