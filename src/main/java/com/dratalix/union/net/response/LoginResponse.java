/*
 * Parses a login reply JSON object into user, token and channel fields through fromJson. userId,
 * token and channelUserId are required: getString throws JSONException when one is missing, and
 * sneakyThrow passes it on unchecked because fromJson declares no checked exception. extension and
 * userName use optString, so absent keys become empty strings. Fields assigned before a failing
 * key keep their values.
 */
package com.dratalix.union.net.response;

import com.dratalix.union.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse implements ApiCallback.JsonModel {
    private String channelUserId;
    private String extension;
    private String token;
    private String userId;
    private String userName;

    @Override
    public void fromJson(JSONObject json) {
        try {
            this.extension = json.optString("extension");
            this.userId = json.getString("userId");
            this.userName = json.optString("userName");
            this.token = json.getString("token");
            this.channelUserId = json.getString("channelUserId");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public String getChannelUserId() {
        return this.channelUserId;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
