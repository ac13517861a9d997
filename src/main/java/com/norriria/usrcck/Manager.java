/*
 * Connects the ThirdProxyManager proxy calls to the KyzhLib SDK. Each SDK listener result becomes
 * one of the parent's onInit, onProtocol, onLogin, onLogout, onUpdateRole or onPay reports, with
 * code 1 for success and 0 for failure. init() reads the app id and login key from assets,
 * registers the two account-change listeners and then starts the SDK. The isProtocol flag decides
 * whether a successful init is reported as a protocol result or an init result. An account
 * delivered by the change listener is held in mUid and mToken until the next login() reports it.
 */
package com.norriria.usrcck;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.norriria.usrcck.util.AssetsUtils;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;

import org.json.JSONObject;

public class Manager extends ThirdProxyManager {
    private static final String TAG = "[NorriRia]";
    /**
     * Token from the change listener, kept only until the next login() uses it and clears it.
     */
    private String mToken;
    /**
     * OpenId from the change listener. A non-empty value makes login() skip KyzhLib.startLogin
     * once, and login() then resets it to null.
     */
    private String mUid;
    /**
     * True while an init started by protocol() has not failed. While it is true, a successful init
     * goes to onProtocol(true) instead of onInit. Both failure paths in init() reset it to false.
     */
    private boolean isProtocol;
    private ProxyPay mProxyPay;
    private boolean isSwitchAccount;

    /**
     * Sets isProtocol before calling init() so that init success is routed to onProtocol. It
     * returns true at once, whatever init later reports through its callbacks.
     */
    @Override
    public boolean protocol() {
        isProtocol = true;
        Log.i(TAG, "protocol");
        this.init();
        return true;
    }

    @Override
    public void initSDK(Context context) {
        Log.i(TAG, "initSDK");
        // After protocol() has already run init() successfully, this only reports success and
        // does not initialise the SDK again. A failed init clears isProtocol, so this inits again.
        if (isProtocol) {
            onInit(true, newError(1, "init success"));
        } else {
            this.init();
        }
    }

    /**
     * A missing file, bad JSON or absent key leaves appid or loginkey null or empty, which sends
     * the call into the failure branch. Both change listeners are registered before KyzhLib.init,
     * and calling init again registers them anew.
     */
    public void init() {

        String appid = null;
        String loginkey = null;
        // Every exception is swallowed here, so read or parse errors show up only as the
        // empty-params failure below.
        try {
            String json = AssetsUtils.readAssetsString(mActivity, "bst_params.json");
            JSONObject jsonObject = new JSONObject(json);

            appid = jsonObject.optString("APPID");
            loginkey = jsonObject.optString("LOGIN_KEY");

        } catch (Exception e) {

        }
        // Missing or empty params stop here and report a failed init.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(loginkey)) {

            Log.i(TAG, "init failed: appid or loginKey is null");
            isProtocol = false;
            onInit(false, newError(0, "init failed: appid or loginKey is null"));
            return;
        }

        // Success closes the floating view and reports a successful logout. An error reports a
        // failed logout carrying the SDK message.
        KyzhLib.setChangeAmountListener(new LogoutListener() {

            @Override
            public void success() {
                Log.i(TAG, "ChangeAmount success: ");
                KyzhLib.closeFloatingView(mActivity);
                onLogout(true, newError(1, ""));
            }

            @Override
            public void error(String msg) {
                Log.i(TAG, "ChangeAmount error: " + msg);
                onLogout(false, newError(0, msg));

            }
        });


        // Success here also stores openId and token. The next login() then reports this account
        // directly instead of calling KyzhLib.startLogin.
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(String token, String openId) {
                Log.i(TAG, "setChangeSmallListener:uid: " + openId);
                mUid = openId;
                mToken = token;
                KyzhLib.closeFloatingView(mActivity);

                onLogout(true, newError(1, ""));

            }

