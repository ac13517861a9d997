/*
 * Stand-in for the device-id SDK's result callback (cn.shuzilm.core.Listener, vendor AAR, not
 * served by Maven): receives the query id.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String queryID);
}
