/*
 * Singleton that picks which host activity runs a plugin activity. It reads the class name from
 * the intent's "activity" extra and points the intent at DcPluginExActivity when the name is in a
 * fixed list, otherwise at DcPluginActivity. The list is built on the first lookup and kept for
 * later ones. The intent is changed in place, and starting it is left to the caller.
 */
package com.prilelor.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obnetia.framework.util.DcLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DcPluginExActivityHandler {

    private static final DcPluginExActivityHandler ourInstance = new DcPluginExActivityHandler();
    private List<String> pluginExActivtys = null;

    private DcPluginExActivityHandler() {
    }

    public static DcPluginExActivityHandler getInstance() {
        return ourInstance;
    }

    /**
     * 需要通过 DcPluginExActivity 启动的activity
     */
    private List<String> getPluginExActivtysAuto() {
        List<String> activities = new ArrayList<>();
        activities.add("com.geetest.onelogin.activity.OneLoginActivity");
        activities.add("com.geetest.onelogin.activity.OneLoginWebActivity");
        activities.add("com.obnetia.framework.handler.crashact.DcCrashActivity");
        activities.add("com.obnetia.framework.agent.DcSplashActivty");
        return activities;
    }

    /**
     * 判定是否需要通过 DcPluginExActivity 启动
     */
    private boolean isPluginExActivty(String activity) {
        // Built on the first call and cached, so every later call reuses the same list.
        if (pluginExActivtys == null) {
            pluginExActivtys = this.getPluginExActivtysAuto();
        }
        if (pluginExActivtys != null) {
            // The match is on the exact full class name, so a short name or one that differs in
            // case is not found and goes to DcPluginActivity.
            return pluginExActivtys.contains(activity);
        }
        return false;
    }

    /**
     * 改变intent的执行动作
     */
    public void startPluginActivity(Context context, Intent intent) {
        String activity = intent.getStringExtra("activity");
        DcLogUtil.d("跳转activity:" + activity);
        // With no name the intent's target is left as it was, and the caller starts it unchanged.
        if (TextUtils.isEmpty(activity)) {
            return;
        }
        if (this.isPluginExActivty(activity)) {
            DcLogUtil.d("进入acitivyt :  DcPluginExActivity");
            intent.setClass(context, DcPluginExActivity.class);
        } else {
            DcLogUtil.d("进入acitivyt :  DcPluginActivity");
            intent.setClass(context, DcPluginActivity.class);
        }
    }
}
