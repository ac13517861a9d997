/*
 * Adapts the framework's user-plugin contract to the Apiugins singleton. Most callbacks, such as
 * SDK init, login, role events, floating views, tips and the Activity lifecycle, are forwarded to
 * Apiugins.getInstance() unchanged. At application start on older Android versions it first
 * configures the X5 web core through reflection. It then pushes the platform config map into
 * DcCore before handing the context on. Calls that need an Activity fetch the current one from
 * JyslSDK first. attachBaseContext installs the plugin's class loader into DcCore before Apiugins
 * sees the base context.
 */
package com.prilelor.gameApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.obnetia.framework.callback.DcResultCallback;
import com.obnetia.framework.host.DcCore;
import com.obnetia.framework.host.DcUserCallback;
import com.obnetia.framework.plugin.IUserPlugin;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.ApplicationHolder;
import com.obnetia.openapi.JyslApplication;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.plugin.core.Apiugins;

import java.lang.reflect.Method;
import java.util.SortedMap;

import org.json.JSONObject;

public class SdkUserPlugin extends IUserPlugin {

    /**
     * Last Activity taken from JyslSDK by IninSDK or login. It is overwritten on each of those
     * calls and otherwise only passed straight on to Apiugins.
     */
    private Activity mActivity;

    @Override
    public void applicationOnCreate(Context context) {
        // The X5 setup runs only at API level 23 (M) and below. On newer devices the block is
        // skipped and startup goes directly to the DcCore config.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Any failure here is caught and printed, including a missing class, a missing method
            // or an invocation error, so the rest of applicationOnCreate still runs.
            try {
                // X5 core is set up by reflection so it stays optional at runtime
                Class<?> clz = Class.forName("com.tencent.smtt.sdk.QbSdk");
                // Each canGet switch is given false, and all of them are invoked before
                // initX5Environment, so they are already set when the environment is initialised.
                Method canGetAndroidId = clz.getDeclaredMethod("canGetAndroidId", boolean.class);
                canGetAndroidId.invoke(null, false);

                Method canGetDeviceId = clz.getDeclaredMethod("canGetDeviceId", boolean.class);
                canGetDeviceId.invoke(null, false);

                Method canGetSubscriberId = clz.getDeclaredMethod("canGetSubscriberId", boolean.class);
                canGetSubscriberId.invoke(null, false);

                Method setDownloadWithoutWifi = clz.getDeclaredMethod("setDownloadWithoutWifi", boolean.class);
                setDownloadWithoutWifi.invoke(null, true);
                // The PreInitCallback nested type is resolved by name because it cannot be
                // referenced statically without the library. A null callback is passed, so no
                // completion notice comes back.
                Method initX5Environment = clz.getDeclaredMethod("initX5Environment", Context.class, Class.forName("com.tencent.smtt.sdk.QbSdk$PreInitCallback"));
                initX5Environment.invoke(null, context, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The config map is handed to DcCore before Apiugins.applicationOnCreate runs, so the
        // forwarded start-up sees the config already set.
        DcCore.setSdkConfig(PlatformConfig.getInstance().getMap());
        Apiugins.getInstance().applicationOnCreate(context, ApplicationHolder.app());
    }

    /**
     * Deliberately a no-op; nothing is forwarded.
     */
    @Override
    public void getCertificationInfo() {
    }

    @Override
    public void initChannelSDK() {
        Apiugins.getInstance().initChannelSDK();
    }

    @Override
    public void IninSDK() {
        // The Activity is fetched fresh on each call instead of relying on mActivity, so whichever
        // Activity JyslSDK currently holds is used.
        mActivity = JyslSDK.getInstance().getActivity();
        Apiugins.getInstance().IninSDK(mActivity);
    }

    @Override
    public void OpenRedPacket() {

    }


    @Override
    public void showTips(boolean isShow) {
        Apiugins.getInstance().showTips(isShow);
    }

    @Override
    public void showMarqueeView(JSONObject json) {
        Apiugins.getInstance().showMarqueeView(json);
    }

    @Override
    public void showFloat() {
        Apiugins.getInstance().showFloat();
    }

    @Override
    public void closeFloat() {
        Apiugins.getInstance().closeFloat();
    }

    @Override
    public void login() {
        mActivity = JyslSDK.getInstance().getActivity();
        Apiugins.getInstance().login(mActivity);
    }

    @Override
    public void arriveRole() {
        Apiugins.getInstance().arriveRole();
    }

    @Override
    public void createRole() {
        Apiugins.getInstance().createRole();
    }

    @Override
    public void enterGame() {
        Apiugins.getInstance().enterGame();
    }

    @Override
    public void roleUpLevel() {
        Apiugins.getInstance().roleUpLevel();
    }

    @Override
    public void Guestionnaire(SortedMap<String, String> params) {
        Apiugins.getInstance().Guestionnaire(params);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Apiugins.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Apiugins.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Apiugins.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Apiugins.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Unlike the other lifecycle callbacks, onCreate is not forwarded to Apiugins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        Apiugins.getInstance().onStart();
    }

    @Override
    public void onResume() {
        Apiugins.getInstance().onResume();
}

    @Override
    public void onPause() {
        Apiugins.getInstance().onPause();
    }

    @Override
    public void onStop() {
        Apiugins.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        Apiugins.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Apiugins.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Always reports the back press as handled by returning true, whatever Apiugins did with it.
     */
    @Override
    public boolean onBackPressed() {
        Apiugins.getInstance().onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        Apiugins.getInstance().onDestroy();
    }

    @Override
    public void logout() {
        Apiugins.getInstance().logout();
    }

    @Override
    public void openIdCheck() {
        Apiugins.getInstance().openIdCheck();
    }

    @Override
    public void CheckUpdateStart() {
        Apiugins.getInstance().CheckUpdateStart();
    }

    @Override
    public void CheckUpdateFinish() {
        Apiugins.getInstance().CheckUpdateFinish();
    }

    @Override
    public void ClickEnterGameButton() {
        Apiugins.getInstance().ClickEnterGameButton();
    }


    @Override
    public void openUserAgreement() {
        Apiugins.getInstance().openUserAgreement();
    }

    @Override
    public void openPrivacyPolicy() {
        Apiugins.getInstance().openPrivacyPolicy();
    }

    @Override
    public void callMessage() {
        Apiugins.getInstance().callMessage();
    }

    @Override
    public void initPushSDK(Context context) {
        Apiugins.getInstance().initChannelSDK();
    }


    @Override
    public void showHealthTip() {
        Apiugins.getInstance().showHealthTip();
    }

    @Override
    public void closeHealthTip() {
        Apiugins.getInstance().closeHealthTip();
    }

    /**
     * The callback is registered only when JyslApplication.mPlugin is set; otherwise the call does
     * nothing.
     */
    public void setResultCallback(DcResultCallback pCallback) {
        if (JyslApplication.mPlugin != null) {
            DcUserCallback.setResultCallback(pCallback);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The plugin's class loader is installed in DcCore before Apiugins receives the base
        // context and the application.
        DcCore.setDexClassLoader(JyslApplication.mPlugin.mClassLoader);
        Apiugins.getInstance().attachBaseContext(base, ApplicationHolder.app());
    }
}
