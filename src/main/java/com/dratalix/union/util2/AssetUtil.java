/*
 * Reads files bundled in the app's assets: readAssetText returns a whole text file as one string,
 * and loadProperties parses a UTF-8 properties file into a map of trimmed strings. Both catch
 * every exception, print its stack trace and return null, so callers must check for null; isBlank
 * is a separate whitespace check.
 */
package com.dratalix.union.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AssetUtil {

    /**
     * 判断字符串是否为空(含一个空格的字符串)
     *
     * @param text 要判断的字符串
     * @return 字符串为空则返回true，否则返回false
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String readAssetText(Context context, String fileName) {
        BufferedReader bf = null;
        InputStreamReader inputReader = null;
        try {
            // The asset manager throws if the file is absent, and the catch below turns that into
            // a null result.
            inputReader = new InputStreamReader(context.getAssets().open(fileName));
            bf = new BufferedReader(inputReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                // Line terminators are dropped, not replaced, so a file holding "a" and "b" on two
                // lines yields "ab".
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing bf also closes inputReader; the separate close covers the case where bf was
            // never created.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Map<String, String> loadProperties(Context context, String fileName) {
        try {
            Properties properties = new Properties();
            try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
                properties.load(reader);
            }

            Map<String, String> values = new HashMap<>();
            Iterator<Map.Entry<Object, Object>> itr = properties.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<Object, Object> entry = itr.next();
                // Keys and values are trimmed, so "a " and "a" fold into one key; the first entry
                // seen is kept, so which one survives depends on Properties iteration order.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!values.containsKey(key))
                    values.put(key, value);
            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
