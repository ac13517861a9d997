/*
 * Defines the lifecycle for plugin pages that live inside a real host activity. It covers only a
 * subset of Activity callbacks (no onPause or onRestart), so only these are forwarded.
 * BaseActivity supplies no-op defaults.
 */
package com.prilelor.Sinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 插件 activity 的生命周期接口。宿主的 ObneTiaPluginActivity 创建插件 activity 后先调用
 * insertAppContext 交出自身，再转发生命周期、结果、权限与按键事件。
 */
public interface IActivityInterface {

    void insertAppContext(Activity hostActivity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    /**
     * true means the plugin handled the key; false leaves it to the host.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
