package com.dratalix.union.open.channel;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Mirrors the Activity lifecycle methods of the same names, with arguments in the same order.
 */
public interface IActivityCallback {
    void onActivityResult(int i, int i2, Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int i, String[] strArr, int[] iArr);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
