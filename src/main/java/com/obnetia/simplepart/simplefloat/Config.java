/*
 * Looks up drawable resource ids by name in the context's own package.
 */
package com.obnetia.simplepart.simplefloat;

import android.content.Context;

public class Config {

    /**
     * 按名字取 drawable 资源 id，没有时为 0
     */
    public static int getDrawableByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
