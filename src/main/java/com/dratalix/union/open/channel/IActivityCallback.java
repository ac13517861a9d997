/*
 * Lifecycle and result hooks matching Activity callback names, with onRequestPermissionResult
 * taking the permission request arguments. AbsChannelSdk implements it and registers itself
 * through SQMiddleController.setActivityCallback.
 */
package com.dratalix.union.open.channel;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
