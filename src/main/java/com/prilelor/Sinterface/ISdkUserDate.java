/*
 * Account storage offered to plugins. Records cross the boundary as strings, and saveLoginUser has
 * the same parameters as UserDateCacheUtil.saveLoginUser.
 */
package com.prilelor.Sinterface;

import android.content.Context;

/**
 * 宿主提供给插件的用户数据存取，用户记录以 JSON 字符串传递。
 */
public interface ISdkUserDate {

    void saveLoginUser(Context context, String username, String password, String ltoken, String ptoken, boolean isAuto);

    String getUserData();

    String getAllUserData();

    void saveDatatoFile(String data);

    void deleteDataFile(String id);
}
