/*
 * Supplies Build.MANUFACTURER, with null turned into "", and a marketing name read from system
 * properties. The two values come back from separate calls.
 */
package com.dratalix.union.config.device.info.provider;

import android.os.Build;

import com.dratalix.union.config.system.SystemPropertyReader;

/**
 * 市场型号: the manufacturer and the marketing name of the model, as "manufacturer marketName".
 */
public final class MarketModelProvider {
    private MarketModelProvider() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * "" when the system names no marketing name.
     */
    public static String getMarketName() {
        String name = SystemPropertyReader.getProperty("ro.product.marketname");
        // The second property is read only when the first is empty, so a ROM that sets both
        // reports the first.
        if (name.isEmpty()) {
            name = SystemPropertyReader.getProperty("ro.config.marketing_name");
        }
        return name;
    }
}
