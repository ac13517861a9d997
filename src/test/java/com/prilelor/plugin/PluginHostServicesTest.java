/*
 * Checks that the loaded core uses the services the host handed it. During init it sets config
 * fields, starts statistics and media, and starts the OAID service, which logs what it reads.
 * During login it shows and closes the one-click page. During logout it reads and rewrites the
 * cached user. Each step is observed through PrileLorConfig, the statistics list, the log,
 * DcQuickLg and AppUtil.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.plugin.DcQuickLg;
import com.obnetia.framework.util.AppUtil;
import com.obnetia.framework.util.UserDateCacheUtil;
import com.obnetia.openapi.JyslSDK;
import com.obnetia.simplepart.view.IndexView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The core uses what DcCore handed it: config fields by name, statistics, the OAID,
 *  one-click login, user data. */
@RunWith(RobolectricTestRunner.class)
public class PluginHostServicesTest extends PluginTestSupport {

    @Test
    public void theCoreUsesTheHostServices() throws Exception {
        loadApp(PLACEHOLDER);
        // Both fields are cleared first, so the asserts after init prove that init set them again.
        PrileLorConfig.JYSL_CHANNEL_ID = null;
        PrileLorConfig.sIsInit = false;
        JyslSDK.getInstance().init(activity);
        await("1 ");
        // set and read back by field name (ProxyImpl), from the config DcCore handed over
        assertEquals("1", PrileLorConfig.JYSL_CHANNEL_ID);
        assertTrue(PrileLorConfig.sIsInit);
        assertTrue(statistics().contains("initStatistics"));
        assertTrue(statistics().contains("initMedia"));
        // the core starts the OAID service (ProxyImpl.startOaid), which SDKGetOAID then reads
        assertEquals("oaid: 00000000-0000-0000-0000-000000000000", ShadowLog.getLogsForTag("DcOaid").get(0).msg);

        // login offers the one-click page; leaving the account dialog closes it and tells the game 4
        JyslSDK.getInstance().login();
        // The one-click page is already showing when login returns, before any idling.
        assertTrue(DcQuickLg.getInstance().isAuthShowing());
        idle();
        IndexView index = (IndexView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IndexView.class, null);
        index.getLoginView().performClick();
        idle();
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        // Tapping the TextView with that label leaves the account dialog; the one-click page must
        // close as well, and result 4 carries the cancel message.
        find(loginDialog.getWindow().getDecorView(), TextView.class, "失败").performClick();
        assertFalse(DcQuickLg.getInstance().isAuthShowing());
        assertEquals("取消登录", await("4 ").getString("msg"));

        // a saved auto-login user; logout reads it and saves it back without auto login
        UserDateCacheUtil.saveLoginUser(app, "hostuser1", "a111111", "lt", "", true);
        PrileLorConfig.sUid = "700999";
        PrileLorConfig.sAccount = "hostuser1";
        JyslSDK.getInstance().logout();
        assertEquals("700999", await("7 ").getString("uid"));
        assertNull(PrileLorConfig.sUid);
        assertFalse(PrileLorConfig.sIsLogin);
        JSONObject saved = new JSONObject(AppUtil.getUserData().toString());
        assertEquals("hostuser1", saved.getString("passport"));
        assertFalse(saved.getBoolean("isAuto"));
    }
}
