/*
 * Runs one full session on the plug-in route: init, login by registration, role calls, lifecycle,
 * a web payment the server marks paid, and logout. Each call goes through JyslSDK, and its effect
 * is checked in the result the game receives, the statistics list or the server's order table
 * PartnerApi.ORDERS.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.openapi.JyslSDK;
import com.obnetia.simplepart.pay.simplePayJsplugin;
import com.obnetia.simplepart.pay.simplePayment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.PartnerApi;
import standin.StandInServer;

/** The game's calls on the plug-in route reach the core through SdkUserPlugin and Apiugins,
 *  and the core's results reach the game. */
@RunWith(RobolectricTestRunner.class)
public class PluginRouteTest extends PluginTestSupport {

    @Test
    public void initLoginRolePayLifecycleLogoutReachTheCoreAndTheGame() throws Exception {
        loadApp(PLACEHOLDER);
        JyslSDK sdk = JyslSDK.getInstance();
        // Result 1 must carry the game, partner and package ids the configuration gives.
        sdk.init(activity);
        JSONObject init = await("1 ");
        assertEquals("1001", init.getString("game_id"));
        assertEquals("9130", init.getString("partner_id"));
        assertEquals("com.example.wanyu", init.getString("game_pkg"));

        sdk.login();
        registerThroughDialog();
        JSONObject login = await("3 ");
        String uid = login.getString("userid");
        assertFalse(login.getString("token").isEmpty());

        // Each role call and lifecycle call is recorded by the statistics plug-in under its own
        // name; containsAll ignores the order.
        DcRoleParam role = new DcRoleParam();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(3);
        sdk.createRole(role);
        sdk.enterGame(role);
        sdk.roleUpLevel(role);
        sdk.onResume();
        sdk.onPause();
        assertTrue(statistics().toString(), statistics().containsAll(java.util.Arrays.asList(
                "initStatistics", "createRole", "enterGame", "roleUp", "resume", "pause")));

        DcPayParam pay = new DcPayParam();
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setPrice(6f);
        pay.setRoleId("r1");
        pay.setRoleName("hero");
        pay.setExtension("cp-1");
        sdk.pay(pay);
        until("the web pay dialog", () -> ShadowDialog.getLatestDialog() instanceof simplePayment
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog payment = ShadowDialog.getLatestDialog();
        WebView web = (WebView) find(payment.getWindow().getDecorView(), WebView.class, null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The order id is everything after "orderId=" in the loaded page URL. The server's order
        // row holds the uid at index 0, the price as text at 1 and the state at 2.
        String orderId = url.substring(url.indexOf("orderId=") + "orderId=".length());
        assertEquals(uid, PartnerApi.ORDERS.get(orderId)[0]);
        assertEquals("6.0", PartnerApi.ORDERS.get(orderId)[1]);
        // the page's 确认支付 on an order the test marked paid: the server answers paid, the page calls the bridge
        StandInServer.markPaid(orderId);
        // The confirm URL is the page URL with /pay/page replaced and result=paid appended, posted
        // as the page's button would post it.
        HttpURLConnection confirm = (HttpURLConnection) new URL(url.replace("/pay/page", "/pay/confirm") + "&result=paid").openConnection();
        confirm.setRequestMethod("POST");
        assertTrue(new String(confirm.getInputStream().readAllBytes(), "UTF-8").contains("\"status\":\"paid\""));
        ((simplePayJsplugin) shadowOf(web).getJavascriptInterface(simplePayJsplugin.ANDROIDJSPLUG)).paySuccess();
        assertEquals(1, await("9 ").getInt("state"));
        assertEquals("paid", PartnerApi.ORDERS.get(orderId)[2]);

        // Logout reports 7 with the logged-in uid and leaves sUid null.
        sdk.logout();
        JSONObject logout = await("7 ");
        assertEquals(uid, logout.getString("uid"));
        assertEquals(null, PrileLorConfig.sUid);
    }
}
