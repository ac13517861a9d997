/*
 * Callbacks a caller implements to receive init, login, account switch, logout, exit and pay
 * results. onOtherResult takes a generic code, message and payload.
 */
package com.dratalix.union.open.game;

public interface SQUnionSDKListener {

    void onInitSuccess();
    void onInitFailed(String msg);

    void onLoginSuccess(String token);
    void onLoginFailed(String msg);

    void onSwitchAccount(String token);

    void onLogout();

    void onLogoutFailed(String msg);

    void onExitSuccess();
    void onExitFailed();

    void onPayCancel();
    void onPaySuccess(String orderId);
    void onPayFailed(String msg);

    void onOtherResult(int code, String msg, Object obj);
}
