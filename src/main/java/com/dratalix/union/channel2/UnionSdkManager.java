/*
 * Coordinates a game-facing SDK over a channel SDK and a backend. loadConfig reads properties and
 * meta-data and builds the Application proxies, which later receive application events. start()
 * checks the app id and key, then begins host discovery, the device-ID lookup and channel
 * initialisation; sdkInit runs only once both a device ID and an API URL exist. Channel and server
 * outcomes return through dispatchCallback, which posts to the main thread, fans them out to game
 * listeners and keeps loginResult in step. Activity lifecycle calls are relayed to the registered
 * IActivityCallback list.
 */
package com.dratalix.union.channel2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.dratalix.union.config2.ChannelConfig;
import com.dratalix.union.config2.ConfigStore;
import com.dratalix.union.config2.ParamBuilder;
import com.dratalix.union.config2.PolicyStore;
import com.dratalix.union.net.ApiCallback;
import com.dratalix.union.net.ApiError;
import com.dratalix.union.net.ApiRequests;
import com.dratalix.union.net.HostManager;
import com.dratalix.union.net.SocketManager;
import com.dratalix.union.net.callback.RequestCallback;
import com.dratalix.union.net.response.LoginResponse;
import com.dratalix.union.net.params.ParamGetUnionToken;
import com.dratalix.union.open.AppForegroundManager;
import com.dratalix.union.open.IApplicationListener;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.IActivityCallback;
import com.dratalix.union.open.constant.FuncType;
import com.dratalix.union.open.constant.SQUnionCode;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.params.SdkParams;
import com.dratalix.union.util2.AssetUtil;
import com.dratalix.union.util2.DeviceIdCache;
import com.dratalix.union.util2.Logger;
import com.dratalix.union.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK管理
 *
 */
public class UnionSdkManager {
    /**
     * Single shared manager, created lazily by getInstance on first use.
     */
    private static UnionSdkManager instance;

    //游戏上下文
    private Application application;
    //游戏Activity
    private Activity activity;
    //主线程处理器
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //SDK事件监听器
    private List<SQUnionSDKListener> listeners = new ArrayList<>();
    //Activity事件回调
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    //Application事件回调
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    //初始化标记位
    private boolean initialized = false;
    //desc:登录返回的响应对象
    private LoginResponse loginResult = null;
    //desc 读取的Meta-data配置
    private Bundle metaData;
    //desc 设备ID已设置, sdkInit在等待域名请求结果
    private boolean sdkInitWaiting = false;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private UnionSdkManager() {
    }

