/*
 * Implements ISdkStatistticInterface by forwarding every call, with its arguments untouched, to
 * the DcStatisticsPlugin singleton, which is fetched again on each call. The host's lifecycle
 * hooks (resume, pause, permission results) and game events all pass through here. These events
 * are role creation, level-up, entering and leaving the game, registration, payment and free-form
 * log lines. No state is kept in this class, so any ordering these calls need is kept by
 * DcStatisticsPlugin or by the callers.
 */
package com.obnetia.framework.host;

import android.content.Context;

import com.obnetia.framework.plugin.DcStatisticsPlugin;
import com.prilelor.Sinterface.ISdkStatistticInterface;

import org.json.JSONObject;

public class ProxyIStatisticsImpl implements ISdkStatistticInterface {

    @Override
    public void initStatistics(Context activity) {
        DcStatisticsPlugin.getInstance().initStatistics(activity);
    }

    @Override
    public void initMedia(Context activity) {
        DcStatisticsPlugin.getInstance().initMedia(activity);
    }

    @Override
    public void createRoleEvent() {
        DcStatisticsPlugin.getInstance().createRoleEvent();
    }

    @Override
    public void roleUpEvent() {
        DcStatisticsPlugin.getInstance().roleUpEvent();
    }

    @Override
    public void enterGameEvent() {
        DcStatisticsPlugin.getInstance().enterGameEvent();
    }

    @Override
    public void exitGameEvent() {
        DcStatisticsPlugin.getInstance().exitGameEvent();
    }

    @Override
    public void registerEvent(String plattype, boolean register) {
        DcStatisticsPlugin.getInstance().registerEvent(plattype, register);
    }

    /**
     * The same orderInfo JSONObject reference is handed on without any checks here, and the
     * success and firstPay flags pass through as given.
     */
    @Override
    public void payEvent(JSONObject orderInfo, boolean success, boolean firstPay) {
        DcStatisticsPlugin.getInstance().payEvent(orderInfo, success, firstPay);
    }

    @Override
    public void logAction(String loginfo) {
        DcStatisticsPlugin.getInstance().logAction(loginfo);
    }

    @Override
    public void eventOnResume(Context context) {
        DcStatisticsPlugin.getInstance().eventOnResume(context);
    }

    @Override
    public void eventOnPause(Context context) {
        DcStatisticsPlugin.getInstance().eventOnPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DcStatisticsPlugin.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
