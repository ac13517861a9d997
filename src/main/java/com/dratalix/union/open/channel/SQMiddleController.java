/*
 * Eagerly created singleton whose methods each pass straight through to the UnionSdkManager
 * instance: token verification, account switching, result dispatch, activity lookup and callback
 * registration. It holds no state of its own, so calls need no particular order, and every effect
 * depends on what UnionSdkManager does with them.
 */
package com.dratalix.union.open.channel;

import android.app.Activity;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.open.bean.ParamTokenVerify;

public class SQMiddleController {
    private static SQMiddleController instance = new SQMiddleController();

    private SQMiddleController() {
    }

    public static SQMiddleController getInstance() {
        return instance;
    }

    public void doChannelSDKTokenVerify(ParamTokenVerify paramTokenVerify) {
        UnionSdkManager.getInstance().verifyChannelToken(paramTokenVerify);
    }

    public Activity getContext() {
        return UnionSdkManager.getInstance().getActivity();
    }

    public void onChannelSDKSwitchAccount(ParamTokenVerify paramTokenVerify) {
        UnionSdkManager.getInstance().switchAccount(paramTokenVerify);
    }

    /**
     * Same as the three-argument onResult with a null extra.
     */
    public void onResult(int code, String msg) {
        UnionSdkManager.getInstance().dispatchCallback(code, msg, null);
    }

    public void onResult(int code, String msg, Object extra) {
        UnionSdkManager.getInstance().dispatchCallback(code, msg, extra);
    }

    public void setActivityCallback(IActivityCallback callback) {
        UnionSdkManager.getInstance().addActivityCallback(callback);
    }
}
