/*
 * Looks up the splash image by resource name at run time, within the app's own package, through
 * the Resources that ResourceUtil.getResources supplies.
 */
package com.norriria.usrcck.floatView;

import android.content.Context;

import com.dratalix.union.impl.pay.ResourceUtil;

public class ResUtil {

    /** 闪屏图 drawable/splash_bg，找不到时为0 */
    public static int getSplashDrawId(Context context) {
        return ResourceUtil.getResources(context).getIdentifier("splash_bg", "drawable", context.getPackageName());
    }
}
