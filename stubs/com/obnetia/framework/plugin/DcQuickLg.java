/*
 * Stand-in for the wrapper of the outside one-click (carrier) login SDK. No carrier is reachable
 * here: the auth page is recorded as open until dismissed, and nothing signs in.
 */
package com.obnetia.framework.plugin;

import android.content.Context;

import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.DcToast;
import com.prilelor.Sinterface.JiYanCallback;

public class DcQuickLg {
    private static final DcQuickLg sInstance = new DcQuickLg();
    private Context mContext;
    private JiYanCallback mCallback;

    public static DcQuickLg getInstance() {
        return sInstance;
    }

    public void initAppPlug(Context context) {
        mContext = context;
        DcLogUtil.d("DcQuickLg", "init");
    }

    public void openLoginAuth(JiYanCallback callback) {
        mCallback = callback;
        DcToast.showMessage(mContext, "一键登录不可用，请使用账号登录");
    }

    public void dismissAuthActivity() {
        mCallback = null;
    }

    public boolean isAuthShowing() {
        return mCallback != null;
    }
}
