/*
 * Stand-in for the wrapper of the outside rewarded-video ad SDK. There is no ad inventory here:
 * every load answers on the main thread with onError (no fill).
 */
package com.obnetia.framework.plugin;

import android.os.Handler;
import android.os.Looper;

import com.obnetia.framework.listener.video.DcAdCallback;

public class DcTtAdPlugin {
    public static final int NO_FILL = 20001;
    private static final DcTtAdPlugin sInstance = new DcTtAdPlugin();

    public static DcTtAdPlugin getInstance() {
        return sInstance;
    }

    public void LoadMotivationalVideo(final DcAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(NO_FILL, "no ad to show");
            }
        });
    }
}
