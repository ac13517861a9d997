/*
 * Plain holder for a loaded plugin's path, class loader and merged resources, filled in through
 * setters by DcPluginManager.loadPlugin. The getters hand back the wider ClassLoader and Resources
 * types.
 */
package com.prilelor.plugin.model;

import android.content.res.Resources;

import com.prilelor.plugin.resources.MixResources;
import com.prilelor.plugin.utils.ApkClassLoader;

/**
 * 用于管理插件自己的类
 */
public class Plugin {

	/*插件类加载器*/
	public ApkClassLoader mClassLoader;
	
	/*插件路径*/
	public String mPath;
	
	/*插件资源*/
	public MixResources mResource;

    /**
    * 设置插件类加载器.
    *
    * @param classLoader 插件装载器
    */
   public void setClassLoader(ApkClassLoader classLoader) {
       // The loader is kept in a public field, so callers can also read it directly.
       this.mClassLoader = classLoader;
   }

   /**
    * 设置插件程序路径.
    *
    * @param path 插件程序路径
    */
   public void setPluginPath(String path) {
       this.mPath = path;
   }

   /**
    * 获取插件类加载器.
    *
    * @return 插件类加载器
    */
   public ClassLoader getClassLoader() {
       return mClassLoader;
   }

   /**
    * 获取插件程序路径.
    *
    * @return 插件程序路径
    */
   public String getPluginPath() {
       return mPath;
   }
   
   /**
    * 设置插件程序Resources.
    *
    * @param resources 插件Resources
    */
	public void setResources(MixResources resources)
	{
		this.mResource = resources;
	}
	
   /**
    * 获取插件程序Resources.
    *
    * @return 插件Resources
    */
	public Resources getResource() {
		// Null until setResources is called, which loadPlugin skips when building resources fails.
		return this.mResource;
	}
	


}
