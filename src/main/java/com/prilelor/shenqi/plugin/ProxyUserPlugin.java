/*
 * Adapts the framework's user-plugin base class to the ProxyPluginSDK singleton. Account actions
 * such as init, login, logout and role events, plus the host activity's lifecycle hooks, are
 * forwarded one to one. onBackPressed returns the singleton's answer unchanged. Hooks with empty
 * bodies, such as push init, the floating view, certification, update checks, tips and the
 * marquee, do nothing in this plugin. Changes to forwarding therefore belong in ProxyPluginSDK,
 * not here.
 */
package com.prilelor.shenqi.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obnetia.framework.plugin.IUserPlugin;
import com.prilelor.shenqi.ProxyPluginSDK;

import org.json.JSONObject;

public class ProxyUserPlugin extends IUserPlugin {

    /**
     * Push setup is not forwarded, so whatever the framework expects here happens nowhere in this
     * plugin.
     */
    @Override
    public void initPushSDK(Context context) {

    }

    @Override
    public void applicationOnCreate(Context context){
        ProxyPluginSDK.getInstance().applicationOnCreate(context);
    }

    @Override
    public void attachBaseContext(Context context){
        ProxyPluginSDK.getInstance().attachBaseContext(context);
    }

    @Override
    public void ClickEnterGameButton() {

    }

    @Override
    public void CheckUpdateStart() {

    }

    @Override
    public void CheckUpdateFinish() {

    }

    /**
     * Left empty; focus changes are not passed to the singleton.
     */
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void showFloat() {

    }

    @Override
    public void closeFloat() {

    }

    @Override
    public void getCertificationInfo() {

    }

    @Override
    public void openIdCheck() {

    }

    /**
     * This is one of two init entry points. It goes to initChannelSDK, while IninSDK below goes to
     * InitSDK, so the two must not be swapped.
     */
    @Override
    public void initChannelSDK() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    @Override
    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    @Override
    public void showTips(boolean isShow) {

    }

    @Override
    public void showMarqueeView(JSONObject obj) {

    }

    @Override
    public void IninSDK() {
        ProxyPluginSDK.getInstance().InitSDK();
    }

    @Override
    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    @Override
    public void createRole() {
        ProxyPluginSDK.getInstance().createRole();
    }

    /**
     * Reaching a role is not reported. Only create, enter and level-up role events are forwarded.
     */
    @Override
    public void arriveRole() {

    }

    @Override
    public void enterGame() {
        ProxyPluginSDK.getInstance().enterGame();
    }

    @Override
    public void roleUpLevel() {
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // The boolean comes from the singleton unchanged; the framework decides what a true or
        // false means for the back press.
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ProxyPluginSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ProxyPluginSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ProxyPluginSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ProxyPluginSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ProxyPluginSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }
}
