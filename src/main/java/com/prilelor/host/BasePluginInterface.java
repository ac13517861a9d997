/*
 * Abstract bridge whose implementations take the host's default class loader or resources and
 * return what the host should use, and start activities on the host's behalf. JyslSDK exposes the
 * same four calls.
 */
package com.prilelor.host;

import android.content.Intent;
import android.content.res.Resources;

/**
 * 宿主 activity 需要插件提供的上下文：类加载器、资源与 activity 跳转。
 */
public abstract class BasePluginInterface {

    public BasePluginInterface() {
    }

    public abstract ClassLoader getClassLoader(ClassLoader cl);

    public abstract Resources getResources(Resources resource);

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);
}
