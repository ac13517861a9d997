/*
 * Lazily computes and caches the MD5 of the device info gathered by DeviceInfo; init must run once
 * with the Application before getDeviceId yields a non-empty id.
 */
package com.dratalix.union.util2;

import android.app.Application;
import android.text.TextUtils;

public final class DeviceIdCache {
    private DeviceIdCache() {
    }


    private static volatile String cachedId;

    public static String getDeviceId() {
        // An empty result, as before init, is not kept as final: each later call retries the
        // digest.
        if (TextUtils.isEmpty(cachedId))
            synchronized (DeviceIdCache.class) {
                if (TextUtils.isEmpty(cachedId))
                    cachedId = DeviceInfo.getInfoMd5();
            }
        if (cachedId == null)
            cachedId = "";
        return cachedId;
    }

    private static volatile boolean initialized = false;

    public static void init(Application app) {
        if (initialized)
            return;
        synchronized (DeviceIdCache.class) {
            if (!initialized) {
                DeviceInfo.init(app);
                initialized = true;
            }
        }
    }
}
