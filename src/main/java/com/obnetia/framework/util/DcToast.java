/*
 * Shows a short toast on the main thread, whichever thread calls.
 */
package com.obnetia.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示；JS 桥等子线程也会调用，所以总是投递到主线程显示。
 */
public class DcToast {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(Context context, final String msg) {
        // Uses the application context, so a passed Activity is not held by the queued Runnable; a
        // null context falls back to ApplicationHolder.
        final Context ctx = context != null ? context.getApplicationContext() : ApplicationHolder.app();
        // With no context at all, the message is only logged.
        if (ctx == null) {
            DcLogUtil.e("toast without context: " + msg);
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
