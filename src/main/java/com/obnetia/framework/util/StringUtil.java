/*
 * Builds JSONObjects from text or from one message and never throws. Parse failures are logged and
 * replaced by an empty object.
 */
package com.obnetia.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /**
     * 宽松 JSON 文本（如 {msg:'支付成功'}）转 JSONObject；不能解析时返回空对象
     */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            DcLogUtil.e("toJSON: " + e.getMessage());
            // Callers can read the result with opt methods without a null check. For example,
            // unparsable text gives {}, and optString("msg") on it gives "".
            return new JSONObject();
        }
    }

    /**
     * {"msg": msg}，消息可含任意字符
     */
    public static JSONObject msgJSON(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
