/*
 * Runs login and registration through one request path; the two differ only in endpoint and the
 * optional phone. A progress dialog is shown on the SDK activity before posting and hidden first
 * in both outcomes. On success the response goes to PartnerController before anything else reads
 * login state.
 */
package com.obnetia.simplepart;

import android.content.Context;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.ProgressBarUtil;
import com.obnetia.framework.util.UserDateCacheUtil;
import com.obnetia.openapi.JyslSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 简易登录/注册：账号密码发到合作方服务器。成功后保存账号（下次预填和账号表用），
 * 记下 uid/token 并通知游戏 3；失败提示原因并通知 4。注册成功即登录。
 */
public class simpleLoginAct {

    /**
     * Only the registration path supplies one; login passes null.
     */
    public interface RegisterCallBack {
        void onSuccess(boolean isSuccess, String message);
    }

    private static final simpleLoginAct sInstance = new simpleLoginAct();

    public static simpleLoginAct getInstance() {
        return sInstance;
    }

    public void login(final Context context, final String account, final String password, final boolean isAuto) {
        request(context, "/user/login", account, password, null, isAuto, null);
    }

    public void registerDc(Context context, String account, String password, String phone, boolean isAuto, RegisterCallBack callBack) {
        request(context, "/user/register", account, password, phone, isAuto, callBack);
    }

    private void request(final Context context, String path, final String account, final String password, String phone,
                         final boolean isAuto, final RegisterCallBack callBack) {
        // TreeMap keeps the parameters ordered by key, which matches the SortedMap type that
        // putGameParams fills in.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("account", account);
        params.put("password", password);
        // Only registration passes a phone; null leaves the key out entirely rather than sending
        // an empty value.
        if (phone != null) {
            params.put("phone", phone);
        }
        PartnerController.putGameParams(params);
        // Uses the activity saved by JyslSDK.init; before init it is null, and no dialog appears.
        ProgressBarUtil.showProgressBar(JyslSDK.getInstance().getActivity());
        DcHttp.post(path, params, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                ProgressBarUtil.hideProgressBar(JyslSDK.getInstance().getActivity());
                PartnerController.saveLogin(data);
                PrileLorConfig.getInstance().setIsLogin(true);
                // Runs after saveLogin and reads PrileLorConfig.sToken at this point as the cached
                // ltoken; ptoken is always stored as empty.
                UserDateCacheUtil.saveLoginUser(context, account, password, PrileLorConfig.sToken, "", isAuto);
                // On the login path callBack is null, so only registration hears success here.
                if (callBack != null) {
                    callBack.onSuccess(true, "注册成功");
                }
                // Reported last, after the login flag is set and the account is cached.
                PartnerController.reportLogin();
            }

            @Override
            public void onFaile(String reason) {
                ProgressBarUtil.hideProgressBar(JyslSDK.getInstance().getActivity());
                DcToast.showMessage(context, reason);
                // On failure nothing is cached and the login flag is left as it was.
                PartnerController.reportLoginFailed(reason);
            }
        });
    }
}
