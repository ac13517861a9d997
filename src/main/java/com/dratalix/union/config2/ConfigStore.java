/*
 * Reads the app key, app id and orientation from the static params map, which must be assigned
 * first. A missing id or key gives an empty string; isPortrait is true only for "portrait" in any
 * letter case and false when the value is absent.
 */
package com.dratalix.union.config2;

import java.util.Map;

public class ConfigStore {
    public static Map<String, String> params;

    public static String getAppKey() {
        if (params != null && params.containsKey("SQ_UNION_APP_KEY")) {
            return params.get("SQ_UNION_APP_KEY");
        }
        return "";
    }

    public static String getAppId() {
        if (params != null && params.containsKey("SQ_UNION_APP_ID")) {
            return params.get("SQ_UNION_APP_ID");
        }
        return "";
    }

    public static boolean isPortrait() {
        String orientation = "";
        if (params != null) {
            orientation = params.get("SQ_UNION_ORIENTATION");
        }
        return "portrait".equalsIgnoreCase(orientation);
    }
}
