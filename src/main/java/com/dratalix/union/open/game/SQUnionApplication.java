/*
 * Application base class that passes each process-level callback to the UnionSdkManager singleton,
 * always after the BstApp superclass version has run.
 */
package com.dratalix.union.open.game;

import android.content.Context;
import android.content.res.Configuration;

import com.norriria.usrcck.BstApp;
import com.dratalix.union.channel2.UnionSdkManager;

public class SQUnionApplication extends BstApp {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super.attachBaseContext, so the base context is already attached. Both
        // this Application and the raw base context are handed to loadConfig.
        UnionSdkManager.getInstance().loadConfig(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnionSdkManager.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UnionSdkManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        UnionSdkManager.getInstance().onApplicationTerminate();
    }
}
