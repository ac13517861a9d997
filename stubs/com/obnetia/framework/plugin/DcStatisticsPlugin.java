/*
 * Stand-in for the wrapper of the outside statistics (analytics) SDK: every event is logged and
 * kept in order in events().
 */
package com.obnetia.framework.plugin;

import android.content.Context;

import com.obnetia.framework.util.DcLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DcStatisticsPlugin {
    private static final DcStatisticsPlugin sInstance = new DcStatisticsPlugin();
    private final List<String> mEvents = new ArrayList<>();

    public static DcStatisticsPlugin getInstance() {
        return sInstance;
    }

    public synchronized List<String> events() {
        return new ArrayList<>(mEvents);
    }

    private synchronized void event(String e) {
        mEvents.add(e);
        DcLogUtil.d("DcStatistics", e);
    }

    public void initStatistics(Context context) { event("initStatistics"); }

    public void initMedia(Context context) { event("initMedia"); }

    public void createRoleEvent() { event("createRole"); }

    public void roleUpEvent() { event("roleUp"); }

    public void enterGameEvent() { event("enterGame"); }

    public void exitGameEvent() { event("exitGame"); }

    public void registerEvent(String platType, boolean register) { event("register " + platType + " " + register); }

    public void payEvent(JSONObject orderInfo, boolean success, boolean firstPay) { event("pay " + orderInfo + " " + success + " " + firstPay); }

    public void logAction(String logInfo) { event("log " + logInfo); }

    public void eventOnResume(Context context) { event("resume"); }

    public void eventOnPause(Context context) { event("pause"); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { event("permissions " + requestCode); }
}
