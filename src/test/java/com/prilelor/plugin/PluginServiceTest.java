/*
 * Checks that the core's service runs inside ProxyService. Initialising the plug-in route starts
 * ProxyService with the core service's class name in its "serviceName" extra, and ProxyService
 * must create and run that class. A second test names a class the plug-in lacks and expects
 * ProxyService to stop itself instead of throwing.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obnetia.framework.PrileLorConfig;
import com.prilelor.plugin.server.ProxyService;
import com.prilelor.pluginapk.core.DcCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The core asks the host for its service (at init), ProxyService runs it. */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest extends PluginTestSupport {

    @Test
    public void theCoresServiceRunsInProxyService() throws Exception {
        initPluginRoute();
        // Read from the application's shadow, so init must start the service through the
        // application context.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService.class.getName(), started.getComponent().getClassName());
        assertEquals(DcCoreService.class.getName(), started.getStringExtra("serviceName"));

        // Set before the service starts so its online event carries this uid; the @After hook puts
        // sUid back to null.
        PrileLorConfig.sUid = "700123";
        ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, started).create();
        // Flags 0 and start id 1; the plug-in service's events are checked only after
        // onStartCommand has delivered the intent with the class name.
        service.startCommand(0, 1);
        assertTrue(statistics().toString(), statistics().contains("log DcCoreService onCreate"));
        assertTrue(statistics().toString(), statistics().contains("log DcCoreService online 700123"));
    }

    @Test
    public void aServiceThePluginLacksStopsProxyServiceInsteadOfCrashingIt() throws Exception {
        initPluginRoute();
        Intent intent = new Intent(app, ProxyService.class).putExtra("serviceName", "com.prilelor.pluginapk.core.NoSuchService");
        ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, intent).create();
        service.startCommand(0, 1);
        // An exception inside onStartCommand would propagate out of startCommand and fail the test
        // before this line; isStoppedBySelf is true only after stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
