/*
 * Connects a Unity game to the JyslSDK platform SDK and to Bugly crash reporting. Public methods
 * that take one String (a JSON object, a plain value or an ignored placeholder) parse their input
 * and forward the work to the SDK, Bugly or Android services. SDK outcomes arrive through the
 * DcResultCallback registered in onCreate and go back to Unity as "TYPE|json" strings through
 * SendMessageToUnity. Activity lifecycle events, activity starts, permission results, the class
 * loader and resources are all passed through the SDK as well. onCreate registers the callback
 * before it calls init, so the init outcome always has a listener.
 */
package com.melsaria.a9;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.callback.DcResultCallback;
import com.obnetia.framework.plugin.DcOaid;
import com.obnetia.openapi.JyslSDK;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UnityPlayerActivity, so every overridden lifecycle method calls super before or around
 * its SDK call.
 */
public class A9UnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Static, so it is shared by every instance. It is assigned the application context in
     * onCreate and is null until then; showToast and BuglySetIsDevelopmentDevice read it.
     */
    public static Context mContext;
    /**
     * One Toast shared across calls, so a new message replaces the text of the visible toast
     * instead of queuing another one.
     */
    public static Toast toast;

    /**
     * App id handed to CrashReport.initCrashReport in onCreate.
     */
    private static final String BuglyId = "YOUR_BUGLY_APP_ID";

    /**
     * Log tag used by the SDK-related Log.d calls; the Bugly and window-mode logs use their own
     * tags.
     */
    private static final String Tag = "SDK";

    /**
     * Message types sent to Unity; the string each one returns from toString becomes the prefix
     * before the '|' in every message.
     */
    private enum SDKMessageType {
        SDK_INIT_SUCCESS("SDK_INIT_SUCCESS"),
        SDK_INIT_FAIL("SDK_INIT_FAIL"),
        SDK_LOGIN_SUCCESS("SDK_LOGIN_SUCCESS"),
        SDK_LOGIN_FAIL("SDK_LOGIN_FAIL"),
        SDK_AGREE_PRIVACY("SDK_AGREE_PRIVACY"),
        SDK_LOGOUT_SUCCESS("SDK_LOGOUT_SUCCESS"),
        SDK_AUTH_SUCCESS("SDK_AUTH_SUCCESS"),
        SDK_AUTH_FAIL("SDK_AUTH_FAIL"),
        SDK_SWITCH_ACCOUNT("SDK_SWITCH_ACCOUNT"),
        SDK_REMOVE_SPLASH("SDK_REMOVE_SPLASH"),
        SDK_GET_OAID("SDK_GET_OAID"),
        SDK_PERMISSION_CALLBACK("SDK_PERMISSION_CALLBACK"),
        SDK_SCREEN_CHANGE("SDK_SCREEN_CHANGE");

        /**
         * Each constant passes its own name, so toString returns the same text as name().
         */
        private String name;

        SDKMessageType(String typeName) {
            name = typeName;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Set to true when the SDK reports code 1 (init success).
     */
    private boolean isInitSuccess = false;

    /**
     * Allows exactly one automatic re-init after code 2. It is never reset, so a second failure on
     * the same activity instance triggers no further retry.
     */
    private boolean isInitRetried = false;

    /**
     * Delay in milliseconds before the splash view is removed: 3000 ms, or 3 seconds.
     */
    private static final int SPLASH_REMOVE_DELAY_TIME = 3000;

    /**
     * Permission helper owned by this activity. It serves CheckPermissionState, RequestPermission
     * and onRequestPermissionsResult.
     */
    private A9AndroidPermissions a9AndroidPermissions = new A9AndroidPermissions();

    /**
     * 初始化失败回调
     * @param message 错误信息
     */
    private void OnSDKInitFailure(String message){
        // Wraps the text under "data". For example, message "timeout" reaches Unity as
        // SDK_INIT_FAIL|{"data":"timeout"}. Any exception from building or sending the message is
        // printed and swallowed.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", message);

            SendMessageToUnity(SDKMessageType.SDK_INIT_FAIL, jsonObject.toString());

            Log.d(Tag, "OnSDKInitFailure");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SDK成功回调
     */
    private void OnSDKInitSuccess(){
        // Sends an empty object, so Unity receives SDK_INIT_SUCCESS|{}.
        try {

            JSONObject jsonObject = new JSONObject();

            SendMessageToUnity(SDKMessageType.SDK_INIT_SUCCESS, jsonObject.toString());

            Log.d(Tag, "OnSDKInitSuccess");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * SDK登录失败，通知Unity
     */
    private void OnSDKLoginFailure(){

        // Unity receives SDK_LOGIN_FAIL|{}; the SDK's failure details are not forwarded.
        try {

            JSONObject jsonObject = new JSONObject();

            SendMessageToUnity(SDKMessageType.SDK_LOGIN_FAIL, jsonObject.toString());

            Log.d(Tag, "OnSDKLoginFailure");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * SDK登录成功后，把SDK的userID,token发给Unity
     * @param userID    SDK的用户ID
     * @param token     账户token
     * */
    private void OnSDKLoginSuccess(String userID, String token){

        // For example, userID "1001" and token "abc" reach Unity as SDK_LOGIN_SUCCESS with a JSON
        // body holding "userID":"1001" and "token":"abc".
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID",userID);
            jsonObject.put("token",token);

            SendMessageToUnity(SDKMessageType.SDK_LOGIN_SUCCESS, jsonObject.toString());

            Log.d(Tag, "OnSDKLoginSuccess");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * SDK注销成功，通知Unity
     */
    private void OnSDKLogoutSuccess(){

        try {

            JSONObject jsonObject = new JSONObject();

            SendMessageToUnity(SDKMessageType.SDK_LOGOUT_SUCCESS, jsonObject.toString());

            Log.d(Tag, "OnSDKLogoutSuccess");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 关闭SDK启动界面
     */
    private void OnSDKRemoveSplash(){

        // Called only from the delayed splash task after the view has actually been removed.
        // Unlike the other notifiers, it writes no log line.
        try {

            JSONObject jsonObject = new JSONObject();

            SendMessageToUnity(SDKMessageType.SDK_REMOVE_SPLASH, jsonObject.toString());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 给Unity发送消息
     * @param type  消息类型
     * @param message   消息内容
     */
    private void SendMessageToUnity(SDKMessageType type, String message)
    {
        // Joins the type and payload with '|'. The receiver should split at the first '|' only,
        // because the JSON payload may itself contain '|'.
        String backString = String.format("%s|%s",type.toString(),message);
        // Delivered to method OnMessage of the Unity GameObject named SDKReceiver; that object
        // must exist in the loaded scene to receive anything.
        UnityPlayer.UnitySendMessage("SDKReceiver","OnMessage",backString);
    }

    /**
     * 调用sdk初始化接口
     */
    private void init() {

        // The outcome arrives asynchronously through the callback as code 1 or 2, not as a return
        // value.
        JyslSDK.getInstance().init(this);
        Log.d(Tag, "Init");
    }

    /**
     * 调用sdk登录接口
     */
    private void login() {

        // The result comes back through the callback as code 3 (success, with userid and token) or
        // code 4.
        JyslSDK.getInstance().login();
        Log.d(Tag, "Login");
    }

    /**
     * 调用sdk注销接口
     */
    private void logout() {

        // The result comes back as code 7 or 8; only code 7 notifies Unity.
        JyslSDK.getInstance().logout();
        Log.d(Tag, "logout");
    }

    /**
     * 调用sdk支付接口
     */
    private void payOrder(int pricePoint, String productID, String productName,
                          String productDesc, String roleID, int roleLevel,
                          String roleName, String serverID, String serverName,
                          String vip, String orderID, String extension) {

        //初始化支付参数
        DcPayParam dcPayParam = new DcPayParam();

        //****商户订单号
        dcPayParam.setCpBill(orderID);
        // Product, server and role fields are copied one-to-one from the arguments parsed in
        // SDKPayOrder.
        dcPayParam.setProductId(productID);
        dcPayParam.setProductName(productName);
        dcPayParam.setProductDesc(productDesc);
        dcPayParam.setServerId(serverID);
        dcPayParam.setServerName(serverName);
        dcPayParam.setRoleId(roleID);
        dcPayParam.setRoleName(roleName);
        dcPayParam.setRoleLevel(roleLevel);
        //****支付金额
        dcPayParam.setPrice(pricePoint);
        //****商户自定义扩展字段
        dcPayParam.setExtension(extension);
        //****下单时间，用当前时间的毫秒数
        dcPayParam.setCreteTime(System.currentTimeMillis());
        // The creation time set just above is the moment of this call, in epoch milliseconds.
        JyslSDK.getInstance().pay(dcPayParam);
    }

    /**
     * 调用sdk创角
     * @param roleID    角色ID
     * @param roleName  角色名
     * @param roleLevel 角色等级
     * @param serverID  服务器ID
     * @param serverName 服务器名
     * @param createTime 创角时间
     */
    private void reportCreateRole(String roleID, String roleName, int roleLevel,String serverID, String serverName,
                                  String createTime)
    {
        //****创建角色参数
        DcRoleParam dcRoleParam = new DcRoleParam();

        // Builds the role record for a newly created character; SDKReportEnterGame builds the same
        // fields but sends them through enterGame.
        dcRoleParam.setRoleId(roleID);
        dcRoleParam.setRoleName(roleName);
        dcRoleParam.setRoleLevel(roleLevel);
        dcRoleParam.setServerId(serverID);
        dcRoleParam.setServerName(serverName);
        dcRoleParam.setRoleCreateTime(createTime);
        JyslSDK.getInstance().createRole(dcRoleParam);
    }

    /**
     * 调用sdk进入游戏
     * @param roleID    角色ID
     * @param roleName  角色名
     * @param roleLevel 角色等级
     * @param serverID  服务器ID
     * @param serverName 服务器名
     * @param createTime 创角时间
     */
    private void reportEnterGame(String roleID, String roleName, int roleLevel,String serverID, String serverName,
                                 String createTime)
    {
        //****创建角色参数
        DcRoleParam dcRoleParam = new DcRoleParam();

        // Same six fields as reportCreateRole. Only the SDK method it calls differs.
        dcRoleParam.setRoleId(roleID);
        dcRoleParam.setRoleName(roleName);
        dcRoleParam.setRoleLevel(roleLevel);
        dcRoleParam.setServerId(serverID);
        dcRoleParam.setServerName(serverName);
        dcRoleParam.setRoleCreateTime(createTime );
        JyslSDK.getInstance().enterGame(dcRoleParam);
    }

    /**
     * 调用sdk进行升级操作
     * @param roleID        角色ID
     * @param roleName      角色名
     * @param roleLevel     角色等级
     * @param rolePower     角色战力
     * @param serverID      服务器ID
     * @param serverName    服务器名
     * @param createTime    创建角色时间
     * @param levelTime     升级时间
     */
    private void reportRoleUpLevel(String roleID,String roleName, int roleLevel,String rolePower, String serverID, String serverName,
                                   String createTime,String levelTime)
    {
        //****创建角色参数
        DcRoleParam dcRoleParam = new DcRoleParam();
        // Adds rolePower and levelTime on top of the create-role fields; rolePower is passed as a
        // string, not a number.
        dcRoleParam.setRoleId(roleID);
        dcRoleParam.setRoleName(roleName);
        dcRoleParam.setRoleLevel(roleLevel);
        dcRoleParam.setRolePower(rolePower);
        dcRoleParam.setServerId(serverID);
        dcRoleParam.setServerName(serverName);
        dcRoleParam.setRoleCreateTime(createTime);
        dcRoleParam.setRoleLevelTime(levelTime);
        JyslSDK.getInstance().roleUpLevel(dcRoleParam);
    }

    /**
     * TreeMap keeps the keys sorted, so "GameId" always comes before "GamePkg". Both values are
     * read back from the SDK itself.
     */
    private void reportGuestionnaire()
    {
        //****接口需要的参数
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        sortedMap.put("GameId", JyslSDK.getInstance().getGameId());
        sortedMap.put("GamePkg", JyslSDK.getInstance().getGamePkg());

        JyslSDK.getInstance().Guestionnaire(sortedMap);
    }

    /**
     * 调用sdk退出处理，返回SDK是否处理了退出
     */
    private boolean exit()
    {
        // True means the SDK took over the back or exit handling; false tells the caller that the
        // game must handle exit itself.
        if (JyslSDK.getInstance().onBackPressed()) {
            Log.d(Tag,"sdk exit");

            return  true;
        }else {
            Log.d(Tag,"game exit");

            return  false;
        }
    }

    /**
     * 显示启动界面，延迟后移除并通知Unity
     * @param activity mainActivity
     */
    private void showSplashView( final Activity activity ){

        // The splash is found by the tag "game_splash", so a repeated call reuses the existing
        // view instead of stacking a second one.
        final ViewGroup root = (ViewGroup) activity.findViewById( android.R.id.content );
        View view = root.findViewWithTag( "game_splash" );
        if ( view == null ){
            view = new View( activity );
            // A clickable view consumes taps, so touches do not reach the Unity view underneath
            // while the splash is shown.
            view.setClickable( true );
            view.setTag( "game_splash" );
            view.setBackgroundResource( R.drawable.splash_bg );
            root.addView( view );
        }

        // The task looks the view up again by tag because it may already be gone. If the activity
        // is finishing it leaves the view in place and sends no SDK_REMOVE_SPLASH.
        root.postDelayed( new Runnable() {
            @Override
            public void run()
            {
                View view = root.findViewWithTag( "game_splash" );
                if ( view != null ){
                    if ( !activity.isFinishing() )
                    {
                        root.removeView( view );
                        OnSDKRemoveSplash();
                    }
                }
            }
        }, SPLASH_REMOVE_DELAY_TIME);
    }

    /**
     * 在UI线程显示Toast，已有实例时复用
     * @param msg 提示内容
     */
    private void showToast(final String msg)
    {
        // Posted to the UI thread because Toast must be created and shown there, while callers may
        // run on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // The first call builds the toast with mContext, so onCreate must have run before
                // any toast is shown.
                if (toast == null) {
                    toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    /**
     * 创建actity
     * @param savedInstanceState 保存参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash is added right after super.onCreate, so it sits on top of the Unity content
        // from the first frame.
        super.onCreate(savedInstanceState);
        Log.d(Tag, "onCreate 创建实例activity");

        showSplashView(this);

        // 检查当前Activity是否处于多窗口模式。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // These mode checks need API 24 or later and only log; they do not change behaviour.
            if (isInMultiWindowMode()) {
                Log.d(Tag, "MultiWindow Activity 处于多窗口模式。");
            }
            // 检查当前Activity是否处于“画中画”模式。
            if (isInPictureInPictureMode()) {
                Log.d(Tag, "PiP Activity 为“图中图”模式。");
            }
        }
        // 初始化Bugly
        mContext = getApplicationContext();
        // Bugly is started before the SDK callback and init, so crashes during SDK setup can
        // already be reported.
        CrashReport.initCrashReport(mContext, BuglyId, false);

        //SDK回调
        JyslSDK.getInstance().setResultCallback(new DcResultCallback() {

            @Override
            public void onResult(int code, JSONObject json) {

                // Codes 5 and 6 have no case, so they fall to default and are dropped.
                switch (code) {

                    case 1:
                        //***初始化成功
                        Log.d(Tag,"初始化成功");
                        isInitSuccess = true;
                        OnSDKInitSuccess();

                        break;

                    case 2:
                        //***初始化失败，重新初始化
                        Log.d(Tag,"初始化失败");
                        // Unity gets no SDK_INIT_FAIL from this path. Init is run again once
                        // with this activity; a further failure is left to InitSDK.
                        if (!isInitRetried) {
                            isInitRetried = true;
                            JyslSDK.getInstance().init(A9UnityPlayerActivity.this);
                        }

                        break;

                    case 3:
                        //***登录成功
                        Log.d(Tag,"登录成功");

                        try {
                            // The SDK's key is lowercase "userid", while Unity receives "userID".
                            // If either key is missing, getString throws, and Unity gets no login
                            // message at all.
                            String userID = json.getString("userid");
                            String token = json.getString("token");

                            OnSDKLoginSuccess(userID, token);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 4:
                        //***登录失败
                        Log.d(Tag,"登录失败");

                        OnSDKLoginFailure();
                        break;

                    case 7:
                        //***注销成功
                        Log.d(Tag,"注销成功");

                        OnSDKLogoutSuccess();

                        break;

                    case 8:
                        //***注销失败
                        Log.d(Tag,"注销失败");

                        // A logout failure is only logged; Unity receives nothing for it.
                        break;

                    case 9:
                        //***读取state字段，结果未使用
                        try {
                            json.optInt("state");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        //***插件初始化
        JyslSDK.getInstance().init(this);

        //透传
        JyslSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 当Activity销毁的时候
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The SDK is told after the activity's own teardown in super.onDestroy.
        JyslSDK.getInstance().onDestroy();
            Log.d(Tag, "销毁实例activity");
    }

    /**
     * 当Activity重新启动
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        JyslSDK.getInstance().onRestart();
    }

    /**
     * 当Activity到前台的时候
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Calls the focus handler with true on every resume, before the SDK's own onResume.
        onWindowFocusChanged(true);
        JyslSDK.getInstance().onResume();
    }

    protected void onPause() {

        super.onPause();

        JyslSDK.getInstance().onPause();
    }

    protected void onStop() {

        super.onStop();

        JyslSDK.getInstance().onStop();
    }

    protected void onStart() {

        super.onStart();

        JyslSDK.getInstance().onStart();
    }

    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        JyslSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        JyslSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 先交给SDK处理，再调用上层接口
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // The SDK sees the intent first; the real start then happens through the superclass.
        JyslSDK.getInstance().startActivityForResult(intent, requestCode);

        super.startActivityForResult(intent, requestCode);

    }

    @Override
    public void startActivity(Intent intent) {
        //执行必接逻辑
        JyslSDK.getInstance().startActivity(intent);

        // Runs after the SDK hook, so RestartApp's call to startActivity also passes through the
        // SDK.
        super.startActivity(intent);
            Log.d(Tag, "startActivity 实例activity");
    }

    @Override
    public ClassLoader getClassLoader() {
        // Whatever loader the SDK returns, given the application and the default loader, is used
        // for every class lookup through this activity.
        return JyslSDK.getInstance().getClassLoader(getApplication(), super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        // Resources come from the SDK in the same way, so this activity's resource lookups go
        // through what the SDK returns.
        return JyslSDK.getInstance().getResources(getApplication(), super.getResources());
    }

    /**
     * 当配置变化时
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        JyslSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        JyslSDK.getInstance().onSaveInstanceState(outState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // The SDK handles the result first; then the helper turns it into JSON, which is sent to
        // Unity as SDK_PERMISSION_CALLBACK.
        JyslSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        JSONObject jsonObject = null;
        try {
            jsonObject = a9AndroidPermissions.onRequestPermissionsResult(this,
                    requestCode,
                    permissions,
                    grantResults);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SendMessageToUnity(SDKMessageType.SDK_PERMISSION_CALLBACK, jsonObject.toString());
    }

    // 当多窗口模式发生变化时调用。
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode)
    {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        if (isInMultiWindowMode) {
            Log.d("MultiWindow", "Entering multi-window mode.");
        } else {
            Log.d("MultiWindow", "Exiting multi-window mode.");
        }

        // Unity receives SDK_SCREEN_CHANGE|{} with no mode flag, so it has to read the new window
        // state itself.
        ScreenChange();
    }

    // 当画中画模式发生变化时调用。
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig)
    {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (isInPictureInPictureMode) {
            Log.d("PiP", "Entering PiP mode.");
        } else {
            Log.d("PiP", "Exiting PiP mode.");
        }

        // Same notification as for multi-window changes. Entering and leaving picture-in-picture
        // look identical to Unity.
        ScreenChange();
    }

    /**
     * Public, so it can be called directly as well as from the two mode-change handlers.
     */
    public void ScreenChange() {
        SendMessageToUnity( SDKMessageType.SDK_SCREEN_CHANGE ,new JSONObject().toString() );
    }



    /** 接口 ***********************************/

    /**
     * 初始化SDK
     * @param arg 传输参数
     */
    public void InitSDK(String arg)
    {
        // The argument is ignored. After the single automatic retry has been used, this is the
        // only path left to start another init.
        init();
    }

    /**
     * 退出游戏，返回SDK是否处理了退出
     * */
    public boolean SDKExitGame(String arg)
    {
        // The argument is ignored; the caller gets exit's boolean unchanged.
        return exit();
    }

    /**
     * 登陆接口
     * */
    public void SDKLogin(String arg)
    {
        login();
    }

    /**
     * 注销接口
     * */
    public void SDKLogout(String arg)
    {
        logout();
    }

    /**
     * 支付接口
     * */
    public void SDKPayOrder(String arg)
    {
        try {
            // Expected keys: price, productId, productName, productDesc, roleId, roleLevel,
            // roleName, serverId, serverName, vip, orderID, extension. Any missing key or a value
            // that cannot be coerced throws, and the exception is caught, so no payment starts.
            // getInt coerces numeric strings, so "price":"600" works, while "price":"abc" aborts
            // the payment.
            JSONObject jsonObject = new JSONObject(arg);

            int price = jsonObject.getInt("price");
            String productID = jsonObject.getString("productId");
            String productName = jsonObject.getString("productName");
            String productDesc = jsonObject.getString("productDesc");
            String roleID = jsonObject.getString("roleId");
            int roleLevel = jsonObject.getInt("roleLevel");
            String roleName = jsonObject.getString("roleName");
            String serverID = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String vip = jsonObject.getString("vip");
            String orderID = jsonObject.getString("orderID");
            String extension = jsonObject.getString("extension");

            payOrder(price, productID, productName, productDesc, roleID, roleLevel,roleName,
                    serverID, serverName, vip, orderID, extension);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK创角上报接口
     * @param arg 上报参数
     */
    public void SDKReportCreateRole(String arg)
    {
        try {
            // These keys use "roleID" and "serverID", unlike the "roleId" and "serverId" keys read
            // by SDKPayOrder.
            JSONObject jsonObject = new JSONObject(arg);

            String roleID = jsonObject.getString("roleID");
            String roleName = jsonObject.getString("roleName");
            int roleLevel = jsonObject.getInt("roleLevel");
            String serverID = jsonObject.getString("serverID");
            String serverName = jsonObject.getString("serverName");
            String createTime = jsonObject.getString("createTime");

            reportCreateRole( roleID, roleName, roleLevel, serverID, serverName,createTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK进入游戏上报接口
     * @param arg 上报参数
     */
    public void SDKReportEnterGame(String arg)
    {
        try {
            // Same keys as SDKReportCreateRole. Any missing key stops the report silently after
            // the stack trace is printed.
            JSONObject jsonObject = new JSONObject(arg);

            String roleID = jsonObject.getString("roleID");
            String roleName = jsonObject.getString("roleName");
            int roleLevel = jsonObject.getInt("roleLevel");
            String serverID = jsonObject.getString("serverID");
            String serverName = jsonObject.getString("serverName");
            String createTime = jsonObject.getString("createTime");

            reportEnterGame( roleID, roleName, roleLevel, serverID, serverName,createTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色升级上报参数
     * @param arg 上报参数
     */
    public void SDKReportRoleUpLevel(String arg)
    {
        try {
            // rolePower, createTime and levelTime are read as strings, and roleLevel must be
            // coercible to an int.
            JSONObject jsonObject = new JSONObject(arg);

            String roleID = jsonObject.getString("roleID");
            String roleName = jsonObject.getString("roleName");
            int roleLevel = jsonObject.getInt("roleLevel");
            String rolePower = jsonObject.getString("rolePower");
            String serverID = jsonObject.getString("serverID");
            String serverName = jsonObject.getString("serverName");
            String createTime = jsonObject.getString("createTime");
            String levelTime = jsonObject.getString("levelTime");

            reportRoleUpLevel( roleID, roleName, roleLevel,rolePower, serverID, serverName, createTime,levelTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 问卷调查
     * @param arg 上报参数
     */
    public void SDKGuestionnaire(String arg)
    {
        // The argument is ignored; the parameters come from the SDK.
        reportGuestionnaire();
    }

    /**
     * 获取游戏ID
     */
    public String SDKGetGameID(String arg)
    {
         // The argument is ignored; returns the SDK's game id directly.
         return JyslSDK.getInstance().getGameId();
    }

    /**
     * 获取游戏packageID
     */
    public String SDKGetGamePKG(String arg)
    {
        return JyslSDK.getInstance().getGamePkg();
    }

    /**
     * 获取游戏partnerID
     */
    public String SDKGetPartnerID(String arg)
    {
        // Returns the partner id that the SDK reports.
        return JyslSDK.getInstance().getSdkPartnerid();
    }

    /**
     * 打开隐私政策
     */
    public void SDKOpenPrivacyPolicy(String arg)
    {
        JyslSDK.getInstance().openPrivacyPolicy();
    }

    /**
     * 打开用户协议
     */
    public void SDKOpenUserAgreement(String arg)
    {
        JyslSDK.getInstance().openUserAgreement();
    }

    /**
     * 获取OAID
     */
    public String SDKGetOAID(String arg)
    {
        // Reads the OAID from the SDK's DcOaid plugin rather than from JyslSDK.
        return DcOaid.getInstance().getOaid();
    }

    /*** Bugly接口 ***********************************/

    /**
     * 获取CPU最大频率
     */
    private String getMaxCpuFrequency(String arg)
    {
        // Passes the argument unchanged to StorageQueryUtil and returns its string.
        return StorageQueryUtil.getMaxCpuFrequencies(arg);
    }


    /**
     * 打印信息到Bugly后台
     */
    public void BuglyLogDebug(String arg)
    {
        // Writes to Bugly's log under the fixed tag BuglyLogDebug; the warning and error variants
        // below use their own fixed tags.
        BuglyLog.d("BuglyLogDebug",arg);
    }

    /*
     * 上报Log错误信息
     */
    public void BuglyLogError(String arg)
    {
        BuglyLog.e("BuglyLogError",arg);
    }

    /**
     * 上报Log警告信息
     */
    public void BuglyLogWarning(String arg)
    {
        BuglyLog.w("BuglyLogWarning",arg);
    }

    /**
     * 上报捕获错误信息
     */
    public void BuglyPostCatchedException(String arg)
    {
        // The Throwable is created here, so the stack trace Bugly records is this method's call
        // stack, not the game's.
        Throwable e = new Throwable(arg);
        CrashReport.postCatchedException(e);
    }

    /**
     * 设置是否为开发设备
     */
    public void BuglySetIsDevelopmentDevice(String arg)
    {
        // Boolean.valueOf never throws. It gives true only for "true" in any letter case; every
        // other input, null included, gives false.
        boolean config = false;
        try {
            config = Boolean.valueOf(arg);
        }
        catch (Exception e)
        {

        }
        // Uses the static mContext, so this depends on onCreate having run.
        CrashReport.setIsDevelopmentDevice( mContext, config );
    }

    /**
     * 设置用户ID
     */
    public void BuglySetUserId(String arg)
    {
        CrashReport.setUserId(arg);
    }

    /**
     * 设置用户自定义场景Tag
     */
    public void BuglySetUserSceneTag(String arg)
    {
        // parseInt throws NumberFormatException for a non-integer such as "3.5", and nothing here
        // catches it.
        int userSceneTag = Integer.parseInt(arg);
        CrashReport.setUserSceneTag(getApplicationContext(), userSceneTag);
    }

    /**
     * 权限判断
     */
    public int CheckPermissionState(String arg)
    {
        // Delegates to the helper with this activity; the meaning of the returned int is defined
        // by A9AndroidPermissions.
        return a9AndroidPermissions.CheckPermissionState(this, arg);
    }

    /**
     * 权限请求
     */
    public boolean RequestPermission(String arg)
    {
        // Delegates to the helper; a granted or denied result later comes back through
        // onRequestPermissionsResult.
        return a9AndroidPermissions.RequestPermission(this,arg);
    }

    /**
     * 刷新显示的文件
     */
    public String ForceScanFile(String filePath)
    {
        try {
            // Asks the media scanner to index the file at the given path. Returns an empty string
            // on success, or the exception's message if building or sending the broadcast throws.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri file = Uri.fromFile(new File(filePath));
            scanIntent.setData(file);
            this.sendBroadcast(scanIntent);
        }
        catch (Exception e)
        {
            return e.getMessage();
        }
        return "";
    }

    /**
     * 重启APP
     */
    public void RestartApp(String arg)
    {
        // Reuses the intent that started this activity. finish and startActivity run before the
        // process is killed, and the start passes through the SDK hook in startActivity.
        Intent intent = getIntent();
        finish();
        startActivity(intent);

        // Ends this process right away, so code after the restart request does not run in it.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 重启APP，不会调用OnDestroy
     */
    public void ExitAndRestartApp(String arg)
    {
        // Builds the package's launch intent and wraps it in a PendingIntent. The alarm is
        // scheduled at the current wall-clock time, so it fires as soon as possible. System.exit
        // then ends the process, and the alarm starts the launch activity again.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        System.exit(0);

    }

    /**
     * 查看剩余内存
     */
    public String GetAvailMemMemory(String arg)
    {
        // availMem is in bytes and is returned as a decimal string; for example, 1 GiB free gives
        // "1073741824".
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return String.valueOf(memoryInfo.availMem);
    }

    /**
     * 通过StorageQueryUtil查询存储信息
     */
    private String queryWithStorageManager(String arg)
    {
        // The argument is ignored; the query is made with this activity as context.
        return StorageQueryUtil.queryWithStorageManager(this);
    }

    /**
     * 设置当前窗口亮度
     */
    public void ChangeScreenBrightness(String arg)
    {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The value applies to this window only. For example, "0.5" asks for half brightness and
        // "1.0" for full. A string that is not a number makes parseFloat throw, and nothing here
        // catches it.
        layoutParams.screenBrightness = Float.parseFloat(arg);
        window.setAttributes(layoutParams);
    }

    /**
     * 分享图片
     */
    public void ShareImg(String arg)
    {
        // Passes the argument straight to the SDK's image-sharing call.
        JyslSDK.getInstance().shareImg(arg);
    }

    /**
     * 保存图片
     */
    public void SaveImg(String arg)
    {
        // Passes the argument straight to the SDK's image-saving call.
        JyslSDK.getInstance().saveImg(arg);
    }

    /**
     * 系统消息
     */
    public void CallMessage(String arg)
    {
        // The argument is ignored; the SDK call takes no parameters.
        JyslSDK.getInstance().callMessage();
    }

}
