/*
 * Connects the game host to the union SDK. It forwards activity lifecycle events, runs init,
 * login, payment, logout and exit, and reports role data. The game calls in through InitSDK,
 * initChannelSDK, login, pay and the role methods. The union SDK answers through one shared
 * listener, which passes results back to the game via JyslSDK's result callback. Login needs a
 * second step: the SDK token is checked with the server, and only then is the uid/account pair
 * recorded. Payment first fetches an order id from the server and then hands it to the SDK. Nearly
 * every path reads mActivity, so InitSDK or onCreate must run before anything else does useful
 * work.
 */
package com.prilelor.shenqi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obnetia.framework.DcInit;
import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.StringUtil;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.shenqi.plugin.ProxyPayPlugin;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.constant.FuncType;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.open.game.SQUnionSdk;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道的代理类
 * */
public class ProxyPluginSDK {

    private final String TAG = "9130-shenqi";
    /**
     * volatile makes sure a thread reading instance outside the lock sees a fully built object,
     * which the double-checked getInstance depends on.
     */
    private static volatile ProxyPluginSDK instance;// 单例
    private final Handler handler= new Handler(Looper.getMainLooper());
    /**
     * Taken from JyslSDK in onCreate and InitSDK. While it is null, the lifecycle forwards, pay,
     * logout and the SDK part of onBackPressed do nothing.
     */
    private Activity mActivity;
    /**
     * Copied from PrileLorConfig after each successful token check, and sent back to the game when
     * the account logs out or switches; null before the first check.
     */
    private String mUid;
    private String mAccount;
    /**
     * Set together with sQNewToken by onSwitchAccount, and cleared together by the next login() so
     * the switched token is checked only once.
     */
    private boolean mIsReLogin = false;
    private String sQNewToken = "";
    // One listener for the process: the union SDK keeps every listener it is given, so a listener
    // made per init call would report each result once more after every further init.
    private SQUnionSDKListener mSqListener;


    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building their own instance.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            synchronized (ProxyPluginSDK.class) {
                if (instance == null) {
                    instance = new ProxyPluginSDK();
                }
            }
        }
        return instance;
    }

    public void onSaveInstanceState(Bundle storeState) {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Refreshes the stored activity from the host before forwarding, so this is one of the two
        // places that arm the null checks below.
        mActivity = JyslSDK.getInstance().getActivity();
        SQUnionSdk.getInstance().onCreate(mActivity);
    }

    public void onStart(){
        // Each lifecycle forward below is skipped until an activity has been stored, even where
        // the SDK call does not take the activity.
        if(null != mActivity){
            SQUnionSdk.getInstance().onStart(mActivity);
        }
    }
    public void onRestart(){
        if(null != mActivity){
            SQUnionSdk.getInstance().onRestart(mActivity);
        }
    }
    public void onResume(){
        if(null != mActivity){
            SQUnionSdk.getInstance().onResume(mActivity);
        }
    }
    public void onPause(){
        if(null != mActivity){
            SQUnionSdk.getInstance().onPause(mActivity);
        }
    }
    public void onStop(){
        if(null != mActivity){
            SQUnionSdk.getInstance().onStop(mActivity);
        }
    }
    public void onDestroy(){
        if(null != mActivity){
            SQUnionSdk.getInstance().onDestroy(mActivity);
        }
    }

    public void onNewIntent(Intent intent){
        if(null != mActivity){
            SQUnionSdk.getInstance().onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(null != mActivity){
            SQUnionSdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig){
        if(null != mActivity){
            SQUnionSdk.getInstance().onConfigurationChanged(newConfig);
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(null != mActivity){
            SQUnionSdk.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void attachBaseContext(Context context) {
    }

    public void applicationOnCreate(Context context) {
    }


    // ------------------------------调用支付--------------------------------
    /**
     * 支付之前先获取orderId
     * @param payParam
     */
    public void pay(DcPayParam payParam) {

        // With no activity the request is dropped and the game gets no result.
        if (mActivity == null) {
            return;
        }


        //先判断是否登录，如果没有登录，重新调登录流程
        if (TextUtils.isEmpty(PrileLorConfig.sUid) || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            // The payment is not retried after this login; the game has to call pay again once
            // login completes.
            login();
            return;
        }

        DcLogUtil.d(TAG , "start get orderId");
        // Asynchronous. The order request runs first and only its success callback starts the SDK
        // payment.
        ProxyPayPlugin.payOrderId(mActivity, PrileLorConfig.sUid, payParam, new PartnerController.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        DcLogUtil.d("get orderId success");
                        try {
                            // A missing orderId becomes an empty string rather than an exception.
                            String orderId = data.has("orderId") ? data.getString("orderId") : "";
                            payParam.setOrderID(orderId);
                            // Defaults to 1 when the server sends no payType. For example, payType
                            // 5 falls to default and pays through the SDK, while 2 or 3 start
                            // nothing and send no result from here.
                            int payType = 1;
                            if(data.has("payType")){
                                payType = data.getInt("payType");
                            }
                            // getJSONObject throws when pay_data is absent; the catch below only
                            // prints it, so no payment starts and the game hears nothing.
                            JSONObject pay_data = data.getJSONObject("pay_data");

                            // A missing callBackUrl leaves the notify URL empty instead of failing
                            // the payment.
                            String callback_url = "";
                            if(pay_data.has("callBackUrl")){
                                callback_url = pay_data.getString("callBackUrl");
                            }
                            DcLogUtil.d(TAG,"get orderId => get callback_url is success? => " + !TextUtils.isEmpty(callback_url));
                            payParam.setPayNotifyUrl(callback_url);

                            switch (payType) {
                                case 1:
                                    sdkPay(payParam);
                                    break;
                                case 2:
                                case 3:
                                    //这两种支付方式在这里不处理
                                    break;
                                default:
                                    //默认都走SDK支付
                                    sdkPay(payParam);
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(String reason) {
                        // Only logged here: ProxyPayPlugin.payOrderId has already sent 11 to the game.
                        DcLogUtil.e("get orderId failed - Exception: " + reason);
                    }
                }
        );

    }

    /**
     * 调用三方SDK支付
     * 
     * 填写支付的参数
     * @param payParam
     */
    private void sdkPay(DcPayParam payParam) {
        // getPrice() is scaled by 100 and rounded to the nearest int, so 6.0 becomes 600. Rounding
        // keeps a float product that falls a hair below a whole number from losing one unit, as a
        // cast would.
        int money = Math.round(payParam.getPrice() * 100);
        //给厂商充值的基本数据
        PayInfo sqPayInfo = new PayInfo();
        sqPayInfo.setOrderID(payParam.getOrderID());
        // The quantity is fixed at 1, and the order id fills both the order field and the
        // extension field.
        sqPayInfo.setBuyNum(1);
        sqPayInfo.setExtension(payParam.getOrderID());
        sqPayInfo.setPrice(money);
        sqPayInfo.setProductId(payParam.getProductId());
        sqPayInfo.setProductName(payParam.getProductName());
        sqPayInfo.setProductDesc(payParam.getProductDesc());
        sqPayInfo.setPayNotifyUrl(payParam.getPayNotifyUrl());
        //得到RoleInfo实例
        RoleInfo sqRoleInfo = new RoleInfo();
        // Role fields that DcPayParam does not carry are filled with fixed values: balance and VIP
        // "0", profession "无", and both times 0.
        sqRoleInfo.setRoleBalance("0");
        sqRoleInfo.setRoleId(payParam.getRoleId());
        sqRoleInfo.setRoleLevel(payParam.getRoleLevel());
        sqRoleInfo.setRoleName(payParam.getRoleName());
        sqRoleInfo.setVip("0");
        sqRoleInfo.setRoleProfession("无");
        sqRoleInfo.setRoleCreateTime(0L);
        sqRoleInfo.setRoleLevelUpTime(0L);
        sqRoleInfo.setServerId(payParam.getServerId());
        sqRoleInfo.setServerName(payParam.getServerName());
        sqRoleInfo.setExtend("");
        SQUnionSdk.getInstance().pay(mActivity, sqPayInfo, sqRoleInfo);
    }

    // ------------------------------可选页面--------------------------------
    /**
     * 游戏退出，交给SDK处理
     */
    public boolean onBackPressed() {
        //退出SDK
        if(mActivity == null){
            // Both branches return true, so the caller always treats the back press as handled.
            // The exit outcome arrives later through onExitSuccess or onExitFailed.
            return true;
        }
        SQUnionSdk.getInstance().exit(mActivity);
        return true;
    }

    /**
     * Each call builds a fresh listener, but only the first one built is ever kept and passed to
     * init; later calls reuse it.
     */
    public void initChannelSDK() {

        // 初始化SQUnion SDK
        SQUnionSDKListener sqListener = new SQUnionSDKListener() {
            @Override
            public void onInitSuccess() {
                DcLogUtil.d(TAG, "初始化成功");
                // The init flag is set before the game is told, so it is already true when code 1
                // arrives with the game, partner and channel ids.
                PrileLorConfig.getInstance().setIsInit(true);
                JSONObject sdkInfo = new JSONObject();

                try{
                    sdkInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                    sdkInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                    sdkInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                    // game_pkg falls back to an empty string when the platform config lacks
                    // JYSL_GAME_PKG.
                    sdkInfo.put("game_pkg",PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                    JyslSDK.getInstance().getResultCallback().onResult(1,sdkInfo);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitFailed(String message) {
                // The failure message is both shown as a toast and passed to the game as JSON
                // under code 2.
                DcToast.showMessage(mActivity, message);
                JyslSDK.getInstance().getResultCallback().onResult(2, StringUtil.msgJSON(message));
            }

            @Override
            public void onLoginSuccess(final String token) {
                //登录成功，获取token，用token进行登录游戏服务器验证
                try {
                    DcLogUtil.d(TAG, "登录成功");
                    //api回调登录
                    SortedMap<String, String> data = new TreeMap<String, String>();
                    data.put("sq_token", token);

                    loginVerifyToken(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only exceptions thrown while building the request or starting verification
                    // land here; they are shown as a toast and the game gets no result.
                    DcToast.showMessage(mActivity, e.getMessage());
                }
            }

            @Override
            public void onLoginFailed(String message) {
                DcToast.showMessage(mActivity, message);
                // Code 4 carries the SDK's failure message to the game.
                JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.msgJSON(message));
            }

            //支付成功，通知游戏
            @Override
            public void onPaySuccess(String message) {

                DcLogUtil.d(TAG, "支付成功");
                // Result code 9 reports payment success, 11 failure and 13 a cancel.
                JyslSDK.getInstance().getResultCallback().onResult(9,
                        StringUtil.toJSON("{msg:'支付成功'}"));
            }

            @Override
            public void onPayCancel() {
                //渠道取消支付
                DcLogUtil.d(TAG, "支付取消");
                JyslSDK.getInstance().getResultCallback().onResult(13,
                        StringUtil.toJSON("{msg:'支付取消'}"));
            }

            //支付失败，通知游戏
            @Override
            public void onPayFailed(String message) {

                DcLogUtil.e(TAG, "支付失败: "+message);
                JyslSDK.getInstance().getResultCallback().onResult(11,
                        StringUtil.toJSON("{msg:'支付失败'}"));
            }

            @Override
            public void onExitSuccess() {
                //APP处理退出
                if (mActivity != null) {
                    mActivity.finish();
                }
                // The process is killed right after finishing the activity, so nothing after this
                // call runs, including System.exit.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onExitFailed() {
                //退出失败，APP处理
            }

            @Override
            public void onSwitchAccount(String token) {
                //切换账号回调
                DcLogUtil.d(TAG, "切换账号成功");
                // Set these before the login() call below, which verifies the new token.
                mIsReLogin = true;
                sQNewToken = token;

                // Reports an exit for the role last stored as level-up info; submitRoleData skips
                // this when no such role exists.
                submitRoleData(PrileLorConfig.onLevelUpRoleInfo, RoleInfo.TYPE_EXIT_GAME);

                PrileLorConfig.getInstance().setIsLogin(false);
                JSONObject sdkInfo = new JSONObject();
                try{
                    // mUid and mAccount still hold the previous account here, so code 7 tells the
                    // game which account left.
                    sdkInfo.put("uid",mUid);
                    sdkInfo.put("account",mAccount);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7,sdkInfo);

                //表示H5
                String gameType= PlatformConfig.getInstance().getData("Game_Type", "h5");
                if(gameType.equals("h5")){
                    login();
                }

            }

            @Override
            public void onLogout() {
                // Same sequence as onSwitchAccount, except no token is stored, so the H5 login()
                // below opens the login panel.
                DcLogUtil.d(TAG, "注销成功");
                //登出回调
                submitRoleData(PrileLorConfig.onLevelUpRoleInfo, RoleInfo.TYPE_EXIT_GAME);

                PrileLorConfig.getInstance().setIsLogin(false);
                JSONObject sdkInfo = new JSONObject();
                try{
                    sdkInfo.put("uid",mUid);
                    sdkInfo.put("account",mAccount);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7,sdkInfo);

                //表示H5
                String gameType= PlatformConfig.getInstance().getData("Game_Type", "h5");
                if(gameType.equals("h5")){
                    login();
                }

            }

            @Override
            public void onLogoutFailed(String message) {
                //注销失败
            }

            @Override
            public void onOtherResult(int resultCode, String type, Object data) {
                //其他回调，可忽略
            }
        };

        // Keeps the first listener for the life of the process, so repeated init calls register
        // the same object.
        if (mSqListener == null) {
            mSqListener = sqListener;
        }
        // The SDK gets mActivity as it stands, which is null unless InitSDK or onCreate ran first.
        SQUnionSdk.getInstance().init(mActivity, mSqListener);
    }

    public void login() {
        // After onSwitchAccount the SDK has already logged the new account in, so the first
        // login() after it verifies the new token with the server and shows no panel. For H5 games
        // onSwitchAccount makes that call itself. Otherwise the flag stays set until the game next
        // calls login().
        if(mIsReLogin && !TextUtils.isEmpty(sQNewToken))
        {
            //切换账号后已由SDK登录，不再弹出登录界面，验证新账号的token
            SortedMap<String, String> data = new TreeMap<String, String>();
            data.put("sq_token", sQNewToken);
            // The flags are cleared before verifying. If the check fails for an H5 game, onFaile
            // calls login() again, and it must open the panel rather than resend the same token in
            // a loop.
            mIsReLogin = false;
            sQNewToken = "";
            loginVerifyToken(data);
            return;
        }
        //游戏APP调起登录界面
        SQUnionSdk.getInstance().login(mActivity);
    }

    /**
     * 游戏服务器登录验证用户信息
     *
     * @param params  token
     */
    public void loginVerifyToken(SortedMap<String, String> params) {
        // Asynchronous server check. Success records the login here, and any message to the game
        // is left to PartnerController.
        PartnerController.authLogin(params, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d("loginVerifyToken", "onSuccess data: " + data);
                // uid and account are read from PrileLorConfig, not from the response data.
                mUid = PrileLorConfig.sUid;
                mAccount = PrileLorConfig.sAccount;
                //记录已登录
                PrileLorConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String reason) {
                DcLogUtil.e("loginVerifyToken", "onFaile msg: " + reason);
                //表示H5
                String gameType= PlatformConfig.getInstance().getData("Game_Type", "h5");
                // For H5 games a rejected token reopens the login flow; other games get nothing
                // from this branch.
                if(gameType.equals("h5")){
                    //SDK登录成功，服务器判定登录失败，再调一次登录面板
                    login();
                }

            }

        });
    }

    public void logout() {
        // Without an activity, or when the SDK reports logout as unsupported, nothing happens and
        // no callback follows.
        if(null != mActivity){
            DcLogUtil.d(TAG, "调用登出");
            //SDK支持登出时才调用
            if(SQUnionSdk.getInstance().isFunctionSupported(FuncType.LOGOUT)){
                SQUnionSdk.getInstance().logout(mActivity);
            }
        }
    }

    public void InitSDK() {
        // Stores the host activity before starting DcInit, so that init and later calls have an
        // activity to pass to the SDK.
        mActivity = JyslSDK.getInstance().getActivity();
        DcInit.getInstance().beginInit();
    }

    public void createRole(){
        DcLogUtil.d(TAG, "角色上报 创角");
        // Each report reads the role the game last stored in PrileLorConfig for that step.
        submitRoleData(PrileLorConfig.onCreateRoleInfo, RoleInfo.TYPE_CREATE_ROLE);
    }

    public void roleUpLevel(){
        DcLogUtil.d(TAG, "角色上报 升级");
        submitRoleData(PrileLorConfig.onLevelUpRoleInfo, RoleInfo.TYPE_LEVEL_UP);
    }

    public void enterGame(){
        DcLogUtil.d(TAG, "角色上报 进入游戏");
        submitRoleData(PrileLorConfig.onEnterRoleInfo, RoleInfo.TYPE_ENTER_GAME);
    }

    /**
     * 角色数据上传
     * @param roleParam 游戏上传过来的roleParam
     * @param step 上报类型
     */
    private void submitRoleData(DcRoleParam roleParam, int step) {
        // With no stored role, the report is skipped silently.
        if(roleParam == null){
            return;
        }

        // The default creation time is the current time in whole seconds (milliseconds divided by
        // 1000) for a create-role report, and 0 for every other step.
        int roleCreateTime = step==RoleInfo.TYPE_CREATE_ROLE?(int)(System.currentTimeMillis() / 1000):0;

        try {
            // A non-empty value from the game overrides the default, unless it is "11111": "1600"
            // gives 1600, while "11111" or "" keep the default. A non-numeric value also keeps it,
            // through the catch below.
            if (!TextUtils.isEmpty(roleParam.getRoleCreateTime()) && !"11111".equals(roleParam.getRoleCreateTime())) {
                roleCreateTime = Integer.parseInt(roleParam.getRoleCreateTime());
            }
        } catch (NumberFormatException e) {
            //创角时间无效时保留默认值
        }

        //角色的基本数据
        RoleInfo sqRoleInfo = new RoleInfo();
        sqRoleInfo.setRoleBalance("0");
        sqRoleInfo.setRoleId(roleParam.getRoleId());
        sqRoleInfo.setRoleLevel(roleParam.getRoleLevel());
        sqRoleInfo.setRoleName(roleParam.getRoleName());
        sqRoleInfo.setVip("0");
        sqRoleInfo.setRoleProfession("无");
        sqRoleInfo.setRoleCreateTime(roleCreateTime);
        // The level-up time is always the current time in seconds, whatever the step.
        sqRoleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        sqRoleInfo.setServerId(roleParam.getServerId());
        sqRoleInfo.setServerName(roleParam.getServerName());
        sqRoleInfo.setExtend("");
        // Combat power is sent only when the game supplied one; otherwise the RoleInfo default
        // stays.
        if(!TextUtils.isEmpty(roleParam.getRolePower()))
        {
            sqRoleInfo.setCombat(roleParam.getRolePower());
        }
        sqRoleInfo.setFirstAmount(0);
        sqRoleInfo.setTotalAmount(0);
        sqRoleInfo.setOnlineSecond(0);
        sqRoleInfo.setOnlinedaySecond(0);
        sqRoleInfo.setRoleOnlieTime(0);

        // step tells the SDK which report this is: create, level-up, enter or exit.
        SQUnionSdk.getInstance().submitRoleInfo(sqRoleInfo,step);
    }


}
