/*
 * Forwards Android service lifecycle calls to a plugin service object chosen by class name. init
 * reads the "serviceName" extra, loads that class through the overridden getClassLoader (the
 * plugin's loader held in JyslApplication.mPlugin), builds it with its public no-arg constructor,
 * attaches this host service and calls its onCreate. onBind always runs init, while onStartCommand
 * runs it only when no plugin object exists yet; later start and unbind calls go to that object.
 */
package com.prilelor.plugin.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obnetia.openapi.JyslApplication;
import com.prilelor.Sinterface.IServiceInterface;

public class ProxyService extends Service {
    private IServiceInterface pluginService;
    private String serviceName;

    private void init(Intent intent){
        serviceName = intent.getStringExtra("serviceName");
        try {
        	@SuppressWarnings("rawtypes")
        	Class serviceClazz = getClassLoader().loadClass(serviceName);
            // A missing class, no public no-arg constructor, or a class not implementing
            // IServiceInterface throws here; the catch only prints it, so the field is not set by
            // this call.
            pluginService = (IServiceInterface) serviceClazz.getConstructor().newInstance();
            pluginService.attach(this);
            pluginService.onCreate();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public ClassLoader getClassLoader()
    {
        return JyslApplication.mPlugin.mClassLoader;
    }

    @Override
    public IBinder onBind(Intent intent) {
        init(intent);
        // No binder is handed to clients, so binding only serves to create the plugin service.
        return  null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (pluginService == null) {
            init(intent);
        }
        if (pluginService == null) {
            // The plugin service could not be made, so there is nothing to run.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return pluginService.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (pluginService != null) {
            pluginService.onUnbind(intent);
        }
        return super.onUnbind(intent);
    }
}
