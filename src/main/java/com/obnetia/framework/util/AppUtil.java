/*
 * Stores known accounts as one JSON array string in shared preferences. write rebuilds the whole
 * array on every save or delete: it puts a saved entry first and drops any older entry with the
 * same passport. getUserData matches the last logged-in passport from UserDateCacheUtil against
 * this list.
 */
package com.obnetia.framework.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 本地账号表（一个 JSON 数组，按账号去重，最近保存的在前）。
 */
public class AppUtil {
    private static final String FILE = "dc_user_data";
    private static final String KEY = "users";

    /**
     * 最近登录的账号，没有时为 null
     */
    public static UserData getUserData() {
        String last = UserDateCacheUtil.getLastLoginUser(ApplicationHolder.app());
        for (UserData u : getAllUserData(ApplicationHolder.app())) {
            if (u.getPassport().equals(last)) {
                return u;
            }
        }
        // Null when there is no last user or it is no longer in the list.
        return null;
    }

    public static ArrayList<UserData> getAllUserData(Context context) {
        ArrayList<UserData> list = new ArrayList<>();
        String text = SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, FILE, KEY, "[]");
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(new UserData(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            DcLogUtil.e("user data: " + e.getMessage());
        }
        return list;
    }

    public static void saveDatatoFile(JSONObject obj) {
        write(obj, true);
    }

    public static void deleteDataFile(JSONObject obj) {
        write(obj, false);
    }

    /**
     * Synchronized so a concurrent save and delete can't read the same old list and lose each
     * other's change. For example, saving A onto [B, A] writes [A(new), B], and deleting B from
     * that writes [A].
     */
    private static synchronized void write(JSONObject obj, boolean add) {
        String passport = obj.optString(UserData.PASSPORT);
        JSONArray array = new JSONArray();
        if (add) {
            array.put(obj);
        }
        for (UserData u : getAllUserData(ApplicationHolder.app())) {
            // This filter both removes duplicates and performs the delete.
            if (!u.getPassport().equals(passport)) {
                array.put(u.toJSON());
            }
        }
        SharePreferencesHelper.getInstance().setCommonPreferences(ApplicationHolder.app(), Context.MODE_PRIVATE, FILE, KEY, array.toString());
    }
}
