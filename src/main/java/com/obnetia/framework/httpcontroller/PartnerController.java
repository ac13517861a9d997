/*
 * Talks to the partner server for login verification and order creation, adding game identity
 * parameters to every request through putGameParams. authLogin wraps the caller's callback so the
 * verified account is saved into PrileLorConfig before the caller hears of success. reportLogin
 * then connects the socket and sends code 3 to the game. SdkParentOrderId relies on the token from
 * an earlier login and records the new order id in PayController.sOrderId for later state checks.
 */
package com.obnetia.framework.httpcontroller;

import android.content.Context;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.StringUtil;
import com.obnetia.framework.util.ApplicationHolder;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.util.websocket.SocKetUtils;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作方服务器：登录验证和下单。
 */
public class PartnerController {

    /**
     * For each request exactly one of these is called, on the main thread.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String reason);
    }

    /**
     * 用渠道登录拿到的 sq_token 到服务器验证。成功时记下 uid/token/account 并通知游戏 3，失败通知 4。
     */
    public static void authLogin(SortedMap<String, String> params, final SuccessCallback callback) {
        // Writes game_id, partner_id and channel_id into the caller's map in place.
        putGameParams(params);
        DcHttp.post("/login/verify", params, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // saveLogin runs first, so both the caller and reportLogin see the new uid, token
                // and account.
                saveLogin(data);
                callback.onSuccess(data);
                reportLogin();
            }

            @Override
            public void onFaile(String reason) {
                // The game receives code 4 before the caller's onFaile runs.
                reportLoginFailed(reason);
                callback.onFaile(reason);
            }
        });
    }

    /**
     * 下单：回复 data 里有 orderId、payType 和 pay_data
     */
    public static void SdkParentOrderId(SortedMap<String, String> params, DcPayParam payParam, final SuccessCallback callback) {
        putGameParams(params);
        // Token from the last verified login; before any login it is null and goes out as an empty
        // value.
        params.put("token", PrileLorConfig.sToken);
        params.put("cpBill", payParam.getCpBill());
        params.put("productDesc", payParam.getProductDesc());
        params.put("serverId", payParam.getServerId());
        params.put("serverName", payParam.getServerName());
        // The int level is sent as decimal text; for example, 35 becomes "35".
        params.put("roleLevel", String.valueOf(payParam.getRoleLevel()));
        DcHttp.post("/order/create", params, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Overwrites the previous id, so checkState always queries the newest order. A
                // reply without orderId stores "".
                PayController.sOrderId = data.optString("orderId");
                callback.onSuccess(data);
            }

            @Override
            public void onFaile(String reason) {
                callback.onFaile(reason);
            }
        });
    }

    public static void putGameParams(SortedMap<String, String> params) {
        PlatformConfig config = PlatformConfig.getInstance();
        // Read fresh from PlatformConfig on each call, not from PrileLorConfig; missing keys are
        // sent as "".
        params.put("game_id", config.getData("JYSL_GAMEID", ""));
        params.put("partner_id", config.getData("JYSL_PARTNERID", ""));
        params.put("channel_id", config.getData("JYSL_CHANNEL_ID", ""));
    }

    /**
     * 记下服务器确认的账号
     */
    public static void saveLogin(JSONObject data) {
        // optString gives "" for absent fields, so these never become null here.
        PrileLorConfig.sUid = data.optString("uid");
        PrileLorConfig.sToken = data.optString("token");
        PrileLorConfig.sAccount = data.optString("account");
    }

    /**
     * 已验证的登录：连上身份长连接，通知游戏 3 {userid, token, account}
     */
    public static void reportLogin() {
        // Prefers the current Activity and falls back to the Application context.
        Context context = JyslSDK.getInstance().getActivity() != null ? JyslSDK.getInstance().getActivity() : ApplicationHolder.app();
        SocKetUtils.getInstance(context).connect();
        JSONObject result = new JSONObject();
        try {
            result.put("userid", PrileLorConfig.sUid);
            result.put("token", PrileLorConfig.sToken);
            result.put("account", PrileLorConfig.sAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Calls the result callback without a null check, so the game must set one before login.
        JyslSDK.getInstance().getResultCallback().onResult(3, result);
    }

    public static void reportLoginFailed(String reason) {
        DcLogUtil.e("login failed: " + reason);
        // The code 4 payload is built by StringUtil.msgJSON from the reason text.
        JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.msgJSON(reason));
    }
}
