/*
 * Singleton proxy between the game and the SDK core inside the loaded plugin. The constructor
 * loads one implementation class through the plugin's DexClassLoader and gets its instance from a
 * static getInstance. Most interface methods then look up the public method of the same name by
 * reflection and invoke it on that instance. When the instance is missing, each such call returns
 * at once (false for onBackPressed), and exceptions inside a call are printed and swallowed. The
 * proxy also serves the plugin's class loader and resources to host code, and tags intents for
 * plugin activities before handing them to DcPluginExActivityHandler.
 */
package com.prilelor.plugin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.obnetia.framework.util.ApplicationHolder;
import com.obnetia.openapi.JyslApplication;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.Sinterface.BaseActivity;
import com.prilelor.Sinterface.DrataLixInterface;
import com.prilelor.host.BasePluginInterface;
import com.prilelor.plugin.activity.DcPluginExActivityHandler;

import dalvik.system.DexClassLoader;

import java.util.HashMap;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * 说明：<br/>
 * 1. 将每个接口由反射调用转变成实体类的封装可调用<br/>
 * 2. 提供插件上下文接口<br/>
 * 3. 需要跳转activity的时候，在intent中增加已注册好了的activity名字
 */


public class Apiugins extends BasePluginInterface implements DrataLixInterface {

    /**
     * Set only by IninSDK. It is the launch context for plugin activities, and startPluginActivity
     * falls back to another context while it is still null.
     */
    private Context mContext;
    private static Apiugins sInstance;
    /**
     * Classes loaded by getClass, keyed by full class name. A failed load is not stored, so it is
     * retried on the next call.
     */
    private HashMap<String, Class> mReflectClassMap = new HashMap<>();
    private DexClassLoader mClassLoader;
    private Class sdkClass;
    /**
     * Object returned by the core class's static getInstance. While it is null, every proxied call
     * is skipped.
     */
    private Object mSdkImplObj;
    /**
     * Plugin Resources captured on the first getResources call that finds them, and returned from
     * then on.
     */
    private Resources pluginRes;

