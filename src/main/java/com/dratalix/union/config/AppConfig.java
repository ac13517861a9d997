/*
 * Reads orientation, app key and app id from a shared map assigned elsewhere, returning false or
 * "" when the map is null or lacks the key.
 */
package com.dratalix.union.config;

import java.util.Map;

public class AppConfig {


    public static Map<String, String> config;

    public static boolean isPortrait() {

        // A missing key gives null, which equalsIgnoreCase treats as no match, so the result is
        // false.
        String orientation = config == null ? "" : config.get("SQ_UNION_ORIENTATION");

        return "portrait".equalsIgnoreCase(orientation);
    }

    public static String getAppKey() {
        if (config != null && config.containsKey("SQ_UNION_APP_KEY")) {
            return config.get("SQ_UNION_APP_KEY");
        }
        return "";
    }

    public static String getAppId() {

        if (config != null && config.containsKey("SQ_UNION_APP_ID")) {
            return config.get("SQ_UNION_APP_ID");
        }

        return "";
    }
}
