package com.obnetia.framework.util;

import android.app.Application;

/**
 * 同 ApplicationHolder：取全局 Application。
 */
public class AppHolder {
    public static Application app() {
        return ApplicationHolder.app();
    }
}
