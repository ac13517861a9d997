/*
 * Reads and writes string values in a named SharedPreferences file through one shared instance.
 * Callers pass context, mode, file and key every time, so it keeps no state.
 */
package com.obnetia.framework.util;

import android.content.Context;

/**
 * SharedPreferences 的读写。
 */
public class SharePreferencesHelper {
    private static final SharePreferencesHelper sInstance = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return sInstance;
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String def) {
        return context.getSharedPreferences(file, mode).getString(key, def);
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }
}
