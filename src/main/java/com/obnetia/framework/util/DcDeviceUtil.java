/*
 * Provides a device id. getImei returns a cached IMEI when the system allows one to be read.
 * Otherwise it returns a random UUID, generated once and kept in preferences, so the fallback
 * stays stable across launches until app data is cleared.
 */
package com.obnetia.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识。Android 10 起读不到 IMEI，这时用本机生成并保存的 GUID 代替。
 */
public class DcDeviceUtil {
    private static final String FILE = "dc_device";
    /**
     * Process-wide cache; an empty value triggers another read.
     */
    private static String sImei;

    public static String getGUIDDeviceId() {
        Context ctx = ApplicationHolder.app();
        String guid = SharePreferencesHelper.getInstance().getCommonPreferences(ctx, Context.MODE_PRIVATE, FILE, "guid", "");
        if (TextUtils.isEmpty(guid)) {
            // Created only on first need, then reused from preferences.
            guid = UUID.randomUUID().toString();
            SharePreferencesHelper.getInstance().setCommonPreferences(ctx, Context.MODE_PRIVATE, FILE, "guid", guid);
        }
        return guid;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(sImei)) {
            initCleanImei26();
        }
        return sImei;
    }

    /**
     * 读取 IMEI（Android 8 用 getImei），读不到时用 GUID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void initCleanImei26() {
        String imei = null;
        Context ctx = ApplicationHolder.app();
        // A read is attempted only below Android 10 and only with READ_PHONE_STATE granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ctx.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // getImei exists from Android 8; older versions use getDeviceId.
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            } catch (Exception e) {
                DcLogUtil.e("imei: " + e);
            }
        }
        // A null or empty result, including after a caught exception, falls back to the GUID.
        sImei = TextUtils.isEmpty(imei) ? getGUIDDeviceId() : imei;
    }
}
