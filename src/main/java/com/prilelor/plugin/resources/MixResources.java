/*
 * Layers a plugin apk's resources over the host's. The constructor builds a second AssetManager
 * pointed at the apk through addAssetPath and wraps it in its own Resources. If that fails,
 * mPluginResources stays null and every override goes straight to the host. Only text, drawables,
 * colours, layouts and identifier lookups are layered; all other methods read the host assets
 * given to super.
 */
package com.prilelor.plugin.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.obnetia.framework.util.DcLogUtil;

import java.lang.reflect.Method;

/**
 * 插件与宿主的混合资源：先在插件 apk 的资源中查找，找不到（NotFoundException）再查宿主资源。
 */
public class MixResources extends Resources {

    private final Resources mHostResources;
    /**
     * Not final because it is assigned inside the try. Null means plugin lookup is skipped
     * everywhere.
     */
    private Resources mPluginResources;

    public MixResources(Resources hostResources, Context context, String apkPath) {
        // super receives the host assets, so any Resources method not overridden below reads host
        // resources only.
        super(hostResources.getAssets(), hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        mHostResources = hostResources;
        try {
            // AssetManager's constructor and addAssetPath are hidden from the public API, so both
            // are reached through reflection.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(assetManager, apkPath);
            // Uses the host's display metrics and configuration so that density and locale
            // qualifiers resolve the same way for plugin resources.
            mPluginResources = new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        } catch (Exception e) {
            // 插件资源不可用时只使用宿主资源
            DcLogUtil.e("MixResources", "插件资源加载失败: " + e);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        if (mPluginResources != null) {
            try {
                // The plugin wins whenever the id exists there; only NotFoundException falls
                // through to the host, and any other exception propagates.
                return mPluginResources.getText(id);
            } catch (NotFoundException e) {
                // 查宿主
            }
        }
        return mHostResources.getText(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        if (mPluginResources != null) {
            try {
                return mPluginResources.getDrawable(id, theme);
            } catch (NotFoundException e) {
                // 查宿主
            }
        }
        return mHostResources.getDrawable(id, theme);
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        if (mPluginResources != null) {
            try {
                return mPluginResources.getColor(id, theme);
            } catch (NotFoundException e) {
                // 查宿主
            }
        }
        return mHostResources.getColor(id, theme);
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        if (mPluginResources != null) {
            try {
                return mPluginResources.getLayout(id);
            } catch (NotFoundException e) {
                // 查宿主
            }
        }
        return mHostResources.getLayout(id);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        if (mPluginResources != null) {
            // getIdentifier returns 0 instead of throwing, so the fallback tests the id. For
            // example, a name found only in the host gives 0 from the plugin, and the host's id is
            // returned.
            int id = mPluginResources.getIdentifier(name, defType, defPackage);
            if (id != 0) {
                return id;
            }
        }
        return mHostResources.getIdentifier(name, defType, defPackage);
    }
}
