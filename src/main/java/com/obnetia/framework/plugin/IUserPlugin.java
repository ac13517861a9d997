/*
 * Base class for the user plugin. The abstract methods cover SDK init, login, role reporting, the
 * floating window and the Activity lifecycle calls the host forwards. Optional features have empty
 * or logging defaults that a channel overrides only if it supports them. openUserAgreement and
 * openPrivacyPolicy share openPage, which reads a URL key from PlatformConfig and opens it as a
 * view intent from the current Activity.
 */
package com.obnetia.framework.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.openapi.JyslSDK;

import java.util.SortedMap;

import org.json.JSONObject;

/**
 * 用户插件：JyslSDK 把游戏的调用交给它（渠道路线 ProxyUserPlugin，插件路线 SdkUserPlugin）。
 * 有默认实现的方法是渠道不一定支持的功能。
 */
public abstract class IUserPlugin {

    public abstract void applicationOnCreate(Context context);

    public abstract void attachBaseContext(Context context);

    public abstract void IninSDK();

    /**
     * Called by DcInit once the player has agreed, or directly when no Activity exists.
     */
    public abstract void initChannelSDK();

    public abstract void initPushSDK(Context context);

    public abstract void login();

    public abstract void logout();

    public abstract void createRole();

    public abstract void enterGame();

    public abstract void roleUpLevel();

    public abstract void arriveRole();

    public abstract void ClickEnterGameButton();

    public abstract void CheckUpdateStart();

    public abstract void CheckUpdateFinish();

    public abstract void showFloat();

    public abstract void closeFloat();

    public abstract void getCertificationInfo();

    public abstract void openIdCheck();

    public abstract void showTips(boolean isShow);

    public abstract void showMarqueeView(JSONObject obj);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract boolean onBackPressed();

    /**
     * Empty defaults, so a channel without these features needs no override.
     */
    public void OpenRedPacket() {
    }

    /**
     * The default only logs the parameters; nothing is sent.
     */
    public void Guestionnaire(SortedMap<String, String> params) {
        DcLogUtil.d("Guestionnaire: " + params);
    }

    public void callMessage() {
    }

    /**
     * 用户协议：默认用浏览器打开配置 JYSL_USER_AGREEMENT_URL 的页面
     */
    public void openUserAgreement() {
        openPage("JYSL_USER_AGREEMENT_URL");
    }

    /**
     * 隐私政策：默认用浏览器打开配置 JYSL_PRIVACY_POLICY_URL 的页面
     */
    public void openPrivacyPolicy() {
        openPage("JYSL_PRIVACY_POLICY_URL");
    }

    public void showHealthTip() {
    }

    public void closeHealthTip() {
    }

    private void openPage(String key) {
        String url = PlatformConfig.getInstance().getData(key, "");
        Activity activity = JyslSDK.getInstance().getActivity();
        // A blank URL or a missing Activity is logged and ignored, so the defaults do nothing
        // until the config key is set.
        if (TextUtils.isEmpty(url) || activity == null) {
            DcLogUtil.e("no page for " + key);
            return;
        }
        try {
            // If no installed app can handle the view intent, startActivity throws
            // ActivityNotFoundException and the catch logs it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            DcLogUtil.e("open " + url + " failed: " + e);
        }
    }
}
