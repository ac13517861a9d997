/*
 * Holds the device id, app id and token in static fields and writes them, with fixed values and
 * the channel id, into request maps supplied by callers.
 */
package com.dratalix.union.config;

import java.util.Map;

public class RequestParams {
    private static String deviceId = "000000000000000000000000000000000000";
    private static String appId;
    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String accessToken) {
        token = accessToken;
    }

    /**
     * Overwrites any existing values for these keys except apiVersion, which callers may preset.
     * appId goes in as null if setAppId was never called, and channelId goes in as "-1" when no
     * channel is set.
     */
    public static void putCommonParams(Map<String, String> params) {
        params.put("appId", appId);
        params.put("deviceId", deviceId);
        params.put("deviceType", "1");
        params.put("sdkVersion", "3.1");
        params.put("channelId", String.valueOf(ChannelConfig.getChannelId()));

        params.put("deviceModel", "1");
        if (!params.containsKey("apiVersion")) {
            params.put("apiVersion", "1.0");
        }
    }

    /**
     * Login requests carry only the app and channel ids, with no device fields.
     */
    public static void putLoginParams(Map<String, String> params) {
        params.put("appId", appId);
        params.put("channelId", String.valueOf(ChannelConfig.getChannelId()));
    }

    public static void setDeviceId(String deviceId) {
        RequestParams.deviceId = deviceId;
    }

    public static void setAppId(String appId) {
        RequestParams.appId = appId;
    }

}
