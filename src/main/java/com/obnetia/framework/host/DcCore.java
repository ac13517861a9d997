/*
 * Reaches the plugin core only through reflection, because the core class lives in the plugin's
 * class loader. Either call order works. setSdkConfig stores the map and forwards it only if a
 * loader is already set. setDexClassLoader forwards the host services first and then any stored
 * config.
 */
package com.obnetia.framework.host;

import com.obnetia.framework.util.DcLogUtil;
import com.prilelor.Sinterface.DrataLixInterface;
import com.prilelor.Sinterface.ISdkInner;
import com.prilelor.Sinterface.ISdkJiYanInterface;
import com.prilelor.Sinterface.ISdkStatistticInterface;
import com.prilelor.Sinterface.ISdkUserDate;

import java.util.Map;

/**
 * 宿主与插件核心的连接点：保存插件类加载器与 SDK 配置，并把宿主服务（ProxyImpl、
 * ProxyIStatisticsImpl、ProxyUserDateImpl、ProxJiYanLoginImpl、ProxyUserCallBackImpl）交给插件核心。
 * 插件核心以 public 方法 setHostServices(ISdkInner, ISdkStatistticInterface, ISdkUserDate,
 * ISdkJiYanInterface, DrataLixInterface) 与 setSdkConfig(Map) 接收；这些接口类由宿主加载，两边共用。
 */
public class DcCore {

    private static final String TAG = "DcCore";
    private static final String CORE_CLASS = "com.prilelor.pluginapk.core.DcwanCoreImpl";

    /**
     * Null until the plugin is loaded; invokeCore dereferences it, and both callers check it
     * first.
     */
    private static ClassLoader sDexClassLoader;
    private static Map<String, String> sSdkConfig;

    /**
     * 保存 SDK 配置；插件已加载时同时交给插件核心。
     */
    public static void setSdkConfig(Map<String, String> config) {
        sSdkConfig = config;
        if (sDexClassLoader != null) {
            invokeCore("setSdkConfig", new Class[]{Map.class}, config);
        }
    }

    /**
     * 保存插件类加载器，并把宿主服务（以及已有的配置）交给插件核心。
     */
    public static void setDexClassLoader(ClassLoader classLoader) {
        sDexClassLoader = classLoader;
        // A null loader clears the stored one and forwards nothing.
        if (classLoader == null) {
            return;
        }
        // Every loader change resends fresh service objects before the stored config.
        invokeCore("setHostServices",
                new Class[]{ISdkInner.class, ISdkStatistticInterface.class, ISdkUserDate.class, ISdkJiYanInterface.class, DrataLixInterface.class},
                new ProxyImpl(), new ProxyIStatisticsImpl(), new ProxyUserDateImpl(), new ProxJiYanLoginImpl(), new ProxyUserCallBackImpl());
        if (sSdkConfig != null) {
            invokeCore("setSdkConfig", new Class[]{Map.class}, sSdkConfig);
        }
    }

    private static void invokeCore(String method, Class[] types, Object... args) {
        try {
            Class<?> coreClass = sDexClassLoader.loadClass(CORE_CLASS);
            // The core class and its static getInstance are looked up on every call; nothing is
            // cached on the host side.
            Object core = coreClass.getMethod("getInstance").invoke(null);
            coreClass.getMethod(method, types).invoke(core, args);
        } catch (Exception e) {
            DcLogUtil.e(TAG, "插件核心 " + method + " 调用失败: " + e);
        }
    }
}
