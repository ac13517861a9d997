/*
 * Returns the version string of the first listed ROM property that is set, read through
 * SystemPropertyReader.
 */
package com.dratalix.union.config.device.info.provider;

import android.content.Context;
import android.text.TextUtils;

import com.dratalix.union.config.system.SystemPropertyReader;

/**
 * 系统名称: the ROM version from the system property a ROM sets, "" on a plain system.
 */
public final class OsNameProvider {
    /**
     * Order matters: the first non-empty value wins, so a device that sets two of these reports
     * the earlier one.
     */
    private static final String[] ROM_PROPERTIES = {
            "ro.build.version.emui",
            "ro.miui.ui.version.name",
            "ro.build.version.opporom",
            "ro.vivo.os.version",
    };

    private OsNameProvider() {
    }

    public static String getOsName(Context context) {
        for (String key : ROM_PROPERTIES) {
            String value = SystemPropertyReader.getProperty(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
