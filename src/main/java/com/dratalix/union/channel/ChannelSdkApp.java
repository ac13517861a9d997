/*
 * Implements the application listener with empty hooks, so attach, create, configuration change
 * and terminate events trigger no work in this class.
 */
package com.dratalix.union.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dratalix.union.open.IApplicationListener;

/**
 * 渠道SDK Application
 */
public class ChannelSdkApp implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context context) {
    }

    @Override
    public void onProxyCreate(Application application) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onProxyTerminate() {
    }
}
