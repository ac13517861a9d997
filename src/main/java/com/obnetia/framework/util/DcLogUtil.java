/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", and the
 * one-argument overloads use the JyslSDK tag.
 */
package com.obnetia.framework.util;

import android.util.Log;

/**
 * SDK 日志，默认标签 JyslSDK。
 */
public class DcLogUtil {
    private static final String TAG = "JyslSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
