/*
 * Facade that game code calls for the union SDK; every method passes straight to the
 * UnionSdkManager singleton. init hands the manager an activity and the result listener. The
 * lifecycle methods mirror Activity and Application callbacks, and several accept an Activity they
 * do not forward. onAppCreate and onAppAttachBaseContext make the same manager calls as
 * SQUnionApplication, for an Application that does not extend it.
 */
package com.dratalix.union.open.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;

public class SQUnionSdk {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static SQUnionSdk instance = new SQUnionSdk();

    private SQUnionSdk() {}

    public static SQUnionSdk getInstance() {
        return instance;
    }


    /**
     * Passes the activity and listener to UnionSdkManager.start. The same listener can later be
     * detached with removeSDKListener.
     */
    public void init(Activity activity, SQUnionSDKListener listener) {
        UnionSdkManager.getInstance().start(activity, listener);
    }

    public void onAppCreate(Application application) {
        UnionSdkManager.getInstance().onApplicationCreate(application);
    }

    /**
     * This is the same call SQUnionApplication makes in attachBaseContext, so using both paths
     * would call loadConfig twice.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        UnionSdkManager.getInstance().loadConfig(application, context);
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
        // Takes the Application from getApplication instead of a parameter, whereas
        // SQUnionApplication passes itself.
        UnionSdkManager.getInstance().onAppConfigurationChanged(getApplication(), newConfig);
    }

    public void onProxyTerminate() {
        UnionSdkManager.getInstance().onApplicationTerminate();
    }

    /**
     * The activity is ignored here. This and the following Activity lifecycle methods call the
     * manager with no arguments.
     */
    public void onStart(Activity activity) {
        UnionSdkManager.getInstance().onStart();
    }

    public void onResume(Activity activity) {
        UnionSdkManager.getInstance().onResume();
    }

    public void onPause(Activity activity) {
        UnionSdkManager.getInstance().onPause();
    }

    public void onStop(Activity activity) {
        UnionSdkManager.getInstance().onStop();
    }

    public void onRestart(Activity activity) {
        UnionSdkManager.getInstance().onRestart();
    }

    public void onCreate(Activity activity) {
        UnionSdkManager.getInstance().onCreate();
    }

    public void onDestroy(Activity activity) {
        UnionSdkManager.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        UnionSdkManager.getInstance().onNewIntent(intent);
    }

    /**
     * Drops the activity and forwards only the request code, result code and data.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UnionSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(final int code, String[] permission, int[] grantResult) {
        UnionSdkManager.getInstance().onRequestPermissionsResult(code, permission, grantResult);
    }

    public void onBackPressed() {
        UnionSdkManager.getInstance().onBackPressed();
    }

    /**
     * Not the same as onProxyConfigurationChanged: this calls the manager's onConfigurationChanged
     * without an Application, while that one calls onAppConfigurationChanged.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        UnionSdkManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Opens the manager's exit dialog instead of exiting at once.
     */
    public void exit(Activity activity) {
        UnionSdkManager.getInstance().showExitDialog(activity);
    }

    public void pay(Activity activity, PayInfo payInfo, RoleInfo roleInfo) {
        UnionSdkManager.getInstance().pay(activity, payInfo, roleInfo);
    }

    public void login(Activity activity) {
        // Passing a null customKey reaches the same manager method as the two-argument overload.
        UnionSdkManager.getInstance().login(activity, null);
    }

    public void login(Activity activity, String customKey) {
        UnionSdkManager.getInstance().login(activity, customKey);
    }

    public void logout(Activity activity) {
        // Only opens the logout panel; the activity is not used.
        UnionSdkManager.getInstance().showLogoutPanel();
    }

    public void callFunction(Activity activity, int type) {
        // type is passed unchanged to handleAction. isFunctionSupported takes the same kind of int
        // code.
        UnionSdkManager.getInstance().handleAction(activity, type);
    }

    public void submitRoleInfo(RoleInfo roleInfo, int dataType) {
        // Writes dataType into the caller's RoleInfo before submitting, so the passed object is
        // modified. A null roleInfo throws a NullPointerException here.
        roleInfo.setDataType(dataType);
        UnionSdkManager.getInstance().submitExtraData(roleInfo);
    }

    public void removeSDKListener(SQUnionSDKListener listener) {
        UnionSdkManager.getInstance().removeListener(listener);
    }

    public boolean isFunctionSupported(int type) {
        return UnionSdkManager.getInstance().isFunctionSupported(type);
    }

    public String getUserID() {
        return UnionSdkManager.getInstance().getLoginResult().getUserId();
    }

    public String getChannelUserID() {
        return UnionSdkManager.getInstance().getLoginResult().getChannelUserId();
    }

    public String getAppId() {
        return UnionSdkManager.getInstance().getAppId();
    }

    public String getAppKey() {
        return UnionSdkManager.getInstance().getAppKey();
    }

    public Application getApplication() {
        return UnionSdkManager.getInstance().getApplication();
    }

}
