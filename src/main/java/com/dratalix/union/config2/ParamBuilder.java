/*
 * Builds request parameter maps from RoleInfo, the device, the login result and static app
 * settings. App id, app key and device id live in static fields filled by the setters; until
 * setAppId runs, appId is null and the add methods store a null value. buildRoleParams returns a
 * new sorted TreeMap. The add methods write into the caller's map and overwrite existing keys,
 * except apiVersion.
 */
package com.dratalix.union.config2;

import android.text.TextUtils;
import android.util.Log;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.util2.DeviceInfo;

import java.util.Map;
import java.util.TreeMap;

public class ParamBuilder {
    private static String appId,appKey;
    /**
     * Default device id used by addCommonParams until setDeviceId replaces it.
     */
    private static String deviceId = "000000000000000000000000000000000000";

    public static String getAppId() {
        return appId;
    }

    /**
     * Maps the data type to opType: create role and enter game both give 1, level up 2, exit game
     * 3 and rename 4, and any other type leaves opType out. A login result from UnionSdkManager
     * must exist, and optional role fields are skipped when null or empty.
     */
    public static Map<String, String> buildRoleParams(RoleInfo roleInfo) {
        // TreeMap keeps keys sorted by name, e.g. channelUserId comes before opType and userId.
        Map<String, String> params = new TreeMap<>();
        if (roleInfo.getDataType() == RoleInfo.TYPE_CREATE_ROLE || roleInfo.getDataType() == RoleInfo.TYPE_ENTER_GAME) {
            params.put("opType", "1");
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_LEVEL_UP) {
            params.put("opType", "2");
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_EXIT_GAME) {
            params.put("opType", "3");
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_RENAME_Role) {
            params.put("opType", "4");
        }
        params.put("userId", UnionSdkManager.getInstance().getLoginResult().getUserId());
        params.put("channelUserId", UnionSdkManager.getInstance().getLoginResult().getChannelUserId());
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
            params.put("roleId", roleInfo.getRoleId());
        }
        if (!TextUtils.isEmpty(roleInfo.getRoleName())) {
            params.put("roleName", roleInfo.getRoleName());
        }
        if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            params.put("roleLevel", roleInfo.getRoleLevel());
        }
        if (!TextUtils.isEmpty(roleInfo.getServerId())) {
            params.put("zoneId", roleInfo.getServerId());
        }
        if (!TextUtils.isEmpty(roleInfo.getServerName())) {
            params.put("zoneName", roleInfo.getServerName());
        }
        if (!TextUtils.isEmpty(roleInfo.getCombat())) {
            params.put("combat", roleInfo.getCombat());
        }
        if (!TextUtils.isEmpty(roleInfo.getRoleBalance())) {
            params.put("gameCoin", roleInfo.getRoleBalance());
        }
        if (!TextUtils.isEmpty(roleInfo.getVip())) {
            params.put("vipLevel", roleInfo.getVip());
        }
        return params;
    }

    public static void setAppId(String appId) {
        ParamBuilder.appId = appId;
    }

    public static void addAppChannelParams(Map<String, String> params) {
        params.put("appId", appId);
        params.put("channelId", String.valueOf(ChannelConfig.getChannelId()));
    }

    /**
     * With isLogin false the common parameters are added as well. Market model and OS name are
     * included only when non-empty, and both are written to the error log on every call.
     */
    public static void addDeviceParams(boolean isLogin, Map<String, String> params) {
        Log.e("SQUnionSDK", "marketModel:" + DeviceInfo.getMarketModel() + "      osName:" + DeviceInfo.getOsName());
        params.put("androidId", DeviceInfo.getAndroidId(UnionSdkManager.getInstance().getActivity()));
        params.put("brand", DeviceInfo.getManufacturer());
        params.put("model", DeviceInfo.getModel());
        if (!TextUtils.isEmpty(DeviceInfo.getMarketModel())) {
            params.put("marketModel", DeviceInfo.getMarketModel());
        }
        params.put("osVersion", DeviceInfo.getOsVersion());
        if (!TextUtils.isEmpty(DeviceInfo.getOsName())) {
            params.put("osName", DeviceInfo.getOsName());
        }
        params.put("gameVersion", DeviceInfo.getVersion());
        if (!isLogin) {
            addCommonParams(params);
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        ParamBuilder.appKey = appKey;
    }

    public static void addCommonParams(Map<String, String> params) {
        params.put("appId", appId);
        params.put("deviceId", deviceId);
        params.put("deviceType", "1");
        params.put("sdkVersion", "3.4");
        // channelId is -1 when ChannelConfig has no provider or no channel key.
        params.put("channelId", String.valueOf(ChannelConfig.getChannelId()));
        params.put("deviceModel", "1");
        // An apiVersion already set by the caller is kept; only a missing one defaults to 1.0.
        if (!params.containsKey("apiVersion")) {
            params.put("apiVersion", "1.0");
        }
    }

    public static void setDeviceId(String deviceId) {
        ParamBuilder.deviceId = deviceId;
    }
}
