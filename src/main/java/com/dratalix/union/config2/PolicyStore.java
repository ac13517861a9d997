/*
 * Persists policy agreement as a boolean preference; it reads false until agreePolicy stores true.
 */
package com.dratalix.union.config2;

import com.dratalix.union.util2.PrefsUtil;

public class PolicyStore {

    public static Boolean isAgreedPolicy() {
        return PrefsUtil.getBoolean("IS_AGREED_POLICY", false);
    }

    public static void agreePolicy() {
        PrefsUtil.putBoolean("IS_AGREED_POLICY", true);
    }
}
