/*
 * Loads a plugin's classes from its dex or apk path, child first. Classes of the listed interface
 * packages always come from the host loader, so host and plugin share one Class object. Every
 * other class is looked up in the plugin first and falls back to the host. getInterface uses
 * loadClass to build a plugin class through its no-argument constructor and returns it typed as a
 * host interface.
 */
package com.prilelor.plugin.utils;

import dalvik.system.DexClassLoader;

/**
 * 插件类加载器。
 * 接口包（宿主与插件共用的 com.prilelor.Sinterface、com.prilelor.host）中的类总是由宿主加载，
 * 这样两边拿到的是同一个 Class；其余类先从插件文件中找，插件文件中没有的再交给宿主加载器。
 */
public class ApkClassLoader extends DexClassLoader {

    /**
     * Also handed to DexClassLoader as its parent, but loadClass calls it directly instead of
     * using the base class's parent-first delegation.
     */
    private final ClassLoader mHostClassLoader;
    private final String[] mInterfacePackages;

    public ApkClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                          ClassLoader parent, String[] interfacePackages) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        mHostClassLoader = parent;
        // A null list becomes empty, so no class counts as an interface class and every lookup
        // goes plugin first.
        mInterfacePackages = interfacePackages == null ? new String[0] : interfacePackages;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        if (isInterfaceClass(className)) {
            return mHostClassLoader.loadClass(className);
        }
        Class<?> clazz = findLoadedClass(className);
        if (clazz != null) {
            return clazz;
        }
        try {
            // findClass searches only this loader's own dex path, which is why the plugin's copy
            // wins over a host class of the same name.
            clazz = findClass(className);
        } catch (ClassNotFoundException e) {
            // 插件文件中没有这个类
            clazz = null;
        }
        if (clazz == null) {
            clazz = mHostClassLoader.loadClass(className);
        }
        return clazz;
    }

    private boolean isInterfaceClass(String className) {
        // Only an exact package match counts: with package com.prilelor.host, the class
        // com.prilelor.host.A matches but com.prilelor.host.sub.B does not.
        int dot = className.lastIndexOf('.');
        String pkg = dot < 0 ? "" : className.substring(0, dot);
        for (String interfacePackage : mInterfacePackages) {
            if (pkg.equals(interfacePackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载插件中的类，用无参构造创建实例，并以接口类型返回。
     */
    public <T> T getInterface(Class<T> clazz, String className) throws Exception {
        Class<?> interfaceImplementClass = loadClass(className);
        Object interfaceImplement = interfaceImplementClass.getConstructor().newInstance();
        return clazz.cast(interfaceImplement);
    }
}
