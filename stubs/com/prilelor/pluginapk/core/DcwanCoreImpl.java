/*
 * Stand-in for the plug-in core of the downloadable SDK file (its class loaded by name through the
 * plug-in class loader, which falls back to the app for classes the file lacks). It is a small
 * working core built on the app's own parts: its login opens the simple login (LoginManager), its
 * pay creates the order on the partner server and opens the web pay dialog (simplePayment), and it
 * reports through JyslSDK's result callback. It uses the host services DcCore hands it: config
 * fields by name and the OAID (ISdkInner), statistics, user data, one-click login, and the plug-in
 * service.
 */
package com.prilelor.pluginapk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.openapi.JyslSDK;
import com.obnetia.simplepart.date.IEvent;
import com.obnetia.simplepart.manager.LoginManager;
import com.obnetia.simplepart.pay.simplePayment;
import com.prilelor.Sinterface.DrataLixInterface;
import com.prilelor.Sinterface.ISdkInner;
import com.prilelor.Sinterface.ISdkJiYanInterface;
import com.prilelor.Sinterface.ISdkStatistticInterface;
import com.prilelor.Sinterface.ISdkUserDate;
import com.prilelor.Sinterface.JiYanCallback;
import com.prilelor.shenqi.plugin.ProxyPayPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DcwanCoreImpl implements DrataLixInterface, JiYanCallback {
    private static final String TAG = "DcwanCore";
    private static final DcwanCoreImpl sInstance = new DcwanCoreImpl();

    ISdkInner mInner;
    ISdkStatistticInterface mStatistics;
    ISdkUserDate mUserDate;
    ISdkJiYanInterface mJiYan;
    DrataLixInterface mHostCallback;
    private Map<String, String> mConfig = new HashMap<>();
    private Activity mActivity;

    public static DcwanCoreImpl getInstance() {
        return sInstance;
    }

    // ---------------- handed over by the host's DcCore ----------------

    public void setHostServices(ISdkInner inner, ISdkStatistticInterface statistics, ISdkUserDate userDate,
                                ISdkJiYanInterface jiYan, DrataLixInterface hostCallback) {
        mInner = inner;
        mStatistics = statistics;
        mUserDate = userDate;
        mJiYan = jiYan;
        mHostCallback = hostCallback;
    }

    public void setSdkConfig(Map<String, String> config) {
        mConfig = config == null ? new HashMap<String, String>() : config;
    }

    private String config(String key) {
        String value = mConfig.get(key);
        return value == null ? "" : value;
    }

    private String hostString(String field) {
        Object value = mInner.getDcConfig(field);
        return value == null ? "" : value.toString();
    }

    private static void result(int code, JSONObject data) {
        JyslSDK.getInstance().getResultCallback().onResult(code, data);
    }

    private static JSONObject json(String... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    // ---------------- init, account, pay ----------------

    /**
     * Copies the game's identity into the host config, starts statistics, one-click login, the OAID
     * service and the plug-in service, then reports 1 {game_id, partner_id, channel_id, game_pkg}
     * (2 without a game id).
     */
    @Override
    public void IninSDK(Activity activity) {
        mActivity = activity;
        mInner.setDcConfig("JYSL_GAMEID", config("JYSL_GAMEID"));
        mInner.setDcConfig("JYSL_PARTNERID", config("JYSL_PARTNERID"));
        mInner.setDcConfig("JYSL_CHANNEL_ID", config("JYSL_CHANNEL_ID"));
        String gameId = hostString("JYSL_GAMEID");
        if (TextUtils.isEmpty(gameId)) {
            result(2, json("msg", "缺少游戏配置 JYSL_GAMEID"));
            return;
        }
        mStatistics.initStatistics(activity);
        mJiYan.initAppPlug(activity);
        mInner.startOaid();
        mInner.startService(activity, DcCoreService.class.getName());
        mInner.setDcConfig("sIsInit", true);
        result(1, json("game_id", gameId, "partner_id", hostString("JYSL_PARTNERID"),
                "channel_id", hostString("JYSL_CHANNEL_ID"), "game_pkg", config("JYSL_GAME_PKG")));
    }

    @Override
    public void initChannelSDK() {
    }

    /**
     * One-click login is offered first; the account dialog is there for when it is not available
     * and, once used, closes the one-click page. The simple login reports 3 or 4 itself; leaving
     * the dialog with 失败 reports 4.
     */
    @Override
    public void login(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : mActivity;
        mJiYan.openLoginAuth(this);
        LoginManager.login(activity, new IEvent() {
            @Override
            public void callEvent(int type, String account, String password) {
                mJiYan.dismissAuthActivity();
                if (type == 0) {
                    result(4, json("msg", "取消登录"));
                } else if (type == 2) {
                    mStatistics.registerEvent("account", true);
                }
            }
        });
    }

    /**
     * Clears the session in the host config, turns off auto login for the last user, reports 7.
     */
    @Override
    public void logout() {
        String uid = hostString("sUid");
        String account = hostString("sAccount");
        mInner.setDcConfig("sUid", null);
        mInner.setDcConfig("sToken", null);
        mInner.setDcConfig("sAccount", null);
        mInner.setDcConfig("sIsLogin", false);
        LoginManager.isLogin = false;
        String last = mUserDate.getUserData();
        if (last != null) {
            try {
                JSONObject user = new JSONObject(last);
                user.put("isAuto", false);
                mUserDate.saveDatatoFile(user.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result(7, json("uid", uid, "account", account));
    }

    /**
     * payInfo: the DcPayParam as JSON. Creates the order for the logged-in user, then opens the web
     * pay page; the page reports 9 or 11. Without a login: 11 and the login dialog.
     */
    @Override
    public void pay(String payInfo) {
        final DcPayParam payParam = new Gson().fromJson(payInfo, DcPayParam.class);
        String uid = hostString("sUid");
        if (TextUtils.isEmpty(uid)) {
            result(11, json("msg", "请先登录"));
            login(mActivity);
            return;
        }
        ProxyPayPlugin.payOrderId(mActivity, uid, payParam, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject payData = data.optJSONObject("pay_data");
                String payUrl = payData == null ? "" : payData.optString("payUrl");
                if (TextUtils.isEmpty(payUrl)) {
                    result(11, json("msg", "支付地址为空"));
                    return;
                }
                simplePayment payment = new simplePayment(mActivity, data.optString("payType", "1"), data.optString("orderId"));
                payment.setWebUrl(payUrl);
                payment.show();
            }

            @Override
            public void onFaile(String reason) {
                DcLogUtil.e(TAG, "order failed: " + reason);
            }
        });
    }

    // ---------------- roles: statistics ----------------

    @Override
    public void createRole() {
        mStatistics.createRoleEvent();
    }

    @Override
    public void enterGame() {
        mStatistics.enterGameEvent();
    }

    @Override
    public void roleUpLevel() {
        mStatistics.roleUpEvent();
    }

    @Override
    public void arriveRole() {
        mStatistics.logAction("arriveRole");
    }

    @Override
    public void ClickEnterGameButton() {
        mStatistics.logAction("ClickEnterGameButton");
    }

    @Override
    public void CheckUpdateStart() {
        mStatistics.logAction("CheckUpdateStart");
    }

    @Override
    public void CheckUpdateFinish() {
        mStatistics.logAction("CheckUpdateFinish");
    }

    // ---------------- pages ----------------

    /** 联系客服: the plug-in's own screen, started the way the game starts plug-in screens */
    @Override
    public void callMessage() {
        Intent intent = new Intent(mActivity, DcCustomerActivity.class);
        JyslSDK.getInstance().startActivity(intent);
        mActivity.startActivity(intent);
    }

    @Override
    public void Guestionnaire(SortedMap<String, String> params) {
        mStatistics.logAction("Guestionnaire " + params);
    }

    @Override
    public void openUserAgreement() {
        DcLogUtil.d(TAG, "openUserAgreement");
    }

    @Override
    public void openPrivacyPolicy() {
        DcLogUtil.d(TAG, "openPrivacyPolicy");
    }

    @Override
    public void showFloat() {
        DcLogUtil.d(TAG, "showFloat");
    }

    @Override
    public void closeFloat() {
        DcLogUtil.d(TAG, "closeFloat");
    }

    @Override
    public void showTips(boolean isShow) {
        DcLogUtil.d(TAG, "showTips " + isShow);
    }

    @Override
    public void showMarqueeView(JSONObject obj) {
        DcLogUtil.d(TAG, "showMarqueeView " + obj);
    }

    @Override
    public void showHealthTip() {
        DcLogUtil.d(TAG, "showHealthTip");
    }

    @Override
    public void closeHealthTip() {
        DcLogUtil.d(TAG, "closeHealthTip");
    }

    @Override
    public void getCertificationInfo() {
        DcLogUtil.d(TAG, "getCertificationInfo");
    }

    @Override
    public void openIdCheck() {
        DcLogUtil.d(TAG, "openIdCheck");
    }

    // ---------------- application and lifecycle ----------------

    @Override
    public boolean isSupportPlugin() {
        return true;
    }

    @Override
    public void attachBaseContext(Context context, Application application) {
        DcLogUtil.d(TAG, "attachBaseContext");
    }

    @Override
    public void applicationOnCreate(Context context, Application application) {
        mStatistics.initMedia(application);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        mStatistics.eventOnResume(mActivity);
    }

    @Override
    public void onPause() {
        mStatistics.eventOnPause(mActivity);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mStatistics.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
