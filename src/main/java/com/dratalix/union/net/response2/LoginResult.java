/*
 * Fills a login model from JSON through ApiCallback.JsonModel.fromJson: userId, token and
 * channelUserId are required, while extension and userName fall back to empty strings when absent.
 * Only userId, token and channelUserId have getters.
 */
package com.dratalix.union.net.response2;

import com.dratalix.union.net.ApiCallback;

import org.json.JSONObject;

/**
 * Describe:登录 返回值
 */
public class LoginResult implements ApiCallback.JsonModel {
    private String userId;
    private String userName;
    private String token;
    private String extension;//额外信息
    private String channelUserId; //渠道用户id

    public String getChannelUserId() {
        return channelUserId;
    }

    @Override
    public void fromJson(JSONObject json) {
        try {
            extension = json.optString("extension");
            // getString throws a JSONException when the key is missing; it is rethrown unchecked,
            // and fields assigned before the failure keep their values.
            userId = json.getString("userId");
            userName = json.optString("userName");
            token = json.getString("token");
            channelUserId = json.getString("channelUserId");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
