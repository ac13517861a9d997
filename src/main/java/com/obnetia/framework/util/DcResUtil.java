/*
 * Looks up resources by name in the app's own package through getIdentifier, so names must match
 * the resource files. ApplicationHolder must be set first.
 */
package com.obnetia.framework.util;

import android.content.Context;

/**
 * 按名字取应用包里的资源 id（找不到为 0）。
 */
public class DcResUtil {

    public static int getIdByName(String name, String type) {
        Context ctx = ApplicationHolder.app();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getId(String name) {
        return getIdByName(name, "id");
    }

    public static int getStyleId(String name) {
        return getIdByName(name, "style");
    }

    /**
     * 返回颜色值（不是资源 id），可直接 setTextColor
     */
    public static int getColorId(String name) {
        // An unknown color name gives id 0, and getColor then throws Resources.NotFoundException.
        return ApplicationHolder.app().getResources().getColor(getIdByName(name, "color"));
    }
}
