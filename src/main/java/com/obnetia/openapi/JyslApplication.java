/*
 * Application entry that has to run before any SDK call. attachBaseContext sets the global
 * Application, loads the plugin into the static mPlugin, picks the user and pay plugins from it,
 * then forwards the attach. onCreate later forwards creation to the same user plugin.
 */
package com.obnetia.openapi;

import android.content.Context;

import com.dratalix.union.channel.GameApplication;
import com.obnetia.framework.util.ApplicationHolder;
import com.prilelor.plugin.manager.DcPluginManager;
import com.prilelor.plugin.model.Plugin;

/**
 * 应用入口：设置全局 Application，加载插件（没有插件文件时为 null，走渠道路线），
 * 再把应用回调交给选中的用户插件。
 */
public class JyslApplication extends GameApplication {
    public static Plugin mPlugin;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ApplicationHolder.init(this);
        // Has to be set before pickPlugins, which reads this field to choose the route.
        mPlugin = DcPluginManager.getInstance(base).loadPlugin();
        JyslSDK.getInstance().pickPlugins();
        JyslSDK.getInstance().getUserPlugin().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JyslSDK.getInstance().getUserPlugin().applicationOnCreate(this);
    }
}
