/*
 * Adapts one ThirdProxyManager to the game's GCallback. Game calls such as login, recharge and
 * role upload become proxy calls, and proxy results come back through the Callback methods here
 * and turn into GCallback calls. The singleton owns the proxy, so BstApp's application hooks and
 * the activity hooks forwarded here reach the same object. init must run first, since it stores
 * the activity and the GCallback that later calls rely on.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.GCallback;
import com.norriria.usrcck.util.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道对外入口：持有唯一的 Manager，SDK调用和 BstApp 的应用回调都走它，结果转成 GCallback
 */
public class NorriRiaManager implements ThirdProxyManager.Callback {
    private static final String TAG = "[NorriRia]";
    private static NorriRiaManager instance;

    /**
     * Created with the singleton and never replaced, so the first getInstance call, possibly from
     * BstApp.attachBaseContext, fixes it for the process.
     */
    private final ThirdProxyManager proxy = new Manager();
    private Activity mActivity;
    private GCallback gCallback;

    private NorriRiaManager() {
        // Registered in the constructor, before any init, so proxy results always have a target.
        proxy.setCallback(this);
    }

    public static synchronized NorriRiaManager getInstance() {
        if (instance == null) {
            instance = new NorriRiaManager();
        }
        return instance;
    }

    public ThirdProxyManager getProxy() {
        return proxy;
    }

    public void init(Activity activity, GCallback callback) {
        mActivity = activity;
        // Stored before initSDK runs, so an onInit result delivered during initSDK already finds
        // the GCallback.
        gCallback = callback;
        proxy.setActivity(activity);
        try {
            // A missing or malformed bst_params.json is only logged and leaves APP_ID unchanged. A
            // file without APPID sets it to "" through optString.
            BstConfig.APP_ID = new JSONObject(AssetsUtils.readAssetsString(activity, "bst_params.json")).optString("APPID");
        } catch (Exception e) {
            Log.i(TAG, "bst_params.json: " + e);
        }
        // 需要协议时等 onProtocol(true) 再 initSDK
        if (!proxy.protocol()) {
            proxy.initSDK(activity);
        }
    }

    public void SdkShowLogin() {
        proxy.login();
    }

    public void SdkLogout() {
        proxy.logout();
    }

    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo, String timestamp, String sign) {
        ProxyPay proxyPay = new ProxyPay();
        proxyPay.setFx_order_id(orderInfo.getCpOrderID());
        proxyPay.setGoods_name(orderInfo.getGoodsName());
        proxyPay.setGoods_desc(orderInfo.getGoodsDesc());
        // The amount is copied in yuan unchanged, so 6.48 stays 6.48.
        proxyPay.setOrder_amount(orderInfo.getAmount());
        proxyPay.setExtrasParams(orderInfo.getExtrasParams());
        proxy.pay(toProxyRole(roleData), proxyPay);
    }

    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        proxy.updateRole(toProxyRole(roleData));
    }

    /**
     * Copies only the six fields ProxyRole has. Vip level, party, profession and the other
     * GameRoleData values are not passed on.
     */
    private static ProxyRole toProxyRole(GameRoleData roleData) {
        ProxyRole role = new ProxyRole();
        role.setServerid(roleData.getServerId());
        role.setServername(roleData.getServerName());
        role.setRoleid(roleData.getRoleId());
        role.setRolename(roleData.getRoleName());
        role.setRolelevel(roleData.getRoleLevel());
        role.setRolepower(roleData.getRolePower());
        return role;
    }

    /** 渠道不处理退出时弹确认框：退出 → exit_app，取消 → exit_cancel */
    public void onBackPressed() {
        // true means the channel shows its own exit flow, so no dialog is built.
        if (proxy.exit()) {
            return;
        }
        // Needs the activity stored by init. If the dialog is closed without a button, neither
        // exit_app nor exit_cancel is called.
        new AlertDialog.Builder(mActivity).setTitle("退出游戏").setMessage("确认退出游戏么?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gCallback.exit_app();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gCallback.exit_cancel();
                    }
                }).create().show();
    }

    /**
     * These hooks only forward to the proxy; the host activity must call each one from its
     * matching lifecycle method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        proxy.onActivityConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        proxy.onActivityDestroy();
    }

    public void onNewIntent(Intent intent) {
        proxy.onNewIntent(intent);
    }

    public void onPause() {
        proxy.onActivityPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        proxy.onActivityRestart();
    }

    public void onResume() {
        proxy.onActivityResume();
    }

    public void onStart() {
        proxy.onActivityStart();
    }

    public void onStop() {
        proxy.onActivityStop();
    }

    @Override
    public void onInit(boolean success, ThirdProxyManager.ProxyError error) {
        // The ProxyError is ignored here, because GCallback's init methods take no code or
        // message.
        if (success) {
            gCallback.sdk_init_success();
        } else {
            gCallback.sdk_init_fail();
        }
    }

    @Override
    public void onLogin(boolean success, ProxyLoginInfo info, ThirdProxyManager.ProxyError error) {
        if (!success) {
            // On failure, the proxy's code and message go to the game as given.
            gCallback.sdk_login_fail(error.code, error.msg);
            return;
        }
        try {
            // Only the uid reaches the game; the ext JSON in ProxyLoginInfo is dropped.
            gCallback.sdk_login_success(info.getUid());
        } catch (JSONException e) {
            Log.e(TAG, "sdk_login_success", e);
            // A JSONException from the game's handler is reported as a login failure with code 0,
            // the code ProxyError uses for failure.
            gCallback.sdk_login_fail(0, e.getMessage());
        }
    }

    @Override
    public void onLogout(boolean success, ThirdProxyManager.ProxyError error) {
        // A failed logout is only logged; the game hears of a logout only on success.
        Log.i(TAG, "onLogout: " + success + " " + error.msg);
        if (success) {
            gCallback.sdk_logout();
        }
    }

    @Override
    public void onUpdateRole(boolean success, ProxyRole role, ThirdProxyManager.ProxyError error) {
        // Role update results are only logged, and no GCallback method is called.
        Log.i(TAG, "onUpdateRole: " + success + " " + role + " " + error.msg);
    }

    @Override
    public void onPay(boolean success, String orderId, ThirdProxyManager.ProxyError error) {
        if (success) {
            gCallback.sdk_recharge_success(orderId);
        } else {
            gCallback.sdk_recharge_fail(error.code, error.msg);
        }
    }
}
