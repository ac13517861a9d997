/*
 * Implements DrataLixInterface by forwarding a subset of calls to the JyslSDK singleton. The
 * forwarded calls are login, logout, showTips, showFloat, closeFloat and the onStart, onResume,
 * onRestart, onPause, onStop and onDestroy lifecycle hooks. Every other callback has an empty
 * body, so those calls have no effect here; this includes IninSDK, onCreate, pay, onActivityResult
 * and the permission, update and health-tip hooks. onBackPressed and isSupportPlugin both return
 * false. No state is held, and each forwarded call fetches JyslSDK.getInstance() anew.
 */
package com.obnetia.framework.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obnetia.openapi.JyslSDK;
import com.prilelor.Sinterface.DrataLixInterface;

import java.util.SortedMap;

import org.json.JSONObject;

public class ProxyUserCallBackImpl implements DrataLixInterface {
    @Override
    public void IninSDK(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * The context argument is not used, because JyslSDK.login() takes no arguments.
     */
    @Override
    public void login(Context context) {
        JyslSDK.getInstance().login();
    }

    @Override
    public void onStart() {

        JyslSDK.getInstance().onStart();
    }

    @Override
    public void onResume() {
        JyslSDK.getInstance().onResume();
    }

    @Override
    public void onRestart() {
        JyslSDK.getInstance().onRestart();
    }

    /**
     * The pay result string is dropped, and no payment handling reaches JyslSDK.
     */
    @Override
    public void pay(String result) {

    }

    @Override
    public void roleUpLevel() {

    }

    /**
     * Intents delivered here are discarded, as are activity results in onActivityResult below.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStop() {
        JyslSDK.getInstance().onStop();
    }

    @Override
    public void logout() {
        JyslSDK.getInstance().logout();
    }

    @Override
    public void onPause() {
        JyslSDK.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        JyslSDK.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * This returns false unconditionally, and no JyslSDK call is made for back presses.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void showTips(boolean isShow) {
        JyslSDK.getInstance().showTips(isShow);
    }

    @Override
    public void Guestionnaire(SortedMap<String, String> params) {

    }

    @Override
    public void getCertificationInfo() {

    }

    @Override
    public void openIdCheck() {

    }

    @Override
    public void openUserAgreement() {

    }

    @Override
    public void openPrivacyPolicy() {

    }

    @Override
    public void callMessage() {

    }

    @Override
    public void CheckUpdateStart() {

    }

    @Override
    public void CheckUpdateFinish() {

    }


    @Override
    public void showFloat() {
        JyslSDK.getInstance().showFloat();
    }

    @Override
    public void closeFloat() {
        JyslSDK.getInstance().closeFloat();
    }

    @Override
    public void showMarqueeView(JSONObject obj) {

    }

    @Override
    public void initChannelSDK() {

    }

    @Override
    public boolean isSupportPlugin() {
        // The value is fixed at false, and nothing in this class changes it at runtime.
        return false;
    }

    /**
     * Both applicationOnCreate and attachBaseContext do nothing, so no application-level setup is
     * routed through this class.
     */
    @Override
    public void applicationOnCreate(Context context, Application application) {

    }

    @Override
    public void attachBaseContext(Context context, Application application) {

    }

    /**
     * 防沉迷
     */
    @Override
    public void showHealthTip() {

    }

    /**
     * 防沉迷
     */
    @Override
    public void closeHealthTip() {

    }

    @Override
    public void ClickEnterGameButton() {

    }

    @Override
    public void createRole() {

    }

    @Override
    public void arriveRole() {

    }

    @Override
    public void enterGame() {

    }

}
