/*
 * Plugin host that, after attachBaseContext, also replaces the resources stored inside its base
 * context with the plugin's. Code that reads resources through that context then sees plugin
 * resources too.
 */
package com.prilelor.plugin.activity;

import android.content.Context;
import android.content.res.Resources;

import com.prilelor.plugin.core.Apiugins;
import com.prilelor.plugin.utils.DcReflectionUtils;

public class DcPluginExActivity extends DcPluginActivity {

    /**
     * 将上下文中的 mResources 替换为插件资源
     */
    private void hookResources(Context base) {
        Resources oldRes = base.getResources();
        Resources pluginRes = Apiugins.getInstance().getResources(oldRes);
        DcReflectionUtils.setFieldValue(base, "mResources", pluginRes);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super so the base context is already attached when its field is replaced.
        hookResources(newBase);
    }
}
