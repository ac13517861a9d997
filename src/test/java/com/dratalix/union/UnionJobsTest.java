/*
 * Exercises each public job of SQUnionSdk against the StandInServer through the helpers inherited
 * from UnionTestSupport: init, login, switch account, logout, role report, exit, function calls
 * and activity callbacks. Each test starts from a freshly booted SDK and usually calls initSdk
 * first. It then triggers a job and waits on the recorded listener events, or on lists the server
 * classes fill, such as UnionApi.INITS and UnionApi.ROLE_REPORTS. Those lists are shared by every
 * test, so sizes are captured before the job and only later entries are inspected.
 */
package com.dratalix.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dratalix.union.config2.ConfigStore;
import com.dratalix.union.config2.ParamBuilder;
import com.dratalix.union.net.ApiClient;
import com.dratalix.union.net.ApiError;
import com.dratalix.union.net.HostManager;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.IActivityCallback;
import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.constant.FuncType;
import com.dratalix.union.util2.DeviceIdCache;
import com.example.wanyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.InnerChannelApi;
import standin.StandInServer;
import standin.UnionApi;

/** The union SDK's jobs, each from SQUnionSdk through the channel to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UnionJobsTest extends UnionTestSupport {

    @Test
    public void initSucceedsAndSendsSdkInitWithTheDeviceId() throws Exception {
        // INITS keeps entries from earlier tests, so only the entries added after this size are
        // searched for the device id.
        int before = UnionApi.INITS.size();
        initSdk();
        until("sdkInit", () -> UnionApi.INITS.size() > before);
        assertTrue(UnionApi.INITS.subList(before, UnionApi.INITS.size()).contains(DeviceIdCache.getDeviceId()));
    }

    @Test
    public void initWithoutAppIdFails() throws Exception {
        // With the app id parameter removed, init reports failure with the message naming both
        // required parameters; await matches it by the "initFail" prefix.
        ConfigStore.params.remove("SQ_UNION_APP_ID");
        sdk.init(activity, listener);
        assertEquals("initFail:SQ_UNION_APP_ID/SQ_UNION_APP_KEY参数不能为空", await("initFail"));
    }

    @Test
    public void initWithAWrongAppKeyIsRefusedByTheServer() throws Exception {
        // With a wrong signing key the server answers with the signature-error toast, and INITS
        // must not grow, showing the request was not accepted.
        ParamBuilder.setAppKey("not-the-app-key"); // the key the union requests are signed with
        int before = UnionApi.INITS.size();
        initSdk();
        until("refused sdkInit", () -> "签名错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, UnionApi.INITS.size());
    }

    @Test
    public void loginTradesTheChannelTokenForAUnionToken() throws Exception {
        initSdk();
        String user = unique("login");
        String token = login(user);
        // The union user id is whatever the server mapped the returned union token to in
        // UNION_TOKENS; the channel user id is the inner account name prefixed with "inner_".
        assertEquals(StandInServer.UNION_TOKENS.get(token), sdk.getUserID());
        assertEquals("inner_" + user, sdk.getChannelUserID());

        // Verifying a token the inner server never issued must end as a login failure with the
        // invalid-token message, not as a login.
        SQMiddleController.getInstance().doChannelSDKTokenVerify(new ParamTokenVerify("never-issued"));
        assertEquals("loginFail:渠道token无效", await("loginFail"));
    }

    @Test
    public void getTokenRetriedOnTheNextBaseIsSignedAsTheFirstTry() throws Exception {
        initSdk();
        List<String> failures = new CopyOnWriteArrayList<>();
        Map<String, String> params = new TreeMap<>();
        params.put("token", "never-issued");
        // The first base is loopback port 1, where nothing answers, so the request must move on to
        // the second base. The one failure delivered must be the server's invalid-token answer
        // rather than a signature or connection error, which shows the retried request was signed
        // the same way.
        ApiClient.requestWithBackups("/api/user/getToken.do?", Arrays.asList("http://127.0.0.1:1", "http://127.0.0.1:18080"),
                params, new ApiClient.ApiCallback() {
                    public void onSuccess(String json) { }

                    public void onFailure(ApiError error) { failures.add(error.getErrorMessage()); }
                });
        until("getToken", () -> !failures.isEmpty());
        // Exactly one failure is expected; a second entry would mean both bases reported to the
        // callback.
        assertEquals("[渠道token无效]", failures.toString());
    }

    @Test
    public void switchAccountGivesTheNewTokenAndAFailureLogsOut() throws Exception {
        initSdk();
        String first = login(unique("sw"));
        String other = unique("sw");
        // The second account is put straight into the inner server's table so the switch dialog
        // can log into it.
        InnerChannelApi.ACCOUNTS.put(other, "pw2");

        sdk.callFunction(activity, FuncType.SWITCH_ACCOUNT);
        fillLogin(other, "pw2", R.id.btn_login);
        // substring(7) drops the seven-character "switch:" prefix, leaving the new union token.
        String token = await("switch:").substring(7);
        assertNotEquals(StandInServer.UNION_TOKENS.get(first), StandInServer.UNION_TOKENS.get(token));
        assertEquals("inner_" + other, sdk.getChannelUserID());

        // A second switch with a wrong password is not reported as a switch failure; the SDK logs
        // the player out instead.
        sdk.callFunction(activity, FuncType.SWITCH_ACCOUNT);
        fillLogin(other, "wrong", R.id.btn_login);
        await("logout");
    }

    @Test
    public void logoutReachesTheChannel() throws Exception {
        initSdk();
        login(unique("out"));
        sdk.logout(activity);
        await("logout");
        // After logout, pay must refuse with the please-log-in toast, which shows the login state
        // was cleared.
        sdk.pay(activity, payInfo("gem", 600), role());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportGoesOverHttpWithoutAWebsocketUrl() throws Exception {
        initSdk();
        login(unique("role"));
        // With no websocket URL the role report goes over HTTP, where UnionApi.ROLE_REPORTS
        // records its parameters.
        HostManager.getInstance().setWsUrl(null);
        int before = UnionApi.ROLE_REPORTS.size();
        sdk.submitRoleInfo(role(), RoleInfo.TYPE_LEVEL_UP);
        until("role report", () -> UnionApi.ROLE_REPORTS.size() > before);
        Map<String, String> report = UnionApi.ROLE_REPORTS.get(before);
        // The server receives opType "2" for TYPE_LEVEL_UP; roleId, roleLevel and zoneName come
        // from role(), and userId from the logged-in user.
        assertEquals(Arrays.asList("2", sdk.getUserID(), "r1", "12", "server one"), Arrays.asList(report.get("opType"),
                report.get("userId"), report.get("roleId"), report.get("roleLevel"), report.get("zoneName")));
    }

    @Test
    public void exitConfirmAndCancelThroughTheChannelsOwnDialog() throws Exception {
        initSdk();
        // The test channel supports EXIT_DIALOG, so exit shows the channel's own alert: the
        // negative button gives exitFail and the positive gives exit.
        assertTrue(sdk.isFunctionSupported(FuncType.EXIT_DIALOG));
        sdk.exit(activity);
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        await("exitFail");
        sdk.exit(activity);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        await("exit");
    }

    @Test
    public void functionsAndActivityEventsReachTheChannel() throws Exception {
        initSdk();
        assertTrue(sdk.isFunctionSupported(FuncType.ENTER_BBS));
        assertFalse(sdk.isFunctionSupported(FuncType.ENTER_CUSTOMERSERVICE));
        sdk.callFunction(activity, FuncType.ENTER_BBS);
        idle();
        // ENTER_BBS arrives as function type 4, and the test channel answers callFunction with a
        // toast naming the type.
        assertEquals("callFunction type:4", ShadowToast.getTextOfLatestToast());

        List<String> seen = new CopyOnWriteArrayList<>();
        // A dynamic proxy records every IActivityCallback call by method name and first argument.
        // It answers equals and hashCode by identity, so the controller can store and compare it
        // without those calls being recorded.
        SQMiddleController.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IActivityCallback.class}, (proxy, m, args) -> {
                    if (m.getName().equals("equals")) return proxy == args[0];
                    if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    seen.add(m.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
        sdk.onActivityResult(activity, 7, Activity.RESULT_OK, new Intent());
        sdk.onRequestPermissionResult(9, new String[]{"p"}, new int[]{0});
        sdk.onPause(activity);
        sdk.onBackPressed();
        // The four calls are recorded in order before the main looper is idled, so they reach the
        // callback synchronously.
        assertEquals(Arrays.asList("onActivityResult:7", "onRequestPermissionResult:9", "onPause", "onBackPressed"), seen);
        idle();
        // onBackPressed also reaches the test channel, which answers with its exit dialog once the
        // looper runs.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the test channel's back: its exit dialog
    }
}
