/*
 * Resolves resource ids by name in the host application's package obtained from UnionSdkManager.
 * It covers layouts, view ids and "R.type.name" strings. The Resources object is cached only after
 * a call passes a non-null context.
 */
package com.dratalix.union.impl.pay;

import android.content.Context;
import android.content.res.Resources;

import com.dratalix.union.channel2.UnionSdkManager;

public class ResourceUtil {

    private static Resources resources;

    public static int getLayoutId(Context context, String layoutName) {
        return getResources(context).getIdentifier(layoutName, "layout", UnionSdkManager.getInstance().getApplication().getPackageName());
    }

    public static int getIdId(String idName) {
        return getResources(null).getIdentifier(idName, "id", UnionSdkManager.getInstance().getApplication().getPackageName());
    }

    public static Resources getResources(Context context) {
        if (resources != null) {
            return resources;
        }
        // With a null context the application's resources are returned without caching, so a later
        // call that passes a context still fills the cache.
        if (context == null) {
            return UnionSdkManager.getInstance().getApplication().getResources();
        }
        resources = context.getResources();
        return resources;
    }

    public static int getLayoutIdByName(String name) {
        return getResources(null).getIdentifier(name, "layout", UnionSdkManager.getInstance().getApplication().getPackageName());
    }

    public static int getResourceId(String name) {
        // "R.style.tailai_dialogBase" splits into type "style" and name "tailai_dialogBase". A
        // string with fewer than three dot-separated parts throws ArrayIndexOutOfBoundsException.
        return getResources(null).getIdentifier(name.split("\\.")[2], name.split("\\.")[1], UnionSdkManager.getInstance().getApplication().getPackageName());
    }
}
