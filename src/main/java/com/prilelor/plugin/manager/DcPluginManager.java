/*
 * Builds a Plugin from an APK file. It takes the path of an updated copy stored in shared
 * preferences, or else copies the bundled APK out of assets into private storage. It then releases
 * the APK's native libraries, creates a class loader over it and attaches merged resources.
 * loadPlugin is the entry point and drives the private copy helpers. The manager is a lazily
 * created singleton that keeps the Context of its first caller and records the chosen path in
 * mPluginPath.
 */
package com.prilelor.plugin.manager;

import android.content.Context;
import android.content.res.Resources;

import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.SharePreferencesHelper;
import com.prilelor.plugin.model.Plugin;
import com.prilelor.plugin.resources.MixResources;
import com.prilelor.plugin.resources.SuperHostResources;
import com.prilelor.plugin.utils.ApkClassLoader;
import com.prilelor.plugin.utils.FileUtils;
import com.prilelor.plugin.utils.SoLibUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 动态加载插件
 * 
 */
public class DcPluginManager {

	/*插件路径*/
	private String mPluginPath;
	private static String sPluginApk = "SDK_6.1.1.7.apk";
   
    /**
     * Created on the first getInstance call; later calls return the same instance and ignore their
     * Context argument.
     */
    private static DcPluginManager sInstance; 
    private Context mContext;
    public Plugin plugin;
    
    private DcPluginManager(Context context) {
    	this.mContext = context;
    }
    
    public static DcPluginManager getInstance(Context context)
    {
    	if(sInstance == null)
    	{
    		sInstance = new DcPluginManager(context);
		}
    	return sInstance;
    }

    /**
     * 加载插件
     */
    public Plugin loadPlugin(){
    	
    	//获取更新中的sdk插件
		String updatePlugin=SharePreferencesHelper.getInstance().getCommonPreferences(mContext, Context.MODE_PRIVATE, "prilelorUpdate", "sdkver", "");		
		// An empty preference value, which is the default, means no update is recorded, so the
		// asset copy is used.
		if(updatePlugin.length()>0){
			mPluginPath=updatePlugin;
			try {
   			 	//判断插件文件是否存在
		 		 File updatePluginFile=new File(mPluginPath);
	   			 // A recorded update path whose file is gone also falls back to the bundled APK.
	   			 if(!updatePluginFile.exists()){
	   				mPluginPath = copyAssetPlugin(sPluginApk);
	   			 }
			} catch (Exception e) {
				mPluginPath = copyAssetPlugin(sPluginApk);
			}	
		}else{
			mPluginPath = copyAssetPlugin(sPluginApk);
		}
		DcLogUtil.d("加载插件路径: " + mPluginPath);
    	// Null here means the asset could not be opened or copied, so callers get no plugin.
    	if (mPluginPath == null) {
    		return null;
    	}
    	Plugin plugin = new Plugin();
    	plugin.setPluginPath(mPluginPath);
    	File dexOutputDir = mContext.getDir("plugin-opti", Context.MODE_PRIVATE);
    	DcLogUtil.i("DcPlugin", "plugin-opti:"+dexOutputDir.getAbsolutePath());
    	
    	//插件文件
		File pluginFile = new File(mPluginPath);
		//插件libPath
		File libPath=new File(pluginFile.getParent(), "lib");		
		//插件释放的so存放路径为libPath
		boolean soFileResult = SoLibUtil.releaseSoFile(mContext, pluginFile, libPath.getAbsolutePath());
		
		// The release result is only logged. Loading goes on even when it is false, and the class
		// loader still points at the lib directory beside the APK, e.g. .../plugin/lib for
		// .../plugin/X.apk.
		DcLogUtil.i("DcPlugin", "releaseSoFileResult "+soFileResult);
		//需要把so文件加载进classloader
		ApkClassLoader pluginClassLoader = new ApkClassLoader(mPluginPath, dexOutputDir.getAbsolutePath(),libPath.getAbsolutePath(),mContext.getClassLoader(),new String[]{"com.prilelor.Sinterface","com.prilelor.host"});
    	DcLogUtil.i("DcPlugin", "new pluginClassLoader");
    	plugin.setClassLoader(pluginClassLoader);
    	DcLogUtil.i("DcPlugin", "setClassLoader");
    	try
    	{
    		DcLogUtil.i("DcPlugin", "handle resources start");
    		// Failures while building resources are caught below, so the returned Plugin may carry
    		// no resources, and getResource then yields null.
    		Resources hostResources = new SuperHostResources(mContext, mPluginPath).get();
    		MixResources mergeResources = new MixResources(
    				hostResources, 
    				mContext,
    				mPluginPath);
    		plugin.setResources(mergeResources);
    		DcLogUtil.i("DcPlugin", "handle resources end");
    	} catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	DcLogUtil.i("DcPlugin", "loadPlugin end");
    	return plugin;
    }
    /**
     * 从asset目录中复制apk到本地目录中
     * @param name apk名字，比如test.apk
     * @return 获取复制后的文件路径
     */
    private String copyAssetPlugin(String name){
    	
    	InputStream in = null;    	
    	try {
    		in = mContext.getAssets().open(name);
    	} catch (IOException e) {
    		DcLogUtil.e("未找到SDK文件");
    		return null;
    	}   	   
    	
    	//将assets目录下的apk，转移到本地目录
    	File pluginDir = mContext.getDir("plugin", Context.MODE_PRIVATE); //Context.MODE_PRIVATE = 0    	
    	if(!pluginDir.exists()){
    		pluginDir.mkdirs();
    	}
    	File pluginFile = new File(pluginDir, name);
		// writeInputStream leaves an existing file untouched, so a copy from an earlier run is
		// reused rather than refreshed.
		writeInputStream(pluginFile.getAbsolutePath(), in);
		//复制失败时没有插件文件
		return pluginFile.exists() ? pluginFile.getAbsolutePath() : null;
    }
    
    private void writeInputStream(String destPath, InputStream in){
    	
    	File file = new File(destPath);
    	FileOutputStream out = null;
    	try {
	    	// The asset is copied only when the destination is absent; either way both streams are
	    	// closed in the finally block.
	    	if(!file.exists()){
				out = new FileOutputStream(file);
				byte[] buffer = new byte[4096]; 		
				int len = -1;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				out.close();
    		}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			//删除写了一半的文件，下次加载重新复制
			file.delete();
		} finally {
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
		}
    		
    }
    
}