    public Apiugins() {
        // If JyslApplication.mPlugin is null, the field access throws. The catch prints the
        // exception, and sdkClass and mSdkImplObj both stay null.
        try {
            //dex加载器
            mClassLoader = JyslApplication.mPlugin.mClassLoader;
            //加载主角（接口的实现类）
            sdkClass = getClass("com.prilelor.pluginapk.core.DcwanCoreImpl");
            //sdk核心类的新建
            if (null != sdkClass) {
                //用静态方法获得插件的接口
                mSdkImplObj = sdkClass.getMethod("getInstance").invoke(null);
            } else {
                // mSdkImplObj stays null here, so every later proxied call does nothing.
                Log.e("SdkProxy", "sdk核心类加载失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Apiugins getInstance() {
        // Created on first use. The second check inside the lock stops two threads that both saw
        // null from building two proxies.
        if (sInstance == null) {
            synchronized (Apiugins.class) {
                if (sInstance == null) {
                    sInstance = new Apiugins();
                }
            }
        }
        return sInstance;
    }


    // 校验更新结束
    @Override
    public void CheckUpdateFinish() {
        voidMethodCall("CheckUpdateFinish");
    }

    // 校验更新开始
    @Override
    public void CheckUpdateStart() {
        voidMethodCall("CheckUpdateStart");
    }

    // 点击进入游戏按钮
    @Override
    public void ClickEnterGameButton() {
        voidMethodCall("ClickEnterGameButton");
    }

    @Override
    public void Guestionnaire(SortedMap<String, String> map) {
        // Checking mSdkImplObj is enough, because it is only ever set after sdkClass was found.
        if (null == mSdkImplObj) {
            return;
        }
        try {
            // getMethod matches parameter types exactly, so the plugin method must declare
            // SortedMap, not Map or TreeMap.
            sdkClass.getMethod("Guestionnaire", SortedMap.class).invoke(mSdkImplObj, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化SDK
    @Override
    public void IninSDK(final Activity context) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            // mContext is stored before the reflective call, so it is set even when the plugin
            // method throws.
            this.mContext = context;
            sdkClass.getMethod("IninSDK", Activity.class).invoke(mSdkImplObj, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applicationOnCreate(Context base, Application application) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("applicationOnCreate", Context.class, Application.class).invoke(mSdkImplObj, base, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 角色进入游戏
    @Override
    public void arriveRole() {
        voidMethodCall("arriveRole");
    }

    @Override
    public void attachBaseContext(Context context, Application app) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("attachBaseContext", Context.class, Application.class).invoke(mSdkImplObj, context, app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 联系客服
    @Override
    public void callMessage() {
        voidMethodCall("callMessage");
    }

    // 关闭悬浮窗
    @Override
    public void closeFloat() {
        voidMethodCall("closeFloat");
    }

    // 关闭游戏防沉迷弹窗
    @Override
    public void closeHealthTip() {
        voidMethodCall("closeHealthTip");
    }

    // 创建角色
    @Override
    public void createRole() {
        voidMethodCall("createRole");
    }

    // 进入游戏
    @Override
    public void enterGame() {
        voidMethodCall("enterGame");
    }

    // 获取防沉迷信息
    @Override
    public void getCertificationInfo() {
        voidMethodCall("getCertificationInfo");
    }

    /**
     * 获得插件中对应类型的class
     */
    public Class getClass(String name) {
        // A cached class is returned without touching the loader. If the load below fails, null is
        // returned and nothing is cached.
        if (mReflectClassMap.get(name) != null) {
            return mReflectClassMap.get(name);
        }

        try {
            Class mirrorClass = mClassLoader.loadClass(name);
            mReflectClassMap.put(name, mirrorClass);
            return mirrorClass;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    // ---------------------基本的公开接口-----------------------------

    // 上下文加载器
    @Override
    public ClassLoader getClassLoader(ClassLoader cl) {
        if (!isSupportPlugin()) {
            return cl;
        }
        // Falls back to the given loader when no plugin is loaded or the plugin has no class
        // loader.
        if (JyslApplication.mPlugin != null && JyslApplication.mPlugin.getClassLoader() != null)
            return JyslApplication.mPlugin.getClassLoader();
        else
            return cl;
    }


    @Override
    public Resources getResources(Resources resource) {
        if (!isSupportPlugin()) {
            return resource;
        }
        if (JyslApplication.mPlugin != null && JyslApplication.mPlugin.getResource() != null) {
            // The plugin configuration is set from the caller's configuration only on this first
            // call; later calls return the cached object as it is.
            if (pluginRes == null) {
                pluginRes = JyslApplication.mPlugin.getResource();
                pluginRes.getConfiguration().setTo(resource.getConfiguration());
            }
        } else {
            // Without a plugin or its resources, the caller's own Resources is returned and
            // nothing is cached, so a later call can still pick up the plugin.
            return resource;
        }
        return pluginRes;
    }


    // 这里是渠道的初始化
    @Override
    public void initChannelSDK() {
        voidMethodCall("initChannelSDK");
    }

    /**
     * Returns true here, so getClassLoader and getResources always try the plugin first.
     */
    @Override
    public boolean isSupportPlugin() {
        return true;
    }

    @Override
    public void login(Context context) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("login", Context.class).invoke(mSdkImplObj, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        voidMethodCall("logout");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            // int.class is needed so getMethod finds a method declared with primitive int
            // parameters. Reflection unboxes the Integer arguments when invoking.
            sdkClass.getMethod("onActivityResult", int.class, int.class, Intent.class).invoke(mSdkImplObj, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The plugin's return value is passed on; false when there is no plugin or the call fails.
        if (null == mSdkImplObj) {
            return false;
        }
        try {
            // The cast result is unboxed on return. A plugin method that returns null throws a
            // NullPointerException here, which the catch turns into false.
            return (Boolean) sdkClass.getMethod("onBackPressed").invoke(mSdkImplObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("onConfigurationChanged", Configuration.class).invoke(mSdkImplObj, newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("onCreate", Bundle.class).invoke(mSdkImplObj, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        voidMethodCall("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("onNewIntent", Intent.class).invoke(mSdkImplObj, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        voidMethodCall("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            // The arrays are matched by String[].class and int[].class. invoke receives three
            // separate arguments, so the arrays are passed whole and not spread as varargs.
            sdkClass.getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class).invoke(mSdkImplObj, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        voidMethodCall("onRestart");
    }

    @Override
    public void onResume() {
        voidMethodCall("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("onSaveInstanceState", Bundle.class).invoke(mSdkImplObj, outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        voidMethodCall("onStart");
    }

    @Override
    public void onStop() {
        voidMethodCall("onStop");
    }


    // 实名认证
    @Override
    public void openIdCheck() {
        voidMethodCall("openIdCheck");
    }


    // 打开隐私政策
    @Override
    public void openPrivacyPolicy() {
        voidMethodCall("openPrivacyPolicy");
    }

    // 打开用户协议
    @Override
    public void openUserAgreement() {
        voidMethodCall("openUserAgreement");
    }


    // 支付
    @Override
    public void pay(String payInfo) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("pay", String.class).invoke(mSdkImplObj, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 角色提升
    @Override
    public void roleUpLevel() {
        voidMethodCall("roleUpLevel");
    }


    // 显示悬浮窗
    @Override
    public void showFloat() {
        voidMethodCall("showFloat");
    }


    // 显示游戏防沉迷弹窗
    @Override
    public void showHealthTip() {
        voidMethodCall("showHealthTip");
    }


    // 跑马灯
    @Override
    public void showMarqueeView(JSONObject params) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            sdkClass.getMethod("showMarqueeView", JSONObject.class).invoke(mSdkImplObj, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示或隐藏提示语
    @Override
    public void showTips(boolean isShow) {
        if (null == mSdkImplObj) {
            return;
        }
        try {
            // boolean.class matches only a primitive boolean parameter; a plugin method declared
            // with Boolean would not be found.
            sdkClass.getMethod("showTips", boolean.class).invoke(mSdkImplObj, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Only intents with an explicit component are handled; without one, the method returns and
        // the intent is left untouched.
        if (intent.getComponent() == null) return;
        String activity = intent.getComponent().getClassName();
        try {
            // Subclasses of BaseActivity, direct or deeper, get the "activity" extra. Classes
            // missing from the plugin leave the intent without it, and the handler then leaves
            // the intent unchanged.
            Class actClass = JyslApplication.mPlugin.getClassLoader().loadClass(activity);
            if (BaseActivity.class.isAssignableFrom(actClass)) {
                intent.putExtra("activity", activity);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The handler changes the intent's target class in place, based on the "activity" extra
        // set above.
        this.startPluginActivity(mContext, intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent.getComponent() == null) return;
        String activity = intent.getComponent().getClassName();
        try {
            // Tags the intent in the same way as startActivity.
            Class actClass = JyslApplication.mPlugin.getClassLoader().loadClass(activity);
            if (BaseActivity.class.isAssignableFrom(actClass)) {
                intent.putExtra("activity", activity);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.startPluginActivity(mContext, intent);
    }


    // ---------------------------------------------
    //  下面这些为小工具模块
    // ---------------------------------------------
    private void voidMethodCall(String methodName) {
        // Only suits methods without parameters, because getMethod gets no parameter types. For
        // example, voidMethodCall("logout") invokes logout() on the core instance.
        if (null == mSdkImplObj) {
            return;
        }
        try {
            // getMethod finds public methods only, including inherited ones. A name the core class
            // lacks throws NoSuchMethodException, which the catch prints.
            sdkClass.getMethod(methodName).invoke(mSdkImplObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPluginActivity(Context context, Intent intent) {
        // Before IninSDK has set mContext, the game's current activity (or the application) is used.
        if (context == null) context = JyslSDK.getInstance().getActivity() != null ? JyslSDK.getInstance().getActivity() : ApplicationHolder.app();
        DcPluginExActivityHandler.getInstance().startPluginActivity(context, intent);
    }
}
