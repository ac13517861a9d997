/*
 * Checks that a plug-in screen, named in the intent's "activity" extra, is hosted by
 * DcPluginActivity or DcPluginExActivity once the plug-in route is ready. Each test first loads
 * the placeholder plug-in and completes init through initPluginRoute. It then starts or builds the
 * host with Robolectric and inspects the host's class loader, resources, view tree or finishing
 * state. Lifecycle events of the screen are read from the DcStatisticsPlugin event list, and the
 * support class's @After hook resets the route after every test.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obnetia.openapi.JyslSDK;
import com.prilelor.plugin.activity.DcPluginActivity;
import com.prilelor.plugin.activity.DcPluginExActivity;
import com.prilelor.plugin.activity.DcPluginExActivityHandler;
import com.prilelor.plugin.resources.MixResources;
import com.prilelor.plugin.utils.ApkClassLoader;
import com.prilelor.pluginapk.core.DcCustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/** A plug-in screen runs inside DcPluginActivity / DcPluginExActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginScreenTest extends PluginTestSupport {

    /**
     * Value of the "activity" extra that names the plug-in screen every test asks a host to run.
     */
    private static final String SCREEN = DcCustomerActivity.class.getName();

    @Test
    public void thePluginScreenRunsItsLifecycleInDcPluginActivity() throws Exception {
        initPluginRoute();
        // The started intent is read from the shadow of the plain activity built in loadApp, so
        // callMessage must start the host from that activity and not from the application.
        JyslSDK.getInstance().callMessage();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DcPluginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SCREEN, started.getStringExtra("activity"));

        // setup() runs create, start and resume and makes the window visible, so the screen's
        // first three lifecycle events have happened before the checks below.
        ActivityController<DcPluginActivity> screen = Robolectric.buildActivity(DcPluginActivity.class, started).setup();
        DcPluginActivity host = screen.get();
        assertTrue(host.getClassLoader() instanceof ApkClassLoader);
        assertTrue(host.getResources() instanceof MixResources);
        // With a null text, find returns the first TextView in depth-first order, which this test
        // takes to be the screen's title.
        TextView title = (TextView) find(host.getWindow().getDecorView(), TextView.class, null);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("联系客服"));
        // containsAll checks only that each event is present, not their order; onPause is not
        // among the expected events.
        screen.pause().stop().destroy();
        assertTrue(statistics().toString(), statistics().containsAll(Arrays.asList("log DcCustomerActivity onCreate",
                "log DcCustomerActivity onStart", "log DcCustomerActivity onResume",
                "log DcCustomerActivity onStop", "log DcCustomerActivity onDestroy")));
    }

    @Test
    public void listedScreensRunInDcPluginExActivityWithThePluginResourcesInItsContext() throws Exception {
        initPluginRoute();
        // Only the listed class name matters here; startPluginActivity sets the component on this
        // same intent object, which is why the next line reads it back from listed.
        Intent listed = new Intent().putExtra("activity", "com.obnetia.framework.agent.DcSplashActivty");
        DcPluginExActivityHandler.getInstance().startPluginActivity(activity, listed);
        assertEquals(DcPluginExActivity.class.getName(), listed.getComponent().getClassName());

        // The Ex host is then built directly with SCREEN rather than with the listed name.
        Intent intent = new Intent(activity, DcPluginExActivity.class).putExtra("activity", SCREEN);
        ActivityController<DcPluginExActivity> screen = Robolectric.buildActivity(DcPluginExActivity.class, intent).setup();
        DcPluginExActivity host = screen.get();
        // getDeclaredField looks only at the base context's own runtime class, so the check fails
        // if that class inherits mResources instead of declaring it; the field is read instead of
        // getResources to see what the context itself holds.
        Field res = host.getBaseContext().getClass().getDeclaredField("mResources");
        res.setAccessible(true);
        assertTrue(res.get(host.getBaseContext()) instanceof MixResources);
        // Finding the "返回游戏" text in the host's window shows that the plug-in layout was inflated
        // with the mixed resources.
        assertNotNull(find(host.getWindow().getDecorView(), TextView.class, "返回游戏"));
        // the plug-in screen's back key ends its host
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.isFinishing());
    }

    @Test
    public void theNextPluginScreenOpensInDcPluginActivityNotInTheBlankBase() throws Exception {
        initPluginRoute();
        Intent intent = new Intent(activity, DcPluginActivity.class).putExtra("activity", SCREEN);
        DcPluginActivity host = Robolectric.buildActivity(DcPluginActivity.class, intent).setup().get();
        // The intent carries only the extra and no component, so the host decides where it goes;
        // the next started activity must be another DcPluginActivity.
        host.startActivity(new Intent().putExtra("activity", SCREEN));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DcPluginActivity.class.getName(), next.getComponent().getClassName());
        // assertSame compares identity: the SDK must hand out the very MixResources object the
        // host uses, and an equal but new copy fails.
        Resources mixed = JyslSDK.getInstance().getResources(app, app.getResources());
        assertSame(mixed, host.getResources());
    }
}
