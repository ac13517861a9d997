/*
 * Checks JyslSDK's account flow end to end against StandInServer. Every test starts from loggedIn
 * and then reads the codes the game's callback logged: 3 for a verified login, 7 for a logout and
 * 4 for a refused token. All results of a test sit in one log, so a second login is read as
 * result(3, 1), the entry after the first. The identity socket is checked through
 * IdentityWs.SESSIONS, keyed by user id, and always through await, because it opens and closes on
 * other threads.
 */
package com.obnetia;

import static com.obnetia.JyslHarness.await;
import static com.obnetia.JyslHarness.count;
import static com.obnetia.JyslHarness.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.channel.SQMiddleController;
import com.obnetia.framework.PrileLorConfig;
import com.prilelor.shenqi.ProxyPluginSDK;
import com.tellerel.sdk2.init.KyzhLib;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

import standin.IdentityWs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JyslAccountTest {
    @BeforeClass
    public static void server() {
        // Started once per class; every login, token check and socket in these tests goes to it.
        StandInServer.start();
    }

    /** The demo's login → channel login → union token → partner verify → 3, identity socket on */
    @Test
    public void loginIsVerifiedAndReported() throws Exception {
        JyslHarness.loggedIn();
        JSONObject login = result(3);
        String uid = login.getString("userid");
        // The id and token reported to the game must be the ones PrileLorConfig now holds for
        // later calls.
        assertEquals(PrileLorConfig.sUid, uid);
        assertEquals(PrileLorConfig.sToken, login.getString("token"));
        assertTrue(uid, uid.startsWith("u"));
        await("identity socket", () -> IdentityWs.SESSIONS.containsKey(uid) && IdentityWs.SESSIONS.get(uid).isOpen());
    }

    /** Logout → 7 {uid, account}, socket closed, and (h5 game) the login panel again → 3 */
    @Test
    public void logoutReports7AndLogsInAgain() throws Exception {
        Activity game = JyslHarness.loggedIn();
        String uid = result(3).getString("userid");
        // Read while still logged in, before the logout click, so the comparison below uses this
        // session's account.
        String account = PrileLorConfig.sAccount;
        await("identity socket", () -> IdentityWs.SESSIONS.containsKey(uid));
        JyslHarness.click(game, "logout");
        JSONObject logout = result(7);
        assertEquals(uid, logout.getString("uid"));
        assertEquals(account, logout.getString("account"));
        await("socket closed", () -> !IdentityWs.SESSIONS.get(uid).isOpen());
        // Index 1 skips the login made by loggedIn, so this waits for the login that follows the
        // logout.
        assertEquals(uid, result(3, 1).getString("userid"));
    }

    /** The channel's switch to another (small) account → 7, then the new account is verified → 3 */
    @Test
    public void switchedAccountIsVerified() throws Exception {
        JyslHarness.loggedIn();
        String uid = result(3).getString("userid");
        // The nanoTime suffix keeps the small-account name unique across tests in one JVM, where
        // static state persists.
        KyzhLib.switchSmallAccount("alt" + System.nanoTime());
        assertEquals(uid, result(7).getString("uid"));
        String newUid = result(3, 1).getString("userid");
        assertNotEquals(uid, newUid);
        // The switch must also update PrileLorConfig, not only the value reported to the game.
        assertEquals(newUid, PrileLorConfig.sUid);
    }

    /** The channel's change of account → 7, then a new account signs in → 3 */
    @Test
    public void changedAccountLogsOutAndANewOneSignsIn() throws Exception {
        JyslHarness.loggedIn();
        String uid = result(3).getString("userid");
        KyzhLib.changeAccount();
        assertEquals(uid, result(7).getString("uid"));
        assertNotEquals(uid, result(3, 1).getString("userid"));
    }

    /** the union's switch-account callback (43): its new token is verified before the game gets 3 */
    @Test
    public void unionSwitchTokenIsVerified() throws Exception {
        JyslHarness.loggedIn();
        String uid = result(3).getString("userid");
        // Makes the server accept "switch-token" for the union verification that the next line
        // triggers.
        StandInServer.CHANNEL_TOKENS.put("switch-token", "KY-switch");
        SQMiddleController.getInstance().onChannelSDKSwitchAccount(new ParamTokenVerify("switch-token"));
        assertEquals(uid, result(7).getString("uid"));
        String newUid = result(3, 1).getString("userid");
        assertNotEquals(uid, newUid);
        // Exactly one 7: the switch reports a single logout of the old account.
        assertEquals(1, count(7));
    }

    /** a token the partner server refuses → 4 with the reason, and the h5 game opens the login again → 3 */
    @Test
    public void refusedLoginReports4() throws Exception {
        JyslHarness.loggedIn();
        TreeMap<String, String> forged = new TreeMap<>();
        // Only sq_token is set, to a value the server never issued, so partner verification
        // refuses it.
        forged.put("sq_token", "forged");
        ProxyPluginSDK.getInstance().loginVerifyToken(forged);
        assertTrue(result(4).getString("msg").contains("token无效"));
        // Waits for the login panel's second 3; its data is not needed.
        result(3, 1);
    }
}
