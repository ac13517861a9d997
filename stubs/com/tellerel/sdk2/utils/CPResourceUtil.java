/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2.utils;

import android.content.Context;

import com.tellerel.sdk2.init.KyzhSdk;

/** Resource ids by name, in the app that called KyzhSdk.init. */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return find(name, "layout");
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    private static int find(String name, String type) {
        Context context = KyzhSdk.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
