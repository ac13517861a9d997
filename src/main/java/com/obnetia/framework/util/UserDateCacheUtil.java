/*
 * Remembers logged-in accounts in two places. The full record goes to AppUtil's data file, and the
 * account name alone goes to a private preferences file as the most recent login. Password lookups
 * walk the records returned by AppUtil.getAllUserData.
 */
package com.obnetia.framework.util;

import android.content.Context;

/**
 * 登录用户缓存：最近登录的账号和账号表。
 */
public class UserDateCacheUtil {
    private static final String FILE = "dc_user_cache";
    private static final String LAST_USER = "last_user";

    public static void saveLoginUser(Context context, String username, String password, String ltoken, String ptoken, boolean isAuto) {
        AppUtil.saveDatatoFile(new UserData(username, password, ltoken, ptoken, isAuto).toJSON());
        // Only the name is stored here; the password stays in the record written above and is
        // found later by matching passports.
        SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, FILE, LAST_USER, username);
    }

    /**
     * 最近登录的账号，没有时为 ""
     */
    public static String getLastLoginUser(Context context) {
        return SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, FILE, LAST_USER, "");
    }

    public static String getPasswordByUsername(Context context, String username) {
        for (UserData u : AppUtil.getAllUserData(context)) {
            // getPassport gives "" rather than null, so equals cannot throw here. The first match
            // in the returned order wins, and no match falls through to "".
            if (u.getPassport().equals(username)) {
                return u.getPassword();
            }
        }
        return "";
    }
}
