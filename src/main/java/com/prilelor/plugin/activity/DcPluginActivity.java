/*
 * Host activity that takes its class loader and resources from the loaded plugin in
 * JyslApplication.mPlugin, so the inherited onCreate builds plugin classes through that loader.
 */
package com.prilelor.plugin.activity;

import android.content.res.Resources;

import com.obnetia.openapi.JyslApplication;
import com.prilelor.plugin.utils.ApkClassLoader;

public class DcPluginActivity extends ObneTiaPluginActivity {

    @Override
    public ApkClassLoader getClassLoader() {
        return JyslApplication.mPlugin.mClassLoader;
    }

    @Override
    public Resources getResources() {
        return JyslApplication.mPlugin.mResource;
    }
}
