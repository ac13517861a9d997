/*
 * Stand-in for a service of the plug-in core, run by the host's ProxyService: it reports the
 * player's online state through the host statistics each time it is started.
 */
package com.prilelor.pluginapk.core;

import android.app.Service;
import android.content.Intent;

import com.prilelor.Sinterface.IServiceInterface;

public class DcCoreService implements IServiceInterface {

    @Override
    public void attach(Service proxyService) {
        // nothing of the host service is needed here
    }

    @Override
    public void onCreate() {
        DcwanCoreImpl.getInstance().mStatistics.logAction("DcCoreService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object uid = DcwanCoreImpl.getInstance().mInner.getDcConfig("sUid");
        DcwanCoreImpl.getInstance().mStatistics.logAction("DcCoreService online " + (uid == null ? "" : uid));
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }
}
