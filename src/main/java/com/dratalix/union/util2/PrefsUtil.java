/*
 * Reads and writes booleans in the default SharedPreferences of the application held by
 * UnionSdkManager, which must be set before first use. The preferences object and a single editor
 * are created lazily and reused by every caller.
 */
package com.dratalix.union.util2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratalix.union.channel2.UnionSdkManager;

public class PrefsUtil {
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    private PrefsUtil() {
    }

    public static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }


    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (PrefsUtil.class) {
                if (prefs == null)
                    prefs = PreferenceManager.getDefaultSharedPreferences(
                            UnionSdkManager.getInstance().getApplication());
            }
        }
        return prefs;
    }

    public static void putBoolean(String key, boolean val) {
        // commit writes synchronously and blocks the calling thread until the write finishes.
        getEditor().putBoolean(key, val).commit();
    }

}
