/*
 * Builds the parameter map for each union API call and passes it, with the base URL list, to
 * ApiClient.requestWithBackups. Base URLs come from the API URL that HostManager fetched during
 * init, so requests made before that fetch succeeds get an empty list. Parameters go into TreeMap
 * instances, which keep keys in sorted order. Role reports go over HTTP, or through SocketManager
 * once HostManager holds a WebSocket URL.
 */
package com.dratalix.union.net;

import android.text.TextUtils;

import com.dratalix.union.config2.ParamBuilder;
import com.dratalix.union.net.params.ParamGetUnionToken;
import com.dratalix.union.net.params.UnionAccountParams;
import com.dratalix.union.open.bean.RoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiRequests {

    /**
     * @Description //拼接基础url
     * @return java.util.List<java.lang.String>
     */
    private static List<String> getBaseUrls() {
        // The list holds at most one entry. A URL ending in "api/" loses its last five characters,
        // the slash before "api" included, e.g. "x/api/" becomes "x". The endpoint paths below
        // already start with "/api/", so the segment is not doubled.
        List<String> baseUrls = new ArrayList<>();
        String apiUrl = HostManager.getInstance().getApiUrl();
        if (TextUtils.isEmpty(apiUrl)) {
            return baseUrls;
        } else {
            if (apiUrl.endsWith("api/")) {
                baseUrls.add(0, apiUrl.substring(0, apiUrl.length() - 5));
            } else {
                baseUrls.add(0, apiUrl);
            }
            return baseUrls;
        }
    }

    /**
     * @param callback
     * @return void
     * @Description SDK初始化
     */
    public static void sdkInit(ApiClient.ApiCallback callback) {
        // The map is empty, so this call adds no parameters of its own.
        TreeMap<String, String> params = new TreeMap<>();
        ApiClient.requestWithBackups("/api/user/sdkInit.do?", getBaseUrls(), params, callback);

    }

    /**
     * @param callback
     * @return void
     * @Description 获取token
     */
    public static void getToken(ParamGetUnionToken params, ApiClient.ApiCallback callback) {
        Map<String, String> mParams = new TreeMap<>();
        mParams.put("token", params.getToken());
        // The token is always put, even when null or empty, while extension is added only when
        // non-empty.
        if (!TextUtils.isEmpty(params.getExtension())) {
            mParams.put("extension", params.getExtension());
        }
        ApiClient.requestWithBackups("/api/user/getToken.do?", getBaseUrls(), mParams, callback);
    }



    /***
     * 创建订单
     */
    public static void placeOrder(UnionAccountParams orderParams, ApiClient.ApiCallback callback) {
        // All twelve fields are put unconditionally, so empty or null values still appear as keys.
        Map<String, String> mParams = new TreeMap<>();
        mParams.put("userId", orderParams.getUserId());
        mParams.put("cpOrderId", orderParams.getCpOrderId());
        mParams.put("roleId", orderParams.getRoleId());
        mParams.put("roleName", orderParams.getRoleName());
        mParams.put("roleLevel", orderParams.getRoleLevel());
        mParams.put("zoneId", orderParams.getZoneId());
        mParams.put("zoneName", orderParams.getZoneName());
        mParams.put("money", orderParams.getMoney());
        mParams.put("productId", orderParams.getProductId());
        mParams.put("productName", orderParams.getProductName());
        mParams.put("productDesc", orderParams.getProductDesc());
        mParams.put("extension", orderParams.getExtension());
        ApiClient.requestWithBackups("/api/order/placeOrder.do?", getBaseUrls(), mParams, callback);
    }


    /***
     * 上报角色信息
     */
    public static void reportRole(RoleInfo info, ApiClient.ApiCallback callback) {
        Map<String, String> mParams = new TreeMap<>();
        // Create-role and enter-game both map to opType 1, level-up to 2, exit-game to 3 and
        // rename to 4. Any other data type returns here and nothing is reported.
        if (info.getDataType() == RoleInfo.TYPE_CREATE_ROLE || info.getDataType() == RoleInfo.TYPE_ENTER_GAME) {
            mParams.put("opType", "1");
        } else if (info.getDataType() == RoleInfo.TYPE_LEVEL_UP) {
            mParams.put("opType", "2");
        } else if (info.getDataType() == RoleInfo.TYPE_EXIT_GAME) {
            mParams.put("opType", "3");
        } else if (info.getDataType() == RoleInfo.TYPE_RENAME_Role) {
            mParams.put("opType", "4");
        } else {
            return;
        }

        // Only the data types accepted above reach this point, and the request body comes from
        // ParamBuilder.
        Map<String, String> params = ParamBuilder.buildRoleParams(info);

        // Without a WebSocket URL, every accepted type goes over HTTP with a null callback, so the
        // caller never hears the result.
        if (TextUtils.isEmpty(HostManager.getInstance().getWsUrl())) {
            ApiClient.requestWithBackups("/api/user/roleReport.do?", getBaseUrls(), params, null);
        } else {
            // For enter-game, restart and connect are called before reportRole, and the role info
            // is passed to the connection itself.
            if (info.getDataType() == RoleInfo.TYPE_ENTER_GAME) {
                SocketManager.getInstance().restart();
                SocketManager.getInstance().connect(HostManager.getInstance().getWsUrl(), info);
            }
            // On the socket path, create-role and exit-game events stop here. Only enter-game,
            // level-up and rename are sent, each under the "10001" identifier.
            if ((info.getDataType() == RoleInfo.TYPE_ENTER_GAME) || (info.getDataType() == RoleInfo.TYPE_LEVEL_UP)
                    || (info.getDataType() == RoleInfo.TYPE_RENAME_Role)) {
                SocketManager.getInstance().reportRole("10001", info);
            } else {
                return;
            }
        }
    }


}
