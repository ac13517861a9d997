/*
 * Stores the policy-agreement flag via PrefsHelper; it reads false until setAgreedPolicy runs, and
 * nothing here resets it.
 */
package com.dratalix.union.config;

import com.dratalix.union.util.PrefsHelper;

public class PolicyAgreement {

    public static void setAgreedPolicy() {
        PrefsHelper.setBoolean("IS_AGREED_POLICY", true);
    }

    public static Boolean isAgreedPolicy() {
        return PrefsHelper.getBoolean("IS_AGREED_POLICY", false);
    }

}
