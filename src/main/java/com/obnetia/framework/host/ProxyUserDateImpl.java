/*
 * Implements ISdkUserDate by delegating storage of saved logins and user data to UserDateCacheUtil
 * and AppUtil. Incoming strings are converted to JSONObject by ToJsonUserDate before AppUtil
 * writes or deletes them. Outgoing data is returned in its toString() form.
 */
package com.obnetia.framework.host;

import android.content.Context;

import com.obnetia.framework.util.AppUtil;
import com.obnetia.framework.util.ToJsonUserDate;
import com.obnetia.framework.util.UserData;
import com.obnetia.framework.util.UserDateCacheUtil;
import com.obnetia.framework.util.ApplicationHolder;
import com.prilelor.Sinterface.ISdkUserDate;

import org.json.JSONObject;

public class ProxyUserDateImpl implements ISdkUserDate {
    @Override
    public void saveLoginUser(Context context, String username, String password, String ltoken, String ptoken,boolean isauto) {
        UserDateCacheUtil.saveLoginUser(context, username, password, ltoken, ptoken,isauto);
    }

    @Override
    public String getUserData() {
        UserData userData = AppUtil.getUserData();
        // This returns null rather than an empty string when AppUtil has no current user.
        if (userData != null)
            return userData.toString();
        return null;
    }

    @Override
    public String getAllUserData() {

        // Uses ApplicationHolder.app() as the context rather than a caller-supplied one.
        return AppUtil.getAllUserData(ApplicationHolder.app()).toString();
    }

    @Override
    public void saveDatatoFile(String data) {
        JSONObject obj  = ToJsonUserDate.ToJSONObject(data);
        AppUtil.saveDatatoFile(obj);
    }

    @Override
    public void deleteDataFile(String id) {
        // The id string goes through the same ToJsonUserDate conversion as the data in
        // saveDatatoFile before AppUtil.deleteDataFile receives it.
        JSONObject obj  = ToJsonUserDate.ToJSONObject(id);
        AppUtil.deleteDataFile(obj);
    }
}
