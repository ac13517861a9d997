/*
 * Carries channel results back to the game. NorriRiaManager calls the init, login, logout,
 * recharge and exit methods from proxy results and from its exit dialog.
 */
package com.norriria.usrcck.units;

import org.json.JSONException;

/**
 * 渠道结果回调，由接入方(ChannelSdkApi)实现
 */
public interface GCallback {
    void sdk_init_fail();

    void sdk_init_success();

    void relogin();

    void exit_app();

    /** 退出确认框点了取消 */
    void exit_cancel();

    void close_sdk_rechargewindow();

    void hide_sdk_loginwindow();

    void show_sdk_webview();

    void show_sdk_webview_width(int width);

    void show_float_view(String result);

    void js_create_order_success_callback(String arg);

    void sdk_login_fail(int code, String msg);

    /**
     * A thrown JSONException is caught by NorriRiaManager and reported as sdk_login_fail with code
     * 0.
     */
    void sdk_login_success(String uid) throws JSONException;

    void sdk_logout();

    void sdk_recharge_success(String result);

    void sdk_recharge_fail(int code, String msg);
}
