/*
 * Shows and hides one shared, non-cancelable loading dialog. Both calls move onto the UI thread of
 * the given activity, so the static dialog is only touched there. A null activity makes either
 * call do nothing.
 */
package com.obnetia.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时的加载框，同一时间只有一个。
 */
public class ProgressBarUtil {
    private static ProgressDialog sDialog;

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show while one is visible returns here, so overlapping requests still
                // produce a single dialog.
                if (sDialog != null && sDialog.isShowing()) {
                    return;
                }
                sDialog = new ProgressDialog(activity);
                sDialog.setMessage("加载中...");
                sDialog.setCancelable(false);
                sDialog.show();
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                }
                // The reference is cleared even when nothing was showing, so the next show always
                // builds a fresh dialog on its own activity.
                sDialog = null;
            }
        });
    }
}
