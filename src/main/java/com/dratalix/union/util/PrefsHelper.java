/*
 * Reads and writes booleans in the application's default SharedPreferences. The preferences object
 * is created lazily under double-checked locking from UnionSdkManager's application, and one
 * cached editor is shared by every write.
 */
package com.dratalix.union.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratalix.union.channel2.UnionSdkManager;

/**
 * 保存数据到sp文件
 * 
 */
public class PrefsHelper {
	
	private static SharedPreferences.Editor editor;
	private static SharedPreferences prefs;
	
	private PrefsHelper(){}
	
	public static SharedPreferences.Editor getEditor(){
		if (editor == null) {
			editor = getPrefs().edit();
		}
		return editor;
	}
	
	public static boolean getBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}
	
	private static SharedPreferences getPrefs(){
		 if (prefs == null) {
			synchronized (PrefsHelper.class) {
				if (prefs == null) {
					prefs = PreferenceManager.getDefaultSharedPreferences(UnionSdkManager.getInstance()
							.getApplication());
				}
			}
		}
		return prefs;
	}
	
	public static void setBoolean(String key, boolean value) {
		// commit blocks until the write finishes, so a later getBoolean sees the value.
		getEditor().putBoolean(key, value).commit();
	}
	
}
