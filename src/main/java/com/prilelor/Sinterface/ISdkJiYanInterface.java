/*
 * Three calls: set up with a context, open the login page with a callback, and dismiss that page.
 */
package com.prilelor.Sinterface;

import android.content.Context;

/**
 * 宿主提供给插件的一键登录。
 */
public interface ISdkJiYanInterface {

    void initAppPlug(Context context);

    void openLoginAuth(JiYanCallback callback);

    void dismissAuthActivity();
}
