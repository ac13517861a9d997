/*
 * Lists the user-facing calls exchanged between host and plugin: initialisation, login, pay, role
 * reports, floating window and tips, anti-addiction and real-name checks, agreement pages and
 * every activity lifecycle event. Because lookup is by exact name and parameter types, renaming a
 * method or changing a parameter type here stops the reflective call from finding its target.
 */
package com.prilelor.Sinterface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.SortedMap;

import org.json.JSONObject;

/**
 * 宿主与插件之间的用户接口。宿主一侧由 Apiugins 实现（宿主 → 插件），插件回调宿主由
 * ProxyUserCallBackImpl 实现（插件 → 宿主）。插件核心类以同名、同参数类型的 public 方法实现它，
 * 因为 Apiugins 按方法名和精确的参数类型反射调用。
 */
public interface DrataLixInterface {

    void IninSDK(Activity activity);

    void initChannelSDK();

    void applicationOnCreate(Context context, Application application);

    void attachBaseContext(Context context, Application application);

    boolean isSupportPlugin();

    void login(Context context);

    void logout();

    /**
     * Takes the order as a JSON string; SdkPayPlugin supplies Gson output of DcPayParam.
     */
    void pay(String payInfo);

    // 角色上报
    void createRole();

    /**
     * Role reports take no parameters, so any role data has to reach the plugin another way.
     */
    void enterGame();

    void roleUpLevel();

    void arriveRole();

    void ClickEnterGameButton();

    void CheckUpdateStart();

    void CheckUpdateFinish();

    // 悬浮窗、提示语、跑马灯
    void showFloat();

    void closeFloat();

    void showTips(boolean isShow);

    void showMarqueeView(JSONObject obj);

    // 防沉迷与实名
    void showHealthTip();

    void closeHealthTip();

    void getCertificationInfo();

    void openIdCheck();

    // 页面
    void openUserAgreement();

    void openPrivacyPolicy();

    void callMessage();

    void Guestionnaire(SortedMap<String, String> params);

    // 生命周期
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns whether back was consumed; JyslSDK.onBackPressed passes this kind of answer up to
     * the game.
     */
    boolean onBackPressed();
}
