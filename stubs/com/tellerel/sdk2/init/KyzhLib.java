/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tellerel.sdk2.SdkData;
import com.tellerel.sdk2.Urls;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.utils.RequestUtils;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The SDK's entry. Sign-in has no screen here: it signs in the account last used on this device
 * (the server creates a new one the first time). Answers come on the UI thread.
 */
public class KyzhLib {
    private static LogoutListener changeAmountListener;
    private static AccountListener changeSmallListener;
    private static PayListener payListener;

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    public static void init(Activity activity, String appId, String loginKey, String channel,
                            boolean landscape, boolean debug, InitListener listener) {
        SdkData.appId = appId;
        SdkData.loginKey = loginKey;
        listener.success();
    }

    public static void startLogin(AccountListener listener) {
        login(prefs().getString("account", ""), "", listener);
    }

    /** The floating window's "switch small account": signs in small account name of the current user. */
    public static void switchSmallAccount(String small) {
        login(SdkData.user == null ? prefs().getString("account", "") : SdkData.user.getAccount(), small, changeSmallListener);
    }

    /** The floating window's "change account": signs out; the next sign-in makes a new account. */
    public static void changeAccount() {
        SdkData.user = null;
        prefs().edit().remove("account").apply();
        changeAmountListener.success();
    }

    public static void logOut(LogoutListener listener) {
        SdkData.user = null;
        listener.success();
    }

    public static void openFloatingView(Activity activity) {
    }

    public static void closeFloatingView(Activity activity) {
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String rolePower,
                                    String serverId, String serverName, final GuestLoginListener listener) {
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("token", SdkData.user == null ? "" : SdkData.user.getToken());
        params.put("rolename", roleName);
        params.put("roleid", roleId);
        params.put("rolelevel", roleLevel);
        params.put("rolepower", rolePower);
        params.put("serverid", serverId);
        params.put("servername", serverName);
        request(Urls.roleUrl, params, new Answer() {
            @Override
            public void done(JSONObject data, String error) {
                if (error == null) listener.success();
                else listener.error(error);
            }
        });
    }

    /** Opens the H5 cashier; the cashier screen reports to listener through getPayListener(). */
    public static void startPayWeb(Activity activity, String orderId, String serverId, String price,
                                   String roleId, String extras, PayListener listener) {
        payListener = listener;
        if (SdkData.user == null) {
            listener.error("未登录");
            return;
        }
        KyzhPayWebActivity.launch(activity, orderId, serverId, price, extras, roleId);
    }

    public static PayListener getPayListener() {
        return payListener;
    }

    private static SharedPreferences prefs() {
        return KyzhSdk.getContext().getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    private static void login(String account, String small, final AccountListener listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("account", account);
        params.put("small", small);
        request(Urls.loginUrl, params, new Answer() {
            @Override
            public void done(JSONObject data, String error) {
                if (error != null) {
                    listener.error(error);
                    return;
                }
                SdkData.user = new SdkData.User(data.optString("account"), data.optString("openid"), data.optString("token"));
                prefs().edit().putString("account", SdkData.user.getAccount()).apply();
                listener.success(SdkData.user.getToken(), SdkData.user.getUid());
            }
        });
    }

    /** Answers with the reply's data, or an error text. */
    private static void request(String url, TreeMap<String, String> params, final Answer answer) {
        RequestUtils.postAsync(url, params, new RequestUtils.Answer() {
            @Override
            public void done(JSONObject reply) {
                if (reply == null) answer.done(null, "network error");
                else if (reply.optInt("code") != 1) answer.done(null, reply.optString("msg", "error"));
                else answer.done(reply.optJSONObject("data"), null);
            }
        });
    }

    private interface Answer {
        void done(JSONObject data, String error);
    }
}
