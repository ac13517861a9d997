/*
 * Stand-in for the wrapper of the outside OAID (advertising id) SDK. This device has no OAID
 * provider, so startRun reports the all-zero id that such SDKs give when ad tracking is limited.
 */
package com.obnetia.framework.plugin;

import com.obnetia.framework.util.DcLogUtil;

public class DcOaid {
    private static final DcOaid sInstance = new DcOaid();
    private String mOaid = "";

    public static DcOaid getInstance() {
        return sInstance;
    }

    public void startRun() {
        mOaid = "00000000-0000-0000-0000-000000000000";
        DcLogUtil.d("DcOaid", "oaid: " + mOaid);
    }

    /** "" until startRun has run */
    public String getOaid() {
        return mOaid;
    }
}
