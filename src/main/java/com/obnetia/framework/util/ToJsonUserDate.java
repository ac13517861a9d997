/*
 * Turns a stored user record into a JSONObject. Text that is not JSON falls back to being treated
 * as a bare account name.
 */
package com.obnetia.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ToJsonUserDate {

    /**
     * 用户记录文本转 JSONObject；不是 JSON 的文本当作账号：{"passport": text}
     */
    public static JSONObject ToJSONObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            JSONObject obj = new JSONObject();
            try {
                // For example, text abc becomes {"passport":"abc"}, which UserData.getPassport
                // reads back as abc.
                obj.put(UserData.PASSPORT, text);
            } catch (JSONException ignored) {
            }
            return obj;
        }
    }
}
