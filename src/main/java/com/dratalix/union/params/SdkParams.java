/*
 * Holds SDK helper settings as string pairs in a HashMap. The map constructor copies each entry
 * and logs it. getInt parses the stored text and returns -1 for a missing key.
 */
package com.dratalix.union.params;

import com.dratalix.union.util2.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于封装SDK辅助参数
 */
public class SdkParams {

    /**
     * 参数映射容器
     */
    private Map<String, String> params;

    public SdkParams() {
        this.params = new HashMap<String, String>();
    }

    /**
     * Entries are copied one by one into the new map, so later changes to the given map are not
     * seen here; a null map gives an empty set.
     */
    public SdkParams(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                put(key, params.get(key));
                Logger.info(" SDKParams==== key :" + key + " ======value " + params.get(key));
            }
        }
    }

    public void put(String key, String value) {
        this.params.put(key, value);
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /**
     * A missing key and a stored "-1" both give -1. Non-numeric text throws NumberFormatException.
     */
    public int getInt(String key) {
        String value = get(key);
        return value == null ? -1 : Integer.parseInt(value);
    }

    public String get(String key) {
        if (params.containsKey(key)) {
            return params.get(key);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Lines come out in HashMap iteration order, one key=value pair per line.
        for (String key : params.keySet()) {
            sb.append(key).append("=").append(params.get(key)).append("\n");
        }

        return sb.toString();
    }
}
