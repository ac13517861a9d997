/*
 * Reads text and key-value configuration from the app's assets through the given Context, and
 * tests strings for blankness. Both readers print the stack trace and return null on any failure,
 * including a missing asset, so callers must check for null.
 */
package com.dratalix.union.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class AssetUtil {

	public static String readAsset(Context ctx, String path) {
		BufferedReader reader = null;
		InputStreamReader inputStreamReader = null;
		StringBuilder builder = null;

		try {
			inputStreamReader = new InputStreamReader(ctx.getAssets().open(
					path));
			reader = new BufferedReader(inputStreamReader);

			builder = new StringBuilder();
			String line;
			// Line breaks are not kept: an asset whose lines are "a" and "b" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static boolean isEmpty(String str) {
		// A string of only whitespace, such as "  ", counts as empty, just like null.
		return str == null || str.trim().length() == 0;
	}

	public static Map<String, String> readProperties(Context ctx, String path) {
		try {
			Properties properties = new Properties();

			try (InputStreamReader reader = new InputStreamReader(ctx.getAssets().open(path),
					"UTF-8")) {
				properties.load(reader);
			}

			Set<Entry<Object, Object>> entries = properties.entrySet();
			Map<String, String> gameConfigs = new HashMap<String, String>();

			for (Entry<Object, Object> entry : entries) {
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();

				// Keys and values are trimmed first, so " a" and "a" collide here; whichever the
				// Properties iteration yields first is kept, and that order is not fixed.
				if (!gameConfigs.containsKey(key)) {
					gameConfigs.put(key, value);
				}
			}

			return gameConfigs;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
