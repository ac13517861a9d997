/*
 * Gathers device and app details from the Android platform. init, meant to run once through
 * DeviceIdCache, joins the Android ID with a digit string derived from Build fields and stores it
 * in a lazily created singleton; getInfoMd5 hashes that string into the device id. The remaining
 * getters read Build constants, the package info of the activity held by UnionSdkManager, or
 * values from the provider classes, and several of them need that activity to be set.
 */
package com.dratalix.union.util2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dratalix.union.channel2.UnionSdkManager;

import java.security.MessageDigest;
import java.util.Arrays;

public final class DeviceInfo {
    private Application application;
    /**
     * Android ID followed by the build signature; null until init runs.
     */
    private String     cachedInfo;

    public static void init(Application application) {
        if (application == null)
            return;
        SingletonHolder.instance.application = application;
        final StringBuffer buffer = new StringBuffer();
        // android id
        String androidId = getAndroidId(application);
        if (!TextUtils.isEmpty(androidId))
            buffer.append(androidId);
        // build info
        String buildSign = getBuildSignature();
        if (!TextUtils.isEmpty(buildSign))
            buffer.append(buildSign);
        // With no Android ID, the string holds only the 15-digit build signature.
        SingletonHolder.instance.cachedInfo = buffer.toString();
    }

    public static String getCachedInfo() {
        String info = SingletonHolder.instance.cachedInfo;
        // Never null, so getInfoMd5 sees "" only before init and digest then returns "".
        return info == null ? "" : info;
    }

    private static class SingletonHolder {
        static final DeviceInfo instance = new DeviceInfo();
    }

    public static String getInfoMd5() {
        return digest(DeviceInfo.getCachedInfo(), "MD5");
    }

    public static String getManufacturer() {
        String manufacturerOverride = com.dratalix.union.config.device.info.provider.ManufacturerProvider.getManufacturer();
        if (!TextUtils.isEmpty(manufacturerOverride)) {
            return manufacturerOverride;
        }
        return android.os.Build.MANUFACTURER;
    }

    public static String getVersion() {
        return getVersionName() + "." + getVersionCode();
    }

    public static String getAndroidId(Context context) {
        if (context == null)
            return "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // a known shared id reported by some devices is treated as missing
        if (null == androidId || "9774d56d682e549c".equals(androidId)) {
            return "";
        }
        return androidId;
    }

    public static String getOsName() {
        String osName = com.dratalix.union.config.device.info.provider.OsNameProvider.getOsName(UnionSdkManager.getInstance().getActivity());
        if (!TextUtils.isEmpty(osName)) {
            // Names longer than 99 characters are cut to their first 98.
            if (osName.length() > 99) {
                osName = osName.substring(0, 98);
            }
            return osName;
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMarketModel() {
        String marketModel = "";
        // Both provider values must be non-empty, otherwise the result is ""; for example,
        // manufacturer "M" and market name "N" give "M N".
        if (!TextUtils.isEmpty(com.dratalix.union.config.device.info.provider.MarketModelProvider.getManufacturer()) &&
                !TextUtils.isEmpty(com.dratalix.union.config.device.info.provider.MarketModelProvider.getMarketName())) {
            marketModel = com.dratalix.union.config.device.info.provider.MarketModelProvider.getManufacturer() + " " + com.dratalix.union.config.device.info.provider.MarketModelProvider.getMarketName();
        }
        // Same 99/98 cut as getOsName.
        if (marketModel.length() > 99) {
            marketModel = marketModel.substring(0, 98);
        }
        if (!TextUtils.isEmpty(marketModel)) {
            return marketModel;
        }
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // Looks up the app's own package through the activity held by UnionSdkManager; returns
            // null if the package manager does not know that name.
            packageInfo = UnionSdkManager.getInstance().getActivity().getApplication().getPackageManager().getPackageInfo(UnionSdkManager.getInstance().getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String digest(final String target, String algorithm) {
        if (TextUtils.isEmpty(target))
            return "";
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] data = target.getBytes();
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so an MD5 digest gives 32
                // characters; an unknown algorithm name makes the catch return "".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (final Exception e) {
            return "";
        }
    }


    public static String getBuildSignature() {
        // Each step appends one digit, the field's length modulo 10, so the result has 15 digits;
        // for example, a BOARD of length 7 adds "7" and one of length 12 adds "2".
        String allInfo = "";
        allInfo += Build.BOARD.length() % 10;
        // SUPPORTED_ABIS is an array, so its bracketed text form, commas included, is what gets
        // measured.
        allInfo += Arrays.deepToString(Build.SUPPORTED_ABIS).length() % 10;
        allInfo += Build.DEVICE.length() % 10;
        allInfo += Build.DISPLAY.length() % 10;
        allInfo += Build.HOST.length() % 10;
        allInfo += Build.ID.length() % 10;
        allInfo += Build.MANUFACTURER.length() % 10;
        allInfo += Build.BRAND.length() % 10;
        allInfo += Build.MODEL.length() % 10;
        allInfo += Build.PRODUCT.length() % 10;
        allInfo += Build.BOOTLOADER.length() % 10;
        allInfo += Build.HARDWARE.length() % 10;
        allInfo += Build.TAGS.length() % 10;
        allInfo += Build.TYPE.length() % 10;
        allInfo += Build.USER.length() % 10;
        return allInfo;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;

    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }
}
