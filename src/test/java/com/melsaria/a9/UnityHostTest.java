/*
 * Starts A9UnityPlayerActivity under Robolectric and calls its bridge methods the way Unity's C#
 * side would, then checks what is sent back to Unity, what reaches the channel through KyzhApi,
 * and which activities, dialogs, toasts and broadcasts come out. Messages to Unity build up in
 * UnityPlayer.SENT as "SDKReceiver.OnMessage: TYPE|json" strings; sent filters them by type and
 * await waits for the n-th one. bootWithInnerChannel boots with ChannelSdkApi, clears SENT, starts
 * one local HttpServer per JVM for Bugly's uploads and points CrashReport at it. After each test
 * the JVM's own uncaught-exception handler is put back.
 */
package com.melsaria.a9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dratalix.union.UnionTestSupport;
import com.dratalix.union.channel.ChannelSdkApi;
import com.dratalix.union.open.channel.IActivityCallback;
import com.dratalix.union.open.channel.SQMiddleController;
import com.obnetia.JyslHarness;
import com.obnetia.framework.PrileLorConfig;
import com.obnetia.openapi.JyslSDK;
import com.telnero.gamedemo.GameScreenTest;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.sdk2.SdkData;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.KyzhApi;

/** The Unity host activity: its start, the bridge calls Unity's C# side makes, and what Unity is sent back. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostTest extends UnionTestSupport {
    /** the Cmd header of each upload Bugly sends here instead of to its own servers */
    private static final List<String> BUGLY = new CopyOnWriteArrayList<>();
    /**
     * Static and created on first boot only, so every test in the JVM shares one server; port 0
     * lets the system pick a free port.
     */
    private static HttpServer bugly;
    /**
     * Set by host() and used by all later bridge calls in the same test.
     */
    private A9UnityPlayerActivity host;
    /** Bugly's crash handler ends the process on an uncaught exception: the test JVM keeps its own */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
    }

    @Override
    public void bootWithInnerChannel() throws Exception {
        // Messages from an earlier test or from boot itself are cleared, so counts in sent start
        // at zero.
        boot(ChannelSdkApi.class.getName());
        UnityPlayer.SENT.clear();
        if (bugly == null) {
            bugly = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            bugly.createContext("/", ex -> {
                // The upload body is read in full before answering; only the two headers are
                // recorded.
                ex.getRequestBody().readAllBytes();
                BUGLY.add(ex.getRequestHeaders().getFirst("Prodid") + " " + ex.getRequestHeaders().getFirst("Cmd"));
                // A length of -1 sends the 200 with no response body.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            });
            bugly.start();
        }
        // The port comes from the bound server, since it was picked at random.
        CrashReport.setServerUrl("http://127.0.0.1:" + bugly.getAddress().getPort() + "/bugly");
        GameScreenTest.agreed(app);
    }

    private A9UnityPlayerActivity host() {
        // setup runs the activity through create, start and resume, so the bridge and splash are
        // live on return.
        return host = Robolectric.buildActivity(A9UnityPlayerActivity.class).setup().get();
    }

    private static List<String> sent(String type) {
        List<String> out = new ArrayList<>();
        // The prefix includes the "|", so type SDK_LOGIN would not match SDK_LOGIN_SUCCESS; for
        // "SDKReceiver.OnMessage: SDK_INIT_SUCCESS|{}" the result is "{}".
        String prefix = "SDKReceiver.OnMessage: " + type + "|";
        for (String m : UnityPlayer.SENT) if (m.startsWith(prefix)) out.add(m.substring(prefix.length()));
        return out;
    }

    /** waits for the n-th (from 1) message of this type and returns its JSON */
    private static String await(String type, int n) throws InterruptedException {
        until(type + " in " + UnityPlayer.SENT, () -> sent(type).size() >= n);
        // n counts from 1, so await(type, 2) returns the second matching message's JSON.
        return sent(type).get(n - 1);
    }

    private A9UnityPlayerActivity loggedIn() throws InterruptedException {
        host();
        await("SDK_INIT_SUCCESS", 1);
        host.SDKLogin("");
        await("SDK_LOGIN_SUCCESS", 1);
        return host;
    }

    private Intent started() throws InterruptedException {
        // The one-slot array lets the lambda keep the intent it took, since getNextStartedActivity
        // hands each started intent out only once.
        Intent[] next = {null};
        until("a started activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startShowsTheSplashForThreeSecondsAndReportsInit() throws Exception {
        host();
        ViewGroup content = host.findViewById(android.R.id.content);
        View splash = content.findViewWithTag("game_splash");
        assertEquals(R.drawable.splash_bg, shadowOf(splash.getBackground()).getCreatedFromResId());
        assertEquals("{}", await("SDK_INIT_SUCCESS", 1));
        // At 2900 ms the splash is still up; another 200 ms passes the 3-second mark, and the
        // splash is removed and reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(content.findViewWithTag("game_splash"));
        assertTrue(sent("SDK_REMOVE_SPLASH").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(content.findViewWithTag("game_splash"));
        assertEquals("{}", await("SDK_REMOVE_SPLASH", 1));
    }

    @Test
    public void loginLogoutAndRefusedLoginReachUnity() throws Exception {
        loggedIn();
        JSONObject login = new JSONObject(sent("SDK_LOGIN_SUCCESS").get(0));
        assertEquals(PrileLorConfig.sUid, login.getString("userID"));
        assertEquals(PrileLorConfig.sToken, login.getString("token"));
        host.SDKLogout("");
        assertEquals("{}", await("SDK_LOGOUT_SUCCESS", 1));
        // After the logout, the page signs in again on its own, making a second login success.
        await("SDK_LOGIN_SUCCESS", 2); // the h5 game signs in again
        SdkData.loginKey = "not-the-app-key"; // the channel refuses the next sign-in
        host.SDKLogin("");
        assertEquals("{}", await("SDK_LOGIN_FAIL", 1));
    }

    @Test
    public void payAndRoleReportsReachTheChannel() throws Exception {
        loggedIn();
        String uid = SdkData.user.getUid();
        // The same role fields are sent three times with levels 3, 4 and 5, and each step waits
        // until the level reaches the channel; KyzhApi keys the fields in lower case.
        String role = "\"roleID\":\"7\",\"roleName\":\"阿九\",\"serverID\":\"s9\",\"serverName\":\"九服\",\"createTime\":\"1456397360\"";
        host.SDKReportCreateRole("{" + role + ",\"roleLevel\":3}");
        until("create", () -> KyzhApi.roleOf(uid) != null && "3".equals(KyzhApi.roleOf(uid).get("rolelevel")));
        host.SDKReportRoleUpLevel("{" + role + ",\"roleLevel\":4,\"rolePower\":\"99\",\"levelTime\":\"1456397361\"}");
        until("level up", () -> "4".equals(KyzhApi.roleOf(uid).get("rolelevel")));
        host.SDKReportEnterGame("{" + role + ",\"roleLevel\":5}");
        until("enter", () -> "5".equals(KyzhApi.roleOf(uid).get("rolelevel")));
        Map<String, String> pushed = KyzhApi.roleOf(uid);
        assertEquals("7", pushed.get("roleid"));
        assertEquals("阿九", pushed.get("rolename"));
        assertEquals("s9", pushed.get("serverid"));

        String order = "\"price\":6,\"productId\":\"gem60\",\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"roleId\":\"7\","
                + "\"roleLevel\":5,\"roleName\":\"阿九\",\"serverId\":\"s9\",\"serverName\":\"九服\",\"orderID\":\"cp-1\",\"extension\":\"x\"";
        // Without vip, nothing starts: the wait and idle give the cashier time to start, and the
        // null shows that none did.
        host.SDKPayOrder("{" + order + "}"); // no "vip": the order is dropped
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        host.SDKPayOrder("{" + order + ",\"vip\":\"0\"}");
        Intent cashier = started();
        assertEquals(KyzhPayWebActivity.class.getName(), cashier.getComponent().getClassName());
        // The price 6 in the order JSON reaches the cashier as the money extra.
        assertEquals(6.0, Double.parseDouble(cashier.getStringExtra("money")), 0);
    }

    @Test
    public void passThroughCallsReachTheSdk() throws Exception {
        host();
        await("SDK_INIT_SUCCESS", 1);
        assertEquals("1001", host.SDKGetGameID(""));
        assertEquals("com.example.wanyu", host.SDKGetGamePKG(""));
        assertEquals("9130", host.SDKGetPartnerID(""));
        host.SDKGuestionnaire("");
        // The questionnaire call only shows up as this log line, with the game id and package
        // filled in.
        assertTrue(ShadowLog.getLogsForTag("JyslSDK").stream().anyMatch(l -> l.msg.equals("Guestionnaire: {GameId=1001, GamePkg=com.example.wanyu}")));
        host.SDKOpenPrivacyPolicy("");
        assertEquals(Uri.parse("http://127.0.0.1:18080/partner/privacy"), started().getData());
        host.SDKOpenUserAgreement("");
        assertEquals(Uri.parse("http://127.0.0.1:18080/partner/agreement"), started().getData());
        // A missing file makes both image calls fail with a toast, which idle lets run on the main
        // looper.
        host.SaveImg("/no/such.png");
        idle();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        host.ShareImg("/no/such.png");
        idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        host.CallMessage("");
        // Returns true and shows a confirm dialog; the activity does not finish until the player
        // confirms.
        assertTrue(host.SDKExitGame(""));
        idle();
        assertEquals("退出游戏", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertFalse(host.isFinishing());
    }

    @Test
    public void buglyCallsReachCrashReport() throws Exception {
        host();
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        host.BuglySetUserId("player-7");
        assertEquals("player-7", CrashReport.getUserId());
        host.BuglySetUserSceneTag("12");
        assertEquals(12, CrashReport.getUserSceneTagId(host));
        // A tag that is not a number throws NumberFormatException to the caller.
        assertThrows(NumberFormatException.class, () -> host.BuglySetUserSceneTag("twelve"));
        host.BuglySetIsDevelopmentDevice("true");
        host.BuglyLogDebug("debug line");
        host.BuglyLogError("error line");
        host.BuglyLogWarning("warning line");
        host.BuglyPostCatchedException("caught in C#");
        // Bugly uploads the caught exception (its command 830) for this app id
        until("exception upload in " + BUGLY, () -> BUGLY.contains("YOUR_BUGLY_APP_ID 830"));
    }

    @Test
    public void permissionsAreCheckedRequestedAndReported() throws Exception {
        List<String> sdkSaw = new ArrayList<>();
        host();
        // The proxy answers equals by identity and the other Object methods with 0, records each
        // onRequestPermissionResult as "code <requestCode>", and gives false for any other method.
        SQMiddleController.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(
                IActivityCallback.class.getClassLoader(), new Class<?>[]{IActivityCallback.class},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? (m.getName().equals("equals") ? p == a[0] : 0)
                        : m.getName().equals("onRequestPermissionResult") && sdkSaw.add("code " + a[0])));
        // Code "1" stands for RECORD_AUDIO and "2" for WRITE_EXTERNAL_STORAGE; a state of 0 means
        // not granted and 1 granted.
        assertEquals(0, host.CheckPermissionState("1"));
        assertTrue(host.RequestPermission("1"));
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Android answers a second request made while one is open at once, with empty arrays
        assertTrue(host.RequestPermission("2"));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        // The first callback is the empty one from the second request, answered at once.
        assertEquals("{}", await("SDK_PERMISSION_CALLBACK", 1));
        assertFalse(host.RequestPermission("3")); // no such code

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        // The arrays are flattened into strings, and shouldShows comes out as -1 for the granted
        // permission.
        assertEquals("{\"requestCode\":1,\"permissions\":\"android.permission.RECORD_AUDIO\",\"grantResults\":\"0\",\"shouldShows\":\"-1\"}",
                await("SDK_PERMISSION_CALLBACK", 2));
        // Code 2 comes first because its empty answer arrived before request 1 was answered.
        assertEquals(List.of("code 2", "code 1"), sdkSaw); // the SDK gets the results too
        assertEquals(1, host.CheckPermissionState("1"));
        assertFalse(host.RequestPermission("1")); // already granted
    }

    @Test
    public void deviceCalls() throws Exception {
        host();
        assertEquals("", host.ForceScanFile("/sdcard/shot.png"));
        // The last broadcast sent is the media-scan request for the given path, as a file URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/shot.png", scan.getDataString());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 123456789L;
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The available memory set on the ActivityManager shadow is returned as a decimal string.
        assertEquals("123456789", host.GetAvailMemMemory(""));
        host.ChangeScreenBrightness("0.5");
        assertEquals(0.5f, host.getWindow().getAttributes().screenBrightness, 0);

        host.ScreenChange();
        host.onMultiWindowModeChanged(true);
        host.onPictureInPictureModeChanged(false, new Configuration());
        // Each of the three calls sends one SDK_SCREEN_CHANGE message.
        assertEquals(List.of("{}", "{}", "{}"), sent("SDK_SCREEN_CHANGE"));

        // RestartApp finishes the activity, starts its own component again and kills the process,
        // which ShadowProcess records.
        host.RestartApp("");
        assertTrue(host.isFinishing());
        assertEquals(host.getIntent().getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The exit status comes from JyslHarness.exitOf, and the scheduled alarm carries the
        // intent that relaunches the SplashActivity.
        assertEquals("exit 0", JyslHarness.exitOf(() -> host.ExitAndRestartApp("")));
        AlarmManager alarms = (AlarmManager) host.getSystemService(Context.ALARM_SERVICE);
        Intent relaunch = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.example.wanyu.SplashActivity", relaunch.getComponent().getClassName());
    }

    /** a failed init is tried again once, then waits for InitSDK; Unity hears only of the success */
    @Test
    public void initFailureRetriesOnceWithoutTellingUnity() throws Exception {
        boot(null); // the built-in test channel, whose init dialog lets the player pick the result
        GameScreenTest.agreed(app);
        host();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        // Each negative answer is an init failure: the first failure brings up a second dialog,
        // and after that failure no dialog is showing until InitSDK is called.
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        until("retry", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.InitSDK("");
        until("InitSDK", () -> ShadowDialog.getLatestDialog() != retry && ShadowDialog.getLatestDialog().isShowing());
        // Neither failure reached Unity; only the later success does.
        assertTrue(UnityPlayer.SENT.toString(), UnityPlayer.SENT.isEmpty());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("{}", await("SDK_INIT_SUCCESS", 1));
        assertTrue(sent("SDK_INIT_FAIL").isEmpty());
    }

    /** only init, a login with both keys, login failure and logout reach Unity */
    @Test
    public void onlyKnownResultsReachUnity() throws Exception {
        host();
        await("SDK_INIT_SUCCESS", 1);
        UnityPlayer.SENT.clear();
        JyslSDK sdk = JyslSDK.getInstance();
        // Result 3 without a token and results 8, 9 and 11 are ignored. Below, 3 with a token
        // becomes SDK_LOGIN_SUCCESS with the userid and token, 4 becomes SDK_LOGIN_FAIL and 7
        // becomes SDK_LOGOUT_SUCCESS.
        sdk.getResultCallback().onResult(3, new JSONObject("{\"userid\":\"u5\"}")); // no token
        sdk.getResultCallback().onResult(8, new JSONObject());
        sdk.getResultCallback().onResult(9, new JSONObject("{\"state\":1}"));
        sdk.getResultCallback().onResult(11, new JSONObject());
        assertTrue(UnityPlayer.SENT.toString(), UnityPlayer.SENT.isEmpty());
        sdk.getResultCallback().onResult(3, new JSONObject("{\"userid\":\"u5\",\"token\":\"t5\"}"));
        sdk.getResultCallback().onResult(4, new JSONObject());
        sdk.getResultCallback().onResult(7, new JSONObject("{\"uid\":\"u5\"}"));
        assertEquals(List.of("SDKReceiver.OnMessage: SDK_LOGIN_SUCCESS|{\"userID\":\"u5\",\"token\":\"t5\"}",
                "SDKReceiver.OnMessage: SDK_LOGIN_FAIL|{}", "SDKReceiver.OnMessage: SDK_LOGOUT_SUCCESS|{}"), UnityPlayer.SENT);
    }
}
