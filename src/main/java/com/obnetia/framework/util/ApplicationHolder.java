/*
 * Static holder for the Application; app() returns null until init runs.
 */
package com.obnetia.framework.util;

import android.app.Application;

/**
 * 全局 Application，由 JyslApplication 在 attachBaseContext 里设置。
 */
public class ApplicationHolder {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application app() {
        return sApp;
    }
}