    /**
     * Loads a proxy class by name and calls its public no-arg constructor. It returns null for a
     * null or blank name, or when the class cannot be found or instantiated; those errors only
     * print a stack trace. A class that does not implement IApplicationListener is not caught
     * here: the ClassCastException reaches loadConfig.
     */
    private IApplicationListener createApplicationListener(Application application, String className) {
        if (className == null) {
            return null;
        }
        if (AssetUtil.isBlank(className)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            return (IApplicationListener) cls.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * desc:  sdk初始化
     */
    private void initSdk() {

        // When the agreement was already stored at start() time, start() has run initQueryId
        // itself, so returning here keeps the device-ID lookup from running a second time.
        if (PolicyStore.isAgreedPolicy()) {
            return;
        }

        // Stores the agreement before the lookup, so later start() calls take the direct
        // initQueryId path instead of waiting for this method.
        PolicyStore.agreePolicy();
        initQueryId();
    }

    /**
     * desc :获取queryId
     */
    private void initQueryId() {
        // Prepared first so the cached device ID is available both to the empty-result branch in
        // the handler and to the catch block.
        DeviceIdCache.init(application);
        try {
            Main.init(application, "YOUR_SHUZILM_APP_KEY");
            Main.setConfig("pkglist", "1");
            // The result arrives in handler(). initUnionSdk is re-posted to the main thread so
            // that its sdkInitWaiting check runs on the same thread as the onApiUrl callback
            // registered in start().
            Main.getQueryID(application, "channel", "message", 1, new Listener() {
                @Override
                public void handler(String queryID) {
                    Logger.info("getQueryID----->" + queryID);

                    // An empty ID, or one beginning with that zero prefix, is not used; the
                    // locally cached device ID replaces it.
                    if (TextUtils.isEmpty(queryID) || queryID.startsWith("00000000")) {
                        ParamBuilder.setDeviceId( DeviceIdCache.getDeviceId());
                    } else {
                        ParamBuilder.setDeviceId( queryID);

                    }

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            initUnionSdk();
                        }
                    });
                }
            });

        } catch (Exception e) {

            // Any exception from the library setup still leads to initialisation, using the cached
            // device ID, so sdkInit never depends on the lookup succeeding.
            e.printStackTrace();

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ParamBuilder.setDeviceId(DeviceIdCache.getDeviceId());
                    initUnionSdk();
                }
            });

        }
    }

    /**
     * 初始化联运SDK
     */
    private void initUnionSdk() {
        // sdkInit needs the API URL: without it, it waits until host discovery gives the URL.
        sdkInitWaiting = TextUtils.isEmpty(HostManager.getInstance().getApiUrl());
        if (sdkInitWaiting) {
            return;
        }

        // Failure is reported as code 2 and initialized stays false, so a later start() retries.
        ApiRequests.sdkInit(new RequestCallback() {
            @Override
            public void onFailure(ApiError error) {
                dispatchCallback(SQUnionCode.CODE_INIT_FAIL, error.getErrorMessage(), null);
            }

            @Override
            public void onSuccess(String responseData) {
                Logger.info("initSQUnionSdk result = " + responseData);

                // This is the only place initialized becomes true; start() then skips host
                // discovery and channel init on later calls.
                initialized = true;


            }
        });
    }

    public String getAppId() {
        return ConfigStore.getAppId() ;
    }

    /**
     * Forwarded to each registered callback in registration order; this manager adds no handling
     * of its own.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Posts to the main thread. The side effects sit inside the per-listener loop. With two
     * listeners, code 1 calls initSdk twice, and codes 8 and 42 close the socket twice. Code 8
     * clears the login result once the listener has had onLogout. With no
     * listeners they do not run at all. Codes 4, 10 and 43 cast extra to String, so any other type
     * throws ClassCastException. Listeners must not be added or removed from inside a callback,
     * because the for-each loop would then throw ConcurrentModificationException.
     */
    public void dispatchCallback(final int code, final String msg, final Object extra) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The switch runs once per listener, so a side effect placed in a case repeats for
                // every registered listener.
                for (SQUnionSDKListener listener : listeners) {
                    // 转发回调
                    switch (code) {
                        case SQUnionCode.CODE_INIT_SUCCESS:
                            listener.onInitSuccess();
                            // With two listeners, the second initSdk call returns at once, because
                            // the first call has already stored the policy agreement.
                            initSdk();
                            break;
                        case SQUnionCode.CODE_INIT_FAIL:
                            listener.onInitFailed(msg);
                            break;
                        case SQUnionCode.CODE_LOGIN_SUCCESS:
                            listener.onLoginSuccess((String) extra);
                            break;
                        case SQUnionCode.CODE_LOGIN_FAIL:
                        case SQUnionCode.CODE_LOGIN_CANCEL:
                            listener.onLoginFailed(msg);
                            break;
                        case SQUnionCode.CODE_LOGOUT_SUCCESS:
                            // The socket is closed before onLogout, so the listener's logout
                            // handling sees the connection already shut.
                            SocketManager.getInstance().close();
                            listener.onLogout();
                            loginResult = null;
                            break;
                        case SQUnionCode.CODE_LOGOUT_FAIL:
                            listener.onLogoutFailed(msg);
                            break;
                        case SQUnionCode.InnerChannel.CODE_EXIT_SUCCESS:
                            SocketManager.getInstance().close();
                            listener.onExitSuccess();
                            break;
                        case SQUnionCode.InnerChannel.CODE_EXIT_FAILED:
                        case SQUnionCode.InnerChannel.CODE_EXIT_CANCEL:
                            listener.onExitFailed();
                            break;
                        case SQUnionCode.CODE_PAY_SUCCESS:
                            listener.onPaySuccess((String) extra);
                            break;
                        case SQUnionCode.CODE_PAY_CANCEL:
                            listener.onPayCancel();
                            break;
                        case SQUnionCode.CODE_PAY_FAIL:
                        case SQUnionCode.CODE_PAY_UNKNOWN:
                            listener.onPayFailed(msg);
                            break;
                        // A failed account switch reaches the game only as onLogout; the socket
                        // and loginResult are left untouched, so isLoggedIn keeps its previous
                        // value.
                        case SQUnionCode.InnerChannel.CODE_SWITCH_ACCOUNT_FAIL:
                            listener.onLogout();
                            break;
                        case SQUnionCode.InnerChannel.CODE_SWITCH_ACCOUNT_SUCCESS:
                            listener.onSwitchAccount((String) extra);
                            break;
                        default:
                            // Codes with no case of their own reach onOtherResult with msg and
                            // extra unchanged.
                            listener.onOtherResult(code, msg, extra);
                            break;

                    }
                }
            }
        });
    }

    /**
     * Permission results are forwarded unchanged to every activity callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 显示退出对话框
     */
    public void showExitDialog(final Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When the channel reports its own exit dialog, only its exit() is called; no
                // local dialog appears and no exit code is dispatched from here.
                if (isFunctionSupported(FuncType.EXIT_DIALOG)) {
                    ChannelSdkManager.getInstance().exit();
                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Channel exit runs first, then the success dispatch closes
                                    // the socket and calls onExitSuccess on each listener.
                                    ChannelSdkManager.getInstance().exit();
                                    dispatchCallback(SQUnionCode.InnerChannel.CODE_EXIT_SUCCESS, "确认退出", null);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling reaches listeners as onExitFailed, the same as a
                                    // failed exit.
                                    dispatchCallback(SQUnionCode.InnerChannel.CODE_EXIT_CANCEL, "取消退出", null);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * 跳转到渠道SDK的自定义功能
     *
     * @param command 操作功能
     */
    public void handleAction(final Activity activity, final int command) {
        // Three commands map to local helpers that post to the main thread. For example,
        // SWITCH_ACCOUNT leads to the channel's switchLogin, and every other command goes to the
        // channel's callFunction with the given activity.
        switch (command) {
            case FuncType.SWITCH_ACCOUNT:
                showLoginPanel();
                break;

            case FuncType.ENTER_USER_CENTER:
                showToolbar();
                break;

            case FuncType.LOGOUT:
                showLogoutPanel();
                break;

            default:
                ChannelSdkManager.getInstance().callFunction(activity, command);
                break;

        }
    }

    /**
     * 充值
     *
     * @param payInfo  充值参数
     * @param roleInfo 角色信息
     */
    public void pay(final Activity activity, final PayInfo payInfo, final RoleInfo roleInfo) {


        // With no login result a toast is shown and no pay code is dispatched, so listeners hear
        // nothing about this attempt.
        if (!isLoggedIn()) {
            ToastUtil.showShort("请先登录!");
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkManager.getInstance().pay(payInfo, roleInfo);
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param activity Activity对象
     * @param listener SDK事件监听器
     */
    public void start(final Activity activity, SQUnionSDKListener listener) {
        // Overwritten on every call, so getActivity returns the activity from the latest start().
        this.activity = activity;
        // Null is ignored and duplicates are skipped, so calling start() again with the same
        // listener does not double its callbacks.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }

        // 检验渠道参数
        String appId = ConfigStore.getAppId();
        String appKey = ConfigStore.getAppKey();

        // A missing id or key is reported as an init failure, including to the listener just
        // added, and nothing else starts.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            // 初始化回调
            UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.CODE_INIT_FAIL, "SQ_UNION_APP_ID/SQ_UNION_APP_KEY参数不能为空", null);
            return;
        }

        // After a successful sdkInit, a repeated start() only registers the listener.
        if (initialized) {
            return;
        }
        // The URL listener acts only when sdkInitWaiting is set, meaning the device ID was set
        // first and initUnionSdk found no URL. If the URL arrives first, initUnionSdk reads it
        // directly once the device ID is ready.
        HostManager.getInstance().init(new HostManager.ApiUrlListener() {
            @Override
            public void onApiUrl(String apiUrl) {
                // Runs the sdkInit that was waiting for the API URL, on the main thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sdkInitWaiting) {
                            initUnionSdk();
                        }
                    }
                });
            }
        });
        // Without a stored agreement, the device-ID lookup waits until initSdk runs from an
        // init-success dispatch.
        if (PolicyStore.isAgreedPolicy()) {
            initQueryId();
        }

        // Plugin setup comes before channel init, and both run whether or not the policy has been
        // agreed.
        ChannelSdkManager.getInstance().initPlugin();

        ChannelSdkManager.getInstance().init();

    }


    /**
     * 联运SDK登录，含显示登录界面
     */
    public void login(final Activity activity, final String custom) {
        // A null or empty custom string selects the standard channel login; any other value goes
        // to loginCustom unchanged.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(custom)) {
                    ChannelSdkManager.getInstance().login();
                } else {
                    //渠道自定义登录
                    ChannelSdkManager.getInstance().loginCustom(custom);
                }


            }
        });
    }

    public void onApplicationCreate(Application application) {
        // Proxies collected by loadConfig receive onProxyCreate in the order they were added, so
        // loadConfig must run first or none are called.
        this.application = application;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate(application);
        }
        AppForegroundManager.getInstance().init(application);
    }

    /**
     * 加载配置信息
     */
    public void loadConfig(Application application, Context context) {
        Logger.info("---开始加载配置信息----");
        this.application = application;

        // Cleared so that a repeated loadConfig does not register the same proxies twice.
        applicationListeners.clear();

        // 读取Meta-data
        MetaDataLoader.getInstance().loadMetaData(context);

        // A missing game config file is tolerated here and is only left unlogged; start() is where
        // an empty id or key is reported.
        ConfigStore.params = AssetUtil.loadProperties(context, "squnion_game_config.properties");
        if (ConfigStore.params != null) {
            Logger.info("game config:" + ConfigStore.params.toString());
        }

        // The channel properties are wrapped in SdkParams and published through
        // ChannelConfig.provider.
        Map<String, String> channelConfig = AssetUtil.loadProperties(context, "squnion_sdk_config.properties");
        ChannelConfig.provider = new SdkParams(channelConfig);

        // Id and key are copied into request parameters after both property files have loaded;
        // empty values are passed along without any check.
        ParamBuilder.setAppId(ConfigStore.getAppId());
        ParamBuilder.setAppKey(ConfigStore.getAppKey());

        // The Bundle is used directly below, so a null result would fail at containsKey.
        metaData = MetaDataLoader.getInstance().readMetaData(context);

        // 渠道application
        if (metaData.containsKey("CHANNEL_APPLICATION_PROXY_NAME")) {
            // Comma-separated class names, for example "a.B,,c.D", split into three parts; the
            // empty middle part is skipped and two proxies are loaded in that order.
            String[] proxyClassNames = metaData.getString("CHANNEL_APPLICATION_PROXY_NAME").split(",");
            for (String proxyClassName : proxyClassNames) {
                if (TextUtils.isEmpty(proxyClassName)) {
                    continue;
                }
                IApplicationListener listener = createApplicationListener(application, proxyClassName);
                if (listener != null) {
                    applicationListeners.add(listener);
                }
            }
        }

        // 游戏application
        if (metaData.containsKey("GAME_APPLICATION_PROXY_NAME")) {

            // The game proxy is added after all channel proxies, so it receives every application
            // event last.
            IApplicationListener listener = createApplicationListener(application, metaData.getString("GAME_APPLICATION_PROXY_NAME"));
            if (listener != null) {
                applicationListeners.add(listener);
            }
        }

        // Every proxy gets the context passed to this method, in list order, once all proxies have
        // been created.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(context);
        }

        Logger.info("---加载配置信息end----");
    }

    /**
     * Only the configuration is forwarded; the application argument is not passed to the proxies.
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Forwarded unchanged to each activity callback.
     */
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * SDK登录校验
     */
    public void verifyChannelToken(ParamGetUnionToken paramGetUnionToken) {

        // toString is called on the parameter, so a null argument fails here before any request is
        // made.
        Logger.info(">>>doChannelSDKTokenVerify :" + paramGetUnionToken.toString());

        ApiRequests.getToken(paramGetUnionToken, new ApiCallback<LoginResponse>(LoginResponse.class) {

            @Override
            protected void onSuccess(LoginResponse data) {
                // Set before dispatching, so isLoggedIn is already true when onLoginSuccess runs
                // on the main thread with the token as extra.
                loginResult = data;
                dispatchCallback(SQUnionCode.CODE_LOGIN_SUCCESS, "登录成功", data.getToken());
            }

            @Override
            protected void onError(ApiError apiError) {
                // A failed verification leaves any earlier loginResult in place.
                dispatchCallback(SQUnionCode.CODE_LOGIN_FAIL, apiError.getErrorMessage(), null);
            }
        });

    }

    /**
     * 上传角色扩展数据
     *
     * @param roleInfo 角色信息
     */
    public void submitExtraData(RoleInfo roleInfo) {


        // Without a login this returns silently, with no callback.
        if (!isLoggedIn()) {
            return;
        }

        // A null roleInfo is still passed to the channel and the report below; only the log line
        // is skipped.
        if (roleInfo != null) {
            Logger.info("add  submitExtraData     " + roleInfo.toString());
        }


        ChannelSdkManager.getInstance().submitExtraData(roleInfo);
        // The report is sent with a null callback, so its outcome is not observed here.
        ApiRequests.reportRole(roleInfo, null);
    }

    public void addActivityCallback(IActivityCallback callback) {
        // Null is ignored and duplicates are skipped, which keeps each callback to one call per
        // lifecycle event.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Removing a listener that is not registered has no effect.
     */
    public void removeListener(SQUnionSDKListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * mainHandler is set at construction and never reassigned, so the post branch is the one
     * taken. Even on the main thread the runnable runs later, not inline.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Seven known function codes are checked with the channel; any other code returns false
     * without asking it.
     */
    public boolean isFunctionSupported(int funcCode) {
        if (funcCode == FuncType.SWITCH_ACCOUNT) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        if (funcCode == FuncType.ENTER_USER_CENTER) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        if (funcCode == FuncType.LOGOUT) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        if (funcCode == FuncType.ENTER_BBS) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        if (funcCode == FuncType.EXIT_DIALOG) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        if (funcCode == FuncType.REAL_NAME_REGISTER) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        if (funcCode == FuncType.ANTI_ADDICTION_QUERY) {
            return ChannelSdkManager.getInstance().isSupport(funcCode);
        }
        return false;
    }

    public String getAppKey() {
        return ConfigStore.getAppKey();
    }
    /**
     * SDK切换账号
     */
    public void switchAccount(ParamGetUnionToken paramGetUnionToken) {
        // Same token request as verifyChannelToken. Success replaces loginResult with the new
        // account; an error keeps the previous one.
        ApiRequests.getToken(paramGetUnionToken, new ApiCallback<LoginResponse>(LoginResponse.class) {

            @Override
            protected void onSuccess(LoginResponse data) {
                loginResult = data;
                dispatchCallback(SQUnionCode.InnerChannel.CODE_SWITCH_ACCOUNT_SUCCESS, "切换账号成功", data.getToken());
            }

            @Override
            protected void onError(ApiError apiError) {
                dispatchCallback(SQUnionCode.InnerChannel.CODE_SWITCH_ACCOUNT_FAIL, "切换账号失败", null);
            }
        });

    }

    /**
     * Null until loadConfig or onApplicationCreate has run.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Null until start() has been called.
     */
    public Activity getActivity() {
        return activity;
    }


    /**
     * 获取当前登录的信息
     */
    public LoginResponse getLoginResult() {
        // Non-null from a successful token fetch until a logout dispatch clears it.
        return loginResult;
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        // True after a successful token fetch in verifyChannelToken or switchAccount, until a
        // logout (code 8).
        return loginResult != null;
    }

    /**
     * 展示工具栏
     */
    public void showToolbar() {
        // Called directly on the caller's thread, unlike the login and logout panels, which post
        // to the main thread.
        ChannelSdkManager.getInstance().showAccountCenter();
    }


    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Relays the lifecycle event to each activity callback in registration order.
     */
    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Pause is relayed in the same way; the manager keeps no pause state of its own.
     */
    public void onPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }

    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }

    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }

    }

    /**
     * Stop is relayed in the same way.
     */
    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * Each application proxy gets onProxyTerminate, in the order loadConfig registered them.
     */
    public void onApplicationTerminate() {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyTerminate();
        }
    }

    public void showLogoutPanel() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The logout result is reported through dispatchCallback, where a logout success
                // closes the socket and clears loginResult.
                ChannelSdkManager.getInstance().logout();
            }
        });
    }


    public void showLoginPanel() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reached from handleAction for SWITCH_ACCOUNT as well as from direct calls.
                ChannelSdkManager.getInstance().switchLogin();
            }
        });
    }


}
