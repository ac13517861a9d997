package com.obnetia.framework.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK 配置，读自 assets/jysl_config.properties（JYSL_GAMEID、JYSL_GAME_PKG、JYSL_PARTNERID、
 * JYSL_CHANNEL_ID、Game_Type、JYSL_PARTNER_URL、JYSL_SOCKET_URL 等）。
 */
public class PlatformConfig {
    public static final String CONFIG_FILE = "jysl_config.properties";
    private static PlatformConfig sInstance;
    private final Map<String, String> mMap = new HashMap<>();

    public static synchronized PlatformConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformConfig();
        }
        return sInstance;
    }

    private PlatformConfig() {
        Properties props = new Properties();
        try (InputStream in = x.app().getAssets().open(CONFIG_FILE)) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            DcLogUtil.e("read " + CONFIG_FILE + " failed: " + e);
        }
        for (String key : props.stringPropertyNames()) {
            mMap.put(key, props.getProperty(key).trim());
        }
    }

    public String getData(String key, String def) {
        String value = mMap.get(key);
        return value == null ? def : value;
    }

    public Map<String, String> getMap() {
        return mMap;
    }
}
