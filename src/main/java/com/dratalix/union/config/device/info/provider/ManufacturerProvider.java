/*
 * getManufacturer returns Build.BRAND, not Build.MANUFACTURER. A null brand becomes "", so callers
 * never get null.
 */
package com.dratalix.union.config.device.info.provider;

import android.os.Build;

/**
 * 设备品牌: the brand the device is sold under, preferred over the manufacturer.
 */
public final class ManufacturerProvider {
    private ManufacturerProvider() {
    }

    public static String getManufacturer() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
