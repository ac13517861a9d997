/*
 * Loads the assets properties file once, on the first getInstance, into a map; later reads never
 * reload it. A missing or unreadable file leaves every key returning its default for the rest of
 * the process.
 */
package com.obnetia.framework.util;

import com.dratalix.union.util2.AssetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 配置，读自 assets/jysl_config.properties（JYSL_GAMEID、JYSL_GAME_PKG、JYSL_PARTNERID、
 * JYSL_CHANNEL_ID、Game_Type、JYSL_PARTNER_URL、JYSL_SOCKET_URL 等）。
 */
public class PlatformConfig {
    public static final String CONFIG_FILE = "jysl_config.properties";
    private static PlatformConfig sInstance;
    private final Map<String, String> mMap = new HashMap<>();

    /**
     * Synchronized so threads racing on first use build only one instance.
     */
    public static synchronized PlatformConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformConfig();
        }
        return sInstance;
    }

    private PlatformConfig() {
        // Requires ApplicationHolder to be set before the first getInstance.
        Map<String, String> props = AssetUtil.loadProperties(ApplicationHolder.app(), CONFIG_FILE);
        if (props == null) {
            DcLogUtil.e("read " + CONFIG_FILE + " failed");
        } else {
            mMap.putAll(props);
        }
    }

    public String getData(String key, String def) {
        String value = mMap.get(key);
        return value == null ? def : value;
    }

    /**
     * Returns the live map, not a copy; changes made through it are seen by every later getData.
     */
    public Map<String, String> getMap() {
        return mMap;
    }
}
