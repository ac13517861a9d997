/*
 * Queues runnables to run later on the main thread's looper, from any calling thread.
 */
package com.dratalix.union.util2;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
