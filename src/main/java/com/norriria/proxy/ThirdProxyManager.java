/*
 * Base for channel adapters. NorriRiaManager calls the public methods, and a subclass talks to its
 * channel SDK and reports back through the protected on* helpers, which forward to the single
 * Callback. setCallback and setActivity must run before init, because the helpers and onProtocol
 * read those fields. Lifecycle hooks are empty by default, so a subclass overrides only the ones
 * its channel needs.
 */
package com.norriria.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 第三方渠道适配基类：子类对接渠道SDK，结果经 onInit/onLogin/... 交给 Callback
 */
public abstract class ThirdProxyManager {

    /** 结果码 code：1 成功，0 失败 */
    public static class ProxyError {
        public final int code;
        public final String msg;

        public ProxyError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /** 适配层的结果回调 */
    public interface Callback {
        void onInit(boolean success, ProxyError error);

        void onLogin(boolean success, ProxyLoginInfo info, ProxyError error);

        void onLogout(boolean success, ProxyError error);

        void onUpdateRole(boolean success, ProxyRole role, ProxyError error);

        void onPay(boolean success, String orderId, ProxyError error);
    }

    /**
     * Used by onProtocol as the context for initSDK. It is set by setActivity from
     * NorriRiaManager.init.
     */
    protected Activity mActivity;
    protected ProxyRole mProxyRole;
    /**
     * Set through setCallback. Every on* helper dereferences it, so a result reported before it is
     * set throws NullPointerException.
     */
    private Callback mCallback;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    protected ProxyError newError(int code, String msg) {
        return new ProxyError(code, msg);
    }

    protected void onInit(boolean success, ProxyError error) {
        mCallback.onInit(success, error);
    }

    /** 协议同意后才真正初始化 */
    protected void onProtocol(boolean agreed) {
        // Declining does nothing: initSDK is not called and no onInit result is sent.
        if (agreed) {
            initSDK(mActivity);
        }
    }

    protected void onLogin(boolean success, ProxyLoginInfo info, ProxyError error) {
        mCallback.onLogin(success, info, error);
    }

    protected void onLogout(boolean success, ProxyError error) {
        mCallback.onLogout(success, error);
    }

    protected void onUpdateRole(boolean success, ProxyRole role, ProxyError error) {
        mCallback.onUpdateRole(success, role, error);
    }

    protected void onPay(boolean success, String orderId, ProxyError error) {
        mCallback.onPay(success, orderId, error);
    }

    /** 需要先弹协议时返回 true，之后由 onProtocol(true) 进入 initSDK */
    public boolean protocol() {
        // Default false, so NorriRiaManager.init calls initSDK right away.
        return false;
    }

    public abstract void initSDK(Context context);

    public abstract void showFloat(boolean isShow);

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    /**
     * Keeps the latest role for the subclass. An override that skips super leaves mProxyRole
     * unchanged.
     */
    public void updateRole(ProxyRole proxyRole) {
        mProxyRole = proxyRole;
    }

    /**
     * Role and order arrive separately; NorriRiaManager builds both from the game's GameRoleData
     * and OrderInfo.
     */
    public abstract void pay(ProxyRole proxyRole, ProxyPay proxyPay);

    /** 渠道自己处理退出时返回 true */
    public abstract boolean exit();

    /**
     * BstApp forwards attachBaseContext, onAppCreate, onConfigurationChanged and onTerminate, and
     * NorriRiaManager forwards the activity hooks below.
     */
    public void attachBaseContext(Application application, Context base) {
    }

    public void onAppCreate(Application application) {
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityRestart() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Application app, Configuration newConfig) {
    }

    public void onTerminate(Application app) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
