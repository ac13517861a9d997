/*
 * Stand-in for the websocket client library behind SocKetUtils (not served by any registry): its
 * connection settings. A small replacement on Java-WebSocket, written from its callers.
 */
package com.prilelor.gameapi.util.websocket;

public class WebSocketSetting {
    private String connectUrl;
    private int connectTimeout;
    /** seconds without a pong before the connection counts as lost (Java-WebSocket pings) */
    private int connectionLostTimeout = 60;
    /** how many reconnect attempts follow a dropped or failed connection */
    private int reconnectFrequency;
    /** true: listeners are called on the socket thread; false: on the main thread */
    private boolean processDataOnBackground;
    private boolean reconnectWithNetworkChanged;

    public String getConnectUrl() { return connectUrl; }

    public void setConnectUrl(String connectUrl) { this.connectUrl = connectUrl; }

    public int getConnectTimeout() { return connectTimeout; }

    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }

    public int getConnectionLostTimeout() { return connectionLostTimeout; }

    public void setConnectionLostTimeout(int connectionLostTimeout) { this.connectionLostTimeout = connectionLostTimeout; }

    public int getReconnectFrequency() { return reconnectFrequency; }

    public void setReconnectFrequency(int reconnectFrequency) { this.reconnectFrequency = reconnectFrequency; }

    public boolean processDataOnBackground() { return processDataOnBackground; }

    public void setProcessDataOnBackground(boolean processDataOnBackground) { this.processDataOnBackground = processDataOnBackground; }

    public boolean reconnectWithNetworkChanged() { return reconnectWithNetworkChanged; }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) { this.reconnectWithNetworkChanged = reconnectWithNetworkChanged; }
}
