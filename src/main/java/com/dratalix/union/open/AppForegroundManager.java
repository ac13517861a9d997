/*
 * Tracks foreground state by counting onActivityStarted minus onActivityStopped for one registered
 * Application. Reads and writes of the count are synchronized on the shared instance. Activities
 * started before init are not counted.
 */
package com.dratalix.union.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台状态: counts the started activities of the application; foreground means at least one.
 */
public class AppForegroundManager implements Application.ActivityLifecycleCallbacks {
    private static final AppForegroundManager instance = new AppForegroundManager();

    private Application application;
    private int startedCount = 0;

    private AppForegroundManager() {
    }

    public static AppForegroundManager getInstance() {
        return instance;
    }

    /**
     * Registers once per application; a new application starts counting from zero.
     */
    public synchronized void init(Application application) {
        // The same application again is ignored, so the callbacks are not registered twice and the
        // count is not reset.
        if (application == null || application == this.application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        // Reset because stops for activities counted under the old application will no longer
        // arrive here.
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isAppForeground() {
        return startedCount > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Guards against a stop whose start came before init. For example, with the count at 0
        // such a stop leaves it at 0 instead of -1.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
