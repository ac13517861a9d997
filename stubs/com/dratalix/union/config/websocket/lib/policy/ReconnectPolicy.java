/*
 * Stands in for the reconnect policy of the websocket client library the union SDK was built on
 * (not served by any registry). Written from its caller, SocketManager.
 */
package com.dratalix.union.config.websocket.lib.policy;

/**
 * Tells the client how long to wait before reconnect attempt number attempt (counted from 0 after
 * each successful connect).
 */
public interface ReconnectPolicy {
    long getRetryDelay(long attempt);
}
