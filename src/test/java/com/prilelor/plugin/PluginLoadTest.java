/*
 * Shows that the presence of a plug-in file passed to loadApp picks the route. Without one,
 * mPlugin stays null and the SDK serves ProxyUserPlugin with the caller's own class loader. With
 * one, it serves SdkUserPlugin through an ApkClassLoader and MixResources, and init runs through
 * the core.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnetia.openapi.JyslApplication;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.Sinterface.DrataLixInterface;
import com.prilelor.gameApi.SdkUserPlugin;
import com.prilelor.plugin.resources.MixResources;
import com.prilelor.plugin.utils.ApkClassLoader;
import com.prilelor.pluginapk.core.DcwanCoreImpl;
import com.prilelor.shenqi.plugin.ProxyUserPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plug-in file decides the route. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest extends PluginTestSupport {

    @Test
    public void withoutPluginFileTheChannelRouteServes() throws Exception {
        loadApp(null);
        assertNull(JyslApplication.mPlugin);
        assertTrue(JyslSDK.getInstance().getUserPlugin() instanceof ProxyUserPlugin);
        ClassLoader own = getClass().getClassLoader();
        // With no plug-in, getClassLoader hands back the passed loader itself.
        assertSame(own, JyslSDK.getInstance().getClassLoader(app, own));
    }

    @Test
    public void withPluginFileThePluginLoadsAndThePluginRouteServes() throws Exception {
        loadApp(PLACEHOLDER);
        assertTrue(JyslApplication.mPlugin.mPath.endsWith("SDK_6.1.1.7.apk"));
        assertTrue(JyslSDK.getInstance().getUserPlugin() instanceof SdkUserPlugin);
        ClassLoader loader = JyslSDK.getInstance().getClassLoader(app, getClass().getClassLoader());
        assertTrue(loader instanceof ApkClassLoader);
        assertTrue(JyslSDK.getInstance().getResources(app, app.getResources()) instanceof MixResources);
        // the shared interface comes from the host; the core, missing from the file, from the host loader
        assertSame(DrataLixInterface.class, loader.loadClass(DrataLixInterface.class.getName()));
        assertSame(DcwanCoreImpl.class, loader.loadClass("com.prilelor.pluginapk.core.DcwanCoreImpl"));
        // init through the loaded core must still report 1 with the configured game id.
        JyslSDK.getInstance().init(activity);
        assertEquals("1001", await("1 ").getString("game_id"));
    }
}
