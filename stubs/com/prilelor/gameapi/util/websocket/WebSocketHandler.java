/*
 * Stand-in for the websocket client library behind SocKetUtils: holds the default connection and
 * restarts it when the network comes back.
 */
package com.prilelor.gameapi.util.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebSocketHandler {
    private static WebSocketManager sDefault;
    private static boolean sReceiverRegistered;

    /** Builds the default connection from the setting (replacing an earlier one); start() opens it. */
    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (sDefault != null) {
            sDefault.destroy();
        }
        sDefault = new WebSocketManager(setting);
        return sDefault;
    }

    /** The default connection; before init, an unconfigured one that never connects. */
    public static synchronized WebSocketManager getDefault() {
        if (sDefault == null) {
            sDefault = new WebSocketManager(new WebSocketSetting());
        }
        return sDefault;
    }

    /** Reconnects the default connection when the network comes back (once per process). */
    public static synchronized void registerNetworkChangedReceiver(Context context) {
        if (sReceiverRegistered || context == null) {
            return;
        }
        sReceiverRegistered = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    getDefault().onNetworkAvailable();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
