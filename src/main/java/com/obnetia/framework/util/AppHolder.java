package com.obnetia.framework.util;

import android.app.Application;

/**
 * 同 x：取全局 Application。
 */
public class AppHolder {
    public static Application app() {
        return x.app();
    }
}
