/*
 * Default plugin page: every lifecycle hook is a no-op, and view, intent and navigation calls are
 * forwarded to the host activity given through insertAppContext. insertAppContext has to run
 * first; until then that is null, and every forwarding method would throw NullPointerException.
 * Subclasses override only the hooks they need.
 */
package com.prilelor.Sinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * 插件 activity 的基类，插件 activity 继承它（Apiugins 给它的子类加 "activity" 参数）。
 * 插件 activity 本身不是真正的 Activity：界面、Intent 与跳转都交给 insertAppContext 传入的宿主
 * activity。
 */
public class BaseActivity implements IActivityInterface {

    /** 宿主 activity（DcPluginActivity / DcPluginExActivity） */
    protected Activity that;

    @Override
    public void insertAppContext(Activity hostActivity) {
        that = hostActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 返回键默认结束宿主 activity，其他按键未处理。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after finishing the host. Other keys return false so
        // the host can apply its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Views are set on the host window, so later findViewById calls resolve ids against the host's
     * content view.
     */
    public void setContentView(View view) {
        that.setContentView(view);
    }

    public void setContentView(int layoutResID) {
        that.setContentView(layoutResID);
    }

    /**
     * The generic return mirrors Activity.findViewById, so callers get the view type without a
     * cast.
     */
    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    public Intent getIntent() {
        return that.getIntent();
    }

    /**
     * 由宿主 activity 跳转，带 "activity" 参数的 intent 会进入下一个插件页面。
     */
    public void startActivity(Intent intent) {
        that.startActivity(intent);
    }

    public void finish() {
        // Ends the host activity, which is the page itself as far as the user can see.
        that.finish();
    }
}
