/*
 * Base host activity that runs a plugin activity inside itself. onCreate loads the class named in
 * the intent's "activity" extra through getClassLoader, gives it this activity as its context and
 * creates it. After that, the lifecycle, key, activity-result and permission callbacks are
 * forwarded to that plugin object whenever it exists. Outgoing intents that name a plugin activity
 * are retargeted to a host before they start.
 */
package com.prilelor.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obnetia.framework.util.DcLogUtil;
import com.prilelor.Sinterface.IActivityInterface;
import com.prilelor.plugin.utils.ApkClassLoader;

public class ObneTiaPluginActivity extends Activity {
    /**
     * Null until onCreate succeeds, and set back to null after a failure. Every forwarding method
     * checks it before calling the plugin.
     */
    private IActivityInterface pluginActivity = null;

    @Override
    public ApkClassLoader getClassLoader() {
        // Returns null in this class. onCreate calls getInterface on the result, so without an
        // override in a subclass the NullPointerException is caught and the activity finishes.
        return null;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginActivity != null) {
            pluginActivity.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no plugin name there is nothing to host. The activity stays open but blank, and its
        // callbacks do only their default work.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("activity"))) {
            DcLogUtil.e("intent 中没带插件activity信息");
            return;
        }
        try {
            // On a failure the half-made plugin is dropped and this blank host closes.
            pluginActivity = getClassLoader().getInterface(IActivityInterface.class, intent.getStringExtra("activity"));
            pluginActivity.insertAppContext(this);
            // A new empty Bundle is passed instead of savedInstanceState, so the plugin never
            // receives saved state.
            pluginActivity.onCreate(new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
            pluginActivity = null;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (pluginActivity != null) {
            // The plugin is torn down before the host's own onDestroy runs.
            pluginActivity.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // When a plugin exists, its answer alone decides, and the default key handling (such as
        // back closing the activity) does not run.
        if (pluginActivity != null) {
            handled = pluginActivity.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pluginActivity != null) pluginActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pluginActivity != null) pluginActivity.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pluginActivity != null) pluginActivity.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pluginActivity != null) pluginActivity.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        String activityName = intent.getStringExtra("activity");
        if (!TextUtils.isEmpty(activityName)) {
            // Intents that name a plugin activity are retargeted to DcPluginActivity (or
            // DcPluginExActivity). Intents without a name start unchanged.
            DcPluginExActivityHandler.getInstance().startPluginActivity(this, intent);
        }
        super.startActivity(intent);
    }
}
