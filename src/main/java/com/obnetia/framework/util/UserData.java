/*
 * Wraps one saved account in a JSONObject. The object is kept as given and returned itself by
 * toJSON, not as a copy. Built from fields, it records passport, password, both tokens, the
 * auto-login flag and the creation time in milliseconds.
 */
package com.obnetia.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的一个账号。toString 是 JSON，插件读的就是它。
 */
public class UserData {
    /**
     * Package-private so that ToJsonUserDate writes fallback records under the same key.
     */
    static final String PASSPORT = "passport";
    private final JSONObject json;

    public UserData(JSONObject json) {
        this.json = json;
    }

    public UserData(String passport, String password, String ltoken, String ptoken, boolean isAuto) {
        json = new JSONObject();
        try {
            json.put(PASSPORT, passport);
            json.put("password", password);
            json.put("ltoken", ltoken);
            json.put("ptoken", ptoken);
            json.put("isAuto", isAuto);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPassport() {
        // optString gives "" for a missing key, so a record without a passport never yields null
        // here.
        return json.optString(PASSPORT);
    }

    public String getPassword() {
        return json.optString("password");
    }

    public JSONObject toJSON() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
