/*
 * Event hooks for statistics: two context setups, argument-free role and exit events, registration
 * and payment outcomes, free-form log lines, and forwarding of resume, pause and permission
 * results.
 */
package com.prilelor.Sinterface;

import android.content.Context;

import org.json.JSONObject;

/**
 * 宿主提供给插件的统计上报。
 */
public interface ISdkStatistticInterface {

    void initStatistics(Context context);

    void initMedia(Context context);

    void createRoleEvent();

    void roleUpEvent();

    void enterGameEvent();

    void exitGameEvent();

    void registerEvent(String platType, boolean register);

    /**
     * The order arrives as JSON, with separate flags for success and first payment.
     */
    void payEvent(JSONObject orderInfo, boolean success, boolean firstPay);

    void logAction(String logInfo);

    void eventOnResume(Context context);

    void eventOnPause(Context context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
