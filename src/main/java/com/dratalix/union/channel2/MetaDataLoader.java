/*
 * Reads the app's manifest meta-data into one shared singleton and builds plugin objects from
 * class names found there. loadMetaData must run first; until then the meta-data is an empty
 * Bundle, so getPlugin finds no class name and returns null. Methods that touch the shared state
 * are synchronized on the instance, so a reload cannot interleave with a plugin lookup.
 */
package com.dratalix.union.channel2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratalix.union.open.plugin.IPlugin;
import com.dratalix.union.util2.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取application的meta-data，并按插件类型创建插件。
 * The channel plugin class is named by the meta-data entry SQ_UNION_CHANNEL_SDK; each plugin is
 * created once and kept, until loadMetaData reads the meta-data again.
 */
public class MetaDataLoader {
    /**
     * meta-data key naming the channel SDK plugin class
     */
    public static final String KEY_CHANNEL_SDK = "SQ_UNION_CHANNEL_SDK";

    private static MetaDataLoader instance;

    private Bundle metaData = new Bundle();
    /**
     * Cache keyed by plugin type. A value may be null, which records a class that failed to
     * instantiate so the failure is not retried.
     */
    private final Map<Integer, Object> plugins = new HashMap<>();

    private MetaDataLoader() {
    }

    public static synchronized MetaDataLoader getInstance() {
        if (instance == null) {
            instance = new MetaDataLoader();
        }
        return instance;
    }

    /**
     * 加载Meta-data. Plugins created from the previous meta-data are dropped.
     */
    public synchronized void loadMetaData(Context context) {
        metaData = readMetaData(context);
        // Clearing here makes the next getPlugin build plugins from the new class names instead of
        // returning ones made from the old meta-data.
        plugins.clear();
        Logger.info("meta-data:" + metaData.keySet());
    }

    /**
     * 读取application的meta-data; never null, empty when there is none.
     */
    public Bundle readMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both checks are needed, because with no meta-data entries the platform leaves
            // metaData null.
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 获取插件: the instance of the class the meta-data names for the type, or null when none is
     * named or it cannot be created.
     */
    public synchronized Object getPlugin(int type) {
        if (plugins.containsKey(type)) {
            return plugins.get(type);
        }
        // Only the channel SDK type has a meta-data key. Any other type yields null here and
        // returns null below without caching.
        String className = type == IPlugin.PLUGIN_TYPE_CHANNEL_SDK ? metaData.getString(KEY_CHANNEL_SDK) : null;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Object plugin = null;
        try {
            // trim drops stray whitespace around the manifest value. newInstance needs a public
            // no-argument constructor.
            plugin = Class.forName(className.trim()).newInstance();
        } catch (Exception e) {
            Logger.error("插件创建失败: " + className + " " + e);
        }
        // Stored even when null, so a class that failed once stays null until loadMetaData clears
        // the cache.
        plugins.put(type, plugin);
        return plugin;
    }
}
