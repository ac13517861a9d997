/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.gson.Gson;

import org.json.JSONObject;

import java.util.TreeMap;

public class UserApi {

    /** Fetches the signed-in user's balances; answers on the UI thread. */
    public static void getUserInfo(final RequestListener<UserInfo> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", SdkData.user == null ? "" : SdkData.user.getToken());
        RequestUtils.postAsync(Urls.userInfoUrl, params, new RequestUtils.Answer() {
            @Override
            public void done(JSONObject reply) {
                if (reply == null) {
                    listener.error("network error");
                    return;
                }
                UserInfo info = new Gson().fromJson(reply.toString(), UserInfo.class);
                if (info.getCode() == 1) listener.onSuccess(info);
                else listener.error(info.getMsg());
            }
        });
    }
}
