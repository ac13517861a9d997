/*
 * Looks up Android system properties by trying three sources in turn: the hidden
 * SystemProperties.get via reflection, the getprop shell command, then build.prop under the system
 * root directory. getProperty returns the first non-empty result and swallows every failure, and
 * hasProperty and hasAnyProperty build yes/no checks on top of it.
 */
package com.dratalix.union.config.system;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

//Android获取系统属性（SystemProperties）
public final class SystemPropertyReader {

    private static String getSystemProperty(String name) throws Exception {
        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
        Method get = systemProperties.getMethod("get", String.class, String.class);
        // Passing "" as the default makes an unset property come back empty, so getProperty falls
        // through to the next source. The receiver argument is ignored because get is static.
        return (String) get.invoke(systemProperties, name, "");
    }

    public static boolean hasAnyProperty(String[] keys) {
        if (keys == null) return false;

        // Stops at the first key that resolves; each check may run all three lookups, shell and
        // file included.
        for (String key : keys) {
            if (hasProperty(key)) {
                return true;
            }
        }

        return false;
    }

    private static String readGetprop(String key) throws IOException {
        BufferedReader br = null;
        Process getprop = null;
        try {
            getprop = Runtime.getRuntime().exec("getprop " + key);
            br = new BufferedReader(new InputStreamReader(getprop.getInputStream()), 1024);
            // Only the first output line is kept. readLine returns null when there is no output,
            // and getProperty treats null and empty alike.
            return br.readLine();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (getprop != null) {
                // Destroying the process after closing the reader ends the child whether or not it
                // has exited.
                getprop.destroy();
            }
        }
    }

    private static String readBuildProp(String key) throws IOException {
        FileInputStream fis = null;
        try {
            Properties properties = new Properties();

            File file = new File(Environment.getRootDirectory(), "build.prop");

            fis = new FileInputStream(file);
            properties.load(fis);
            // build.prop is reread and parsed on every call, with no caching.
            return properties.getProperty(key, "");
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }

    }

    public static String getProperty(String key) {

        if (key == null || key.isEmpty()) return "";

        String val = null;

        try {
            val = getSystemProperty(key);
        } catch (Exception e) {
        }

        if (val != null && !val.isEmpty()) return val;
        try {
            val = readGetprop(key);
        } catch (IOException e) {
        }

        if (val != null && !val.isEmpty()) return val;
        try {
            val = readBuildProp(key);
        } catch (IOException e) {
        }

        if (val != null && !val.isEmpty()) return val;

        return "";
    }

    public static boolean hasProperty(String key) {

        return !TextUtils.isEmpty(getProperty(key));

    }

}
