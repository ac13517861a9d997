/*
 * Plugin service contract. attach hands over the real host Service, and the other three mirror
 * Service callbacks with the same return types.
 */
package com.prilelor.Sinterface;

import android.app.Service;
import android.content.Intent;

/**
 * 插件 service 的接口，由宿主的 ProxyService 以无参构造创建并转发生命周期。
 */
public interface IServiceInterface {

    void attach(Service proxyService);

    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);
}
