/*
 * Base class for channel integrations: every IChannelSDK and IActivityCallback method here only
 * logs its name, so a subclass overrides the ones its channel needs. Constructing an instance
 * caches the Application that UnionSdkManager holds at that moment. It also registers the instance
 * for activity callbacks through SQMiddleController. Static helpers read manifest meta-data and
 * the configured orientation, and getCurGameActivity returns the activity UnionSdkManager
 * currently holds.
 */
package com.dratalix.union.open.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.config2.ConfigStore;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.plugin.IChannelSDK;
import com.dratalix.union.util2.Logger;

public abstract class AbsChannelSdk implements IActivityCallback, IChannelSDK {
    protected static final String TAG = "AbsChannelSdk";
    protected Application application = null;

    public AbsChannelSdk() {
        this.application = UnionSdkManager.getInstance().getApplication();
        // Registering in the constructor means every subclass instance is handed to
        // addActivityCallback without any further call from the subclass.
        SQMiddleController.getInstance().setActivityCallback(this);
    }

    /**
     * Looks up key in the app's manifest meta-data and returns its value as text, so an Integer
     * 100 comes back as "100". It returns null when the meta-data bundle is missing, the key is
     * absent, or the package lookup throws; a thrown exception only has its stack trace printed.
     */
    public static String getMetaData(String key) {
        Logger.debug("key = " + key);
        try {
            Context context = UnionSdkManager.getInstance().getApplication();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Logger.debug("appInfo = " + applicationInfo);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null && metaData.containsKey(key)) {
                    Logger.debug("appInfo.metaData.get(key) = " + applicationInfo.metaData.get(key));
                    // Concatenating with "" turns any stored type into a String. A key that is
                    // present with a null value yields the text "null" rather than null.
                    return "" + applicationInfo.metaData.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the orientation from ConfigStore, not from the current activity.
     */
    public static boolean isGamePortrait() {
        return ConfigStore.isPortrait();
    }

    @Override
    public void callFunction(Activity activity, int type, Object object) {
        Logger.info("callFunction funcType:" + type + " extraParam:" + object);
    }

    @Override
    public void exit() {
        Logger.info("exit()");
    }

    /**
     * Looked up on every call instead of being cached like application.
     */
    public Activity getCurGameActivity() {
        return SQMiddleController.getInstance().getContext();
    }

    @Override
    public void initSDK() {
        Logger.info("initSDK()");
    }

    @Override
    public void login() {
        Logger.info("login()");
    }

    @Override
    public void loginCustom(String extra) {
        Logger.info("loginCustom()");
    }

    @Override
    public void logout() {
        Logger.info("logout()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult()");
    }

    @Override
    public void onBackPressed() {
        Logger.info("onBackPressed()");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Logger.info("onConfigurationChanged()");
    }

    @Override
    public void onCreate() {
        Logger.info("onCreate()");
    }

    @Override
    public void onDestroy() {
        Logger.info("onDestroy()");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.info("onNewIntent()");
    }

    @Override
    public void onPause() {
        Logger.info("onPause()");
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info("onRequestPermissionResult()");
    }

    @Override
    public void onRestart() {
        Logger.info("onRestart()");
    }

    @Override
    public void onResume() {
        Logger.info("onResume()");
    }

    @Override
    public void onStart() {
        Logger.info("onStart()");
    }

    @Override
    public void onStop() {
        Logger.info("onStop()");
    }

    /**
     * Both arguments are dereferenced through toString, so this default needs non-null payInfo and
     * roleInfo. submitExtraData, by contrast, skips a null roleInfo.
     */
    @Override
    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
        Logger.info("pay()");
        Logger.info("PayInfo : " + payInfo.toString());
        Logger.info("RoleInfo : " + roleInfo.toString());
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    @Override
    public boolean showAccountCenter() {
        Logger.info("showAccountCenter()");
        return false;
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        Logger.info("submitExtraData()");
        if (roleInfo != null) {
            Logger.info(roleInfo.toString());
        }
    }

    @Override
    public void switchLogin() {
        Logger.info("switchLogin()");
    }
}
