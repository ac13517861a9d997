package com.dratalix.union.config2;

import com.dratalix.union.util2.PrefsUtil;

public class PolicyStore {

    public static Boolean isAgreedPolicy() {
        return PrefsUtil.getBoolean3("IS_AGREED_POLICY", false);
    }

    public static void agreePolicy() {
        PrefsUtil.putBoolean2("IS_AGREED_POLICY", true);
    }
}
