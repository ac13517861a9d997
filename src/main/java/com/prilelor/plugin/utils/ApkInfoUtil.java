/*
 * Picks the device's preferred native-library ABI name: the first SUPPORTED_ABIS entry when it is
 * present and non-empty, else the single Build.CPU_ABI value. The context argument is not read.
 */
package com.prilelor.plugin.utils;

import android.content.Context;
import android.os.Build;

/**
 * 插件 apk 的设备相关信息
 */
public class ApkInfoUtil {

    /**
     * 返回本机首选的 so 目录名（lib/&lt;目录&gt;/），例如 "arm64-v8a"、"armeabi-v7a"、"x86"。
     */
    public static String chooseByX86andArm(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && abis[0] != null && abis[0].length() > 0) {
            return abis[0];
        }
        return Build.CPU_ABI;
    }
}
