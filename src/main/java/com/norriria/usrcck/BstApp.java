/*
 * Forwards four application lifecycle events to the proxy, each after the superclass call. The
 * first getProxy call, in attachBaseContext, creates the NorriRiaManager singleton, so the proxy
 * exists before onCreate and before any activity.
 */
package com.norriria.usrcck;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道Application：把应用生命周期转给 NorriRiaManager 持有的同一个 Manager
 */
public class BstApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the proxy receives it.
        super.attachBaseContext(base);
        NorriRiaManager.getInstance().getProxy().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NorriRiaManager.getInstance().getProxy().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorriRiaManager.getInstance().getProxy().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NorriRiaManager.getInstance().getProxy().onTerminate(this);
    }
}
