/*
 * Shows toasts from any thread by reusing one Toast: on the main thread it is updated and shown at
 * once, otherwise the same steps are posted to the main looper. Reuse means a new call replaces
 * the text and duration of a toast still on screen instead of queueing another.
 */
package com.dratalix.union.util2;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dratalix.union.channel2.UnionSdkManager;

public class ToastUtil {

    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());


    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }


    private static void showToast(final CharSequence text, final int duration) {
        // Every toast is also written to the log at error level, subject to Logger.errorEnabled.
        Logger.error("showToast: " + text);
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (toast == null) {
                    // The first toast is created with the application held by UnionSdkManager, so
                    // that must be set first.
                    toast = Toast.makeText(UnionSdkManager.getInstance().getApplication(), text, duration);
                } else {
                    toast.setText(text);
                    toast.setDuration(duration);
                }
                toast.show();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (toast == null) {
                            toast = Toast.makeText(UnionSdkManager.getInstance().getApplication(), text, duration);
                        } else {
                            toast.setText(text);
                            toast.setDuration(duration);
                        }
                        toast.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }
}
