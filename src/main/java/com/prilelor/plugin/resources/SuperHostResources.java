/*
 * Builds a Resources object that can see the plugin APK's assets by registering its path through
 * the hidden AssetManager.addAssetPath method. This happens once, in the constructor, and get
 * returns the stored result.
 */
package com.prilelor.plugin.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

public class SuperHostResources {
	private Context mContext;
	private Resources mResources;
	
	public SuperHostResources(Context context, String dexPath)
	{
		this.mContext = context;
		this.mResources = buildHostResources(dexPath);
	}

	private Resources buildHostResources(String dexPath) {
		// Above KitKat the host's own AssetManager gains the plugin path, so the host Context's
		// resources change as well. On KitKat and below, a fresh AssetManager holds the plugin
		// path first and the host APK second.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			try {
				//加载外部的资源
				AssetManager assetManager = mContext.getResources().getAssets();
				//通过反射调用隐藏方法addAssetPath
				Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
				addAssetPath.setAccessible(true);
				addAssetPath.invoke(assetManager, dexPath);
				return new Resources(
						assetManager,
						mContext.getResources().getDisplayMetrics(),
						mContext.getResources().getConfiguration());
			} catch ( Exception e) {
				e.printStackTrace();
			}
		} else { //低版本的资源合并
			try {
				//加载外部的资源
				AssetManager assetManager = AssetManager.class.newInstance();
				//通过反射调用隐藏方法addAssetPath
				Method addAssetPath = assetManager.getClass().getDeclaredMethod("addAssetPath", String.class);
				addAssetPath.setAccessible(true);
				addAssetPath.invoke(assetManager, dexPath);
				addAssetPath.invoke(assetManager, mContext.getApplicationInfo().sourceDir);
				return new Resources(
						assetManager,
						mContext.getResources().getDisplayMetrics(),
						mContext.getResources().getConfiguration());
			} catch ( Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only after a reflection failure, leaving the host's unchanged Resources in use.
		return mContext.getResources();
	}
	
	public Resources get()
	{
		return mResources;
	}
	
}
