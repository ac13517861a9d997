/*
 * Static helpers for the SDK's user-facing texts and AlertDialogs. The constructor is private, and
 * the dialog methods create an instance only to hand it to their button listeners.
 */
package com.dratalix.union.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * SDK对话框与错误提示: the request error texts, the simulated init dialog (1/2) and the exit
 * confirmation (42/41) of the built-in test channel.
 */
public class SdkDialogs {

    private SdkDialogs() {
    }

    /**
     * 错误码提示: -1 no network, -2 JSON parse error, -3 network error, -4 no server address or
     * an HTTP error.
     */
    public static String getErrorText(int code) {
        // Only the four negative codes are mapped. Zero, positive codes and any other value fall
        // through to the generic text.
        switch (code) {
            case -1:
                return "网络不可用，请检查网络设置!";
            case -2:
                return "JSON解析错误";
            case -3:
                return "网络错误!";
            case -4:
                return "服务器请求失败!";
            default:
                return "未知错误";
        }
    }

    /**
     * SDK初始化: the user picks the init result.
     */
    public static void showInitDialog(Activity activity) {
        // One fresh instance is shared by both listeners of this dialog, so the success and
        // failure buttons work on the same object.
        SdkDialogs dialogs = new SdkDialogs();
        new AlertDialog.Builder(activity).setTitle("SDK初始化")
                .setPositiveButton("模拟初始化成功", new InitSuccessListener(dialogs))
                .setNegativeButton("模拟失败结果", new InitFailListener(dialogs))
                .create().show();
    }

    /**
     * 退出游戏: confirm dispatches 42, cancel 41; closing it without a button dispatches nothing.
     */
    public static void showExitDialog(Activity activity) {
        SdkDialogs dialogs = new SdkDialogs();
        // Pressing back cancels the dialog without calling either button listener.
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确认退出游戏么?")
                .setPositiveButton("退出", new ExitConfirmListener(dialogs))
                .setNegativeButton("取消", new ExitCancelListener(dialogs))
                .create().show();
    }
}
