/*
 * Drives the NorriRia/Kyzh channel through SQUnionSdk against StandInServer and the Kyzh API
 * behind it, with each test booting on ChannelSdkApi first. Listener events from UnionTestSupport
 * are strings such as "login:<id>" or "payFail:<message>", and the tests wait for them by prefix.
 * init and login are built on each other, and payOnCashier goes further by logging in, paying and
 * playing the cashier page by hand, since its WebView runs no scripts.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dratalix.union.UnionTestSupport;
import com.dratalix.union.channel.ChannelSdkApi;
import com.dratalix.union.open.bean.RoleInfo;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.GCallback;
import com.tellerel.sdk2.SdkData;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowSslErrorHandler;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.KyzhApi;
import standin.StandInServer;

/**
 * The NorriRia/Kyzh channel (the manifest's SQ_UNION_CHANNEL_SDK), driven from SQUnionSdk as the
 * game does, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NorriRiaChannelTest extends UnionTestSupport {

    @Override
    @Before
    public void bootWithInnerChannel() throws Exception {
        boot(ChannelSdkApi.class.getName());
    }

    /**
     * The probe's last non-null value is kept in the array, so a probe that consumes state, such
     * as taking the next started activity, is not called a second time.
     */
    private static <T> T awaitValue(String what, Supplier<T> probe) throws InterruptedException {
        Object[] found = {null};
        until(what, () -> (found[0] = probe.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }

    private void init() throws InterruptedException {
        sdk.init(activity, listener);
        await("init");
    }

    private String login() throws InterruptedException {
        init();
        sdk.login(activity);
        // Returns only the part after "login:" in the login event.
        return await("login:").substring("login:".length());
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // With a form, setDoOutput makes the request a POST of that form; without one it is a GET.
        // A non-2xx answer throws from getInputStream.
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Raises a JS alert through the page's chrome client; true once the activity answered it. */
    private static boolean alert(WebView webView, String message) {
        final boolean[] answered = {false};
        // The receiver marks the alert as answered when the page's result is confirmed.
        JsResult result = new JsResult(r -> answered[0] = true);
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, shadowOf(webView).getLastLoadedUrl(), message, result);
        // Robolectric's JsResult records cancel() instead of answering the receiver
        return answered[0] || ((ShadowJsResult) Shadow.extract(result)).wasCancelled();
    }

    /**
     * Pays 6 yuan through SQUnionSdk, opens the cashier the SDK starts and plays its page (which
     * Robolectric's WebView does not run): alert "order<id>", post 支付 as the page's button does,
     * then h5pay + alert "支付成功" when the answer is paid (the test marked the order paid), or
     * alert "支付失败" and the back arrow.
     */
    private ActivityController<KyzhPayWebActivity> payOnCashier(boolean paid) throws Exception {
        login();
        sdk.pay(activity, payInfo("gem60", 600), role());
        // Started activities that are not the cashier are taken and skipped until the cashier's
        // intent turns up.
        Intent intent = awaitValue("cashier", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && KyzhPayWebActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        ActivityController<KyzhPayWebActivity> controller = Robolectric.buildActivity(KyzhPayWebActivity.class, intent).setup();
        KyzhPayWebActivity cashier = controller.get();
        // A coin text of "0" shows that the cashier has loaded the user's info from the server.
        until("user info", () -> "0".equals(cashier.coinText.getText().toString()));

        String url = shadowOf(cashier.webView).getLastLoadedUrl();
        // The 600 given to payInfo shows up in the cashier URL as amount=6.0, next to the order id
        // from the intent.
        assertTrue(url, url.contains("amount=6.0") && url.contains("cporderid=" + intent.getStringExtra("orderid")));
        // The page's own order id is read from the HTML at the cashier URL, just as the page's
        // script would hold it.
        Matcher order = Pattern.compile("var order = \"(\\w+)\"").matcher(http(url, null));
        assertTrue(order.find());
        assertTrue(alert(cashier.webView, "order" + order.group(1)));
        // Only a paid run marks the order, so the result call answers paid or unpaid to match.
        if (paid) StandInServer.markPaid(order.group(1));
        JSONObject reply = new JSONObject(http(StandInServer.httpBase() + "/kyzh/pay/result", "order=" + order.group(1) + "&status=paid"));
        assertEquals(paid ? "paid" : "unpaid", reply.getJSONObject("data").getString("status"));
        if (paid) {
            // h5pay is called by reflection on the object the cashier registered under "android",
            // just as the page's script would call it.
            Object bridge = shadowOf(cashier.webView).getJavascriptInterface("android");
            bridge.getClass().getMethod("h5pay", String.class).invoke(bridge, reply.getJSONObject("data").toString());
            assertTrue(alert(cashier.webView, "支付成功"));
        } else {
            // a certificate error on a resource the page loads is refused and insecure content stays blocked
            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            // The handler shadow records cancel, which shows that the cashier refuses the
            // certificate error.
            shadowOf(cashier.webView).getWebViewClient().onReceivedSslError(cashier.webView, handler,
                    new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "test CA", "", ""), url));
            assertTrue(((ShadowSslErrorHandler) Shadow.extract(handler)).wasCancelCalled());
            assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, cashier.webView.getSettings().getMixedContentMode());
            // an alert the screen does not know must still be answered, or the page's script hangs
            assertTrue(alert(cashier.webView, "支付失败"));
            // The failure alert alone does not close the cashier; the back arrow does.
            assertFalse(cashier.isFinishing());
            cashier.returnButton.performClick();
        }
        assertTrue(cashier.isFinishing());
        // The lifecycle is run to the end, and the controller still gives the test its intent for
        // the order id.
        return controller.pause().stop().destroy();
    }

    @Test
    public void applicationOnCreateInitsTheKyzhSdkThroughTheManager() {
        assertTrue(app instanceof BstApp);
        // Application creation already set the Kyzh SDK's context to the app.
        assertSame(app, KyzhSdk.getContext());
    }

    @Test
    public void channelInitReadsBstParamsAndReportsInit() throws InterruptedException {
        init();
        // The app id came from the bst params, and the same value is in BstConfig.
        assertEquals("1001", SdkData.appId);
        assertEquals("1001", BstConfig.APP_ID);
    }

    @Test
    public void withoutBstParamsInitFailsAndALaterInitSdkTriesAgain() {
        List<String> calls = new ArrayList<>();
        // Every call is recorded by method name and returns null.
        GCallback callback = (GCallback) Proxy.newProxyInstance(GCallback.class.getClassLoader(),
                new Class<?>[]{GCallback.class}, (p, m, a) -> calls.add(m.getName()) ? null : null);
        // Assets come back null, so the bst params cannot be read and init must fail.
        Activity noAssets = new Activity() {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        };
        // Cleared first, so the null at the end shows that neither failed init set it.
        SdkData.appId = null;
        NorriRiaManager.getInstance().init(noAssets, callback);
        idle();
        assertEquals(Arrays.asList("sdk_init_fail"), calls);
        // the failed protocol init is no init: initSDK inits again, and fails again
        NorriRiaManager.getInstance().getProxy().initSDK(noAssets);
        // A second call to initSDK fails again instead of taking the failed init as done.
        assertEquals(Arrays.asList("sdk_init_fail", "sdk_init_fail"), calls);
        assertNull(SdkData.appId);
    }

    @Test
    public void loginVerifiesTheKyzhTokenWithTheUnionServer() throws InterruptedException {
        // The login event carries a non-empty user id.
        assertFalse(login().isEmpty());
        // the union server found the Kyzh account behind the token the channel handed it
        assertEquals(SdkData.user.getUid(), sdk.getChannelUserID());
    }

    @Test
    public void refusedKyzhSignInReportsLoginFailed() throws InterruptedException {
        init();
        // A wrong key makes the channel refuse the sign-in, and the fail event carries "sign
        // error".
        SdkData.loginKey = "not-the-app-key";
        sdk.login(activity);
        assertTrue(await("loginFail:").contains("sign error"));
    }

    @Test
    public void smallAccountChangeLogsOutAndTheNextLoginUsesIt() throws InterruptedException {
        login();
        String mainUid = sdk.getChannelUserID();
        // Switching to account "2" logs out and changes the uid in SdkData.user.
        KyzhLib.switchSmallAccount("2");
        await("logout");
        String smallUid = SdkData.user.getUid();
        assertNotEquals(mainUid, smallUid);

        sdk.login(activity);
        // The next login signs in the small account, not the main one.
        await("login:");
        // the SDK's own sign-in would have signed the main account in again
        assertEquals(smallUid, sdk.getChannelUserID());
    }

    @Test
    public void rolePushReachesKyzhAndLogoutReports8() throws InterruptedException {
        login();
        String uid = SdkData.user.getUid();
        RoleInfo role = role();
        role.setRoleName("阿九");
        sdk.submitRoleInfo(role, RoleInfo.TYPE_ENTER_GAME);
        // Waits for the pushed role, which arrives with lower-case keys.
        Map<String, String> pushed = awaitValue("role push", () -> KyzhApi.roleOf(uid));
        assertEquals("r1", pushed.get("roleid"));
        assertEquals("阿九", pushed.get("rolename"));
        assertEquals("s1", pushed.get("serverid"));

        sdk.logout(activity);
        await("logout");
        // Logout also clears the Kyzh user.
        assertNull(SdkData.user);
    }

    @Test
    public void paidCashierReportsPaySuccessWithTheOrderId() throws Exception {
        ActivityController<KyzhPayWebActivity> cashier = payOnCashier(true);
        // The paid event carries the orderid from the cashier's intent.
        assertEquals("paid:" + cashier.getIntent().getStringExtra("orderid"), await("paid:"));
    }

    @Test
    public void unpaidCashierOrderReportsPayFailed() throws Exception {
        payOnCashier(false);
        assertEquals("payFail:支付失败", await("payFail:"));
        // A failed payment must send no paid event at all.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("paid:")));
    }

    @Test
    public void exitConfirmedReportsExitSuccess() throws InterruptedException {
        init();
        sdk.exit(activity);
        // The positive button confirms, giving exit and never exitFail.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        await("exit");
        assertFalse(events.contains("exitFail"));
    }

    @Test
    public void backThenCancelReportsExitFailed() throws InterruptedException {
        init();
        // Back opens the same exit dialog; cancelling it gives exitFail and never exit.
        sdk.onBackPressed();
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        await("exitFail");
        assertFalse(events.contains("exit"));
    }
}