            @Override
            public void error(String msg) {
                Log.i(TAG, "setChangeSmallListener error: " + msg);
                onLogout(false, newError(0, msg));

            }
        });

        // On failure this always reports onInit(false) and clears isProtocol, so a later initSDK()
        // runs init again rather than reporting success.
        KyzhLib.init(mActivity, appid, loginkey, "", true, true, new InitListener() {
            @Override
            public void success() {
                Log.i(TAG, "init:success");
                if (isProtocol) {
                    onProtocol(true);
                } else {
                    onInit(true, newError(1, "init success"));
                }

            }

            @Override
            public void error() {
                Log.i(TAG, "init:error");
                isProtocol = false;
                onInit(false, newError(0, "init failed"));

            }
        });

    }

    @Override
    public void showFloat(boolean isShow) {
    }

    /**
     * A waiting change-listener account is reported at once and both fields are cleared. Only the
     * first login() after such a change skips the SDK login; every other call passes the SDK
     * result to doLogin or reports a failed login.
     */
    @Override
    public void login() {
        Log.i(TAG, "login");
        if (!TextUtils.isEmpty(mUid)) {
            doLogin(mUid, mToken);
            mUid = null;
            mToken = null;
            return;
        }

        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String token, String openId) {
                Log.i(TAG, "onLogin success: " + openId);
                doLogin(openId, token);
            }

            @Override
            public void error(String msg) {
                Log.i(TAG, "onLogin error: " + msg);
                onLogin(false, null, newError(0, msg));

            }
        });
    }

    /**
     * Reports success before opening the floating view, using an empty JSON object as ext. Any
     * exception in these steps reports a failed login.
     */
    private void doLogin(String openId, String token) {
        try {
            final ProxyLoginInfo proxyLoginInfo = new ProxyLoginInfo();
            //获取登录成功后的用户ID
            proxyLoginInfo.setUid(token);
            //可选字段：存扩展信息
            String ext = new JSONObject().toString();
            proxyLoginInfo.setExt(ext);

            Log.i(TAG, "login mActivity:" + mActivity);
            onLogin(true, proxyLoginInfo, newError(1, "login success"));
            KyzhLib.openFloatingView(mActivity);
        } catch (Exception e) {
            Log.e(TAG, "login onFinish error:" + mActivity, e);
            onLogin(false, null, newError(0, "login error"));
        }
    }

    //切换账号，要求是登录注销调SDK的注销接口，而不是自身注销
    @Override
    public void logout() {
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                Log.i(TAG, "logout success: ");
                KyzhLib.closeFloatingView(mActivity);
                onLogout(true, newError(1, ""));
            }

            @Override
            public void error(String msg) {
                Log.i(TAG, "error: " + msg);
                onLogout(false, newError(0, msg));

            }
        });
    }

    /**
     * The flag is set before the normal SDK logout, so a switch is reported through onLogout just
     * like a plain logout.
     */
    @Override
    public void switchAccount() {
        isSwitchAccount = true;
        logout();
    }

    /**
     * super.updateRole runs before the push. Both callbacks report the inherited mProxyRole field
     * rather than the argument, and on error the SDK message is logged but replaced by fixed text
     * in the report.
     */
    @Override
    public void updateRole(ProxyRole proxyRole) {
        super.updateRole(proxyRole);
        Log.i(TAG, "updateRole -- proxyRole:" + proxyRole.toString());

        String serverId = proxyRole.getServerid();
        String serverName = proxyRole.getServername();
        KyzhLib.pushRoleInfo(proxyRole.getRolename(), proxyRole.getRoleid(), proxyRole.getRolelevel(), proxyRole.getRolepower(), serverId,serverName, new GuestLoginListener() {
            @Override
            public void success() {
                Log.i(TAG, "onUpRole success:");
                onUpdateRole(true, mProxyRole, newError(1, "update role success"));
            }

            @Override
            public void error(String msg) {
                Log.i(TAG, "onUpRole error:" + msg);
                onUpdateRole(false, mProxyRole, newError(0, "update role failed"));


            }
        });
    }

    /**
     * The price is the order amount's string form, built by concatenation. It is passed with the
     * order id, server id, role id and extras to KyzhLib.startPayWeb.
     */
    @Override
    public void pay(ProxyRole proxyRole, final ProxyPay proxyOrder) {
        Log.i(TAG, "pay -- proxyRole:" + proxyRole.toString());
        Log.i(TAG, "pay -- proxyPay:" + proxyOrder.toString());
        // The last order is kept in this field; each callback reports the order it was started
        // with.
        mProxyPay = proxyOrder;
        String price = proxyOrder.getOrder_amount() + "";
        Log.i(TAG, "pay -- price:" + price);
        String serverId = proxyRole.getServerid();
        String roleId =  proxyRole.getRoleid();

        KyzhLib.startPayWeb(mActivity, proxyOrder.getFx_order_id(), serverId,price,roleId, proxyOrder.getExtrasParams(), new PayListener() {
            @Override
            public void success(String extras) {
                Log.e(TAG, "onPayment success:");
                onPay(true, proxyOrder.getFx_order_id(), newError(1, "pay success"));
            }

            @Override
            public void error(String msg) {
                Log.e(TAG, "onPayment error:" + msg);
                onPay(false, proxyOrder.getFx_order_id(), newError(0, msg));
            }
        });
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
    }

    /**
     * KyzhSdk.init needs only the Application, so it runs at app creation, separately from
     * KyzhLib.init, which needs mActivity.
     */
    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        KyzhSdk.init(application);
    }


    /**
     * The activity callbacks from here on either do nothing or only forward to the parent; none of
     * them calls the SDK.
     */
    @Override
    public void onActivityStart() {
    }


    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
