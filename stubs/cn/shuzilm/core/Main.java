/*
 * Stand-in for the device-id SDK's entry point (cn.shuzilm.core.Main, vendor AAR, not served by
 * Maven). There is no device-id service here: getQueryID answers with an empty query id, which
 * the caller replaces by its own cached device id.
 */
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Main {
    private static String appKey;
    private static final Map<String, String> config = new HashMap<>();

    private Main() {
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }
}
