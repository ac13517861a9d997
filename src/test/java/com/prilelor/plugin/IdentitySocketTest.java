/*
 * Follows the identity websocket through a login, a logout and a reconnect with a uid the server
 * does not know. It watches the server side: every message lands in IdentityWs.RECEIVED, and only
 * accepted uids get an entry in SESSIONS.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.DcDeviceUtil;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.util.websocket.SocKetUtils;

import org.java_websocket.WebSocket;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.IdentityWs;

/** After a verified login the identity websocket connects and sends who plays; a state 0
 *  answer makes it send again; logout disconnects. */
@RunWith(RobolectricTestRunner.class)
public class IdentitySocketTest extends PluginTestSupport {

    @Test
    public void loginConnectsAndIdentifiesStateZeroResendsLogoutDisconnects() throws Exception {
        initPluginRoute();
        JyslSDK.getInstance().login();
        registerThroughDialog();
        String uid = await("3 ").getString("userid");
        until("identity accepted for " + uid, () -> IdentityWs.SESSIONS.containsKey(uid));
        // The first message naming the uid must carry the game, package, partner and device ids
        // the init used.
        JSONObject sent = new JSONObject(IdentityWs.RECEIVED.stream().filter(m -> m.contains("\"" + uid + "\"")).findFirst().get());
        assertEquals("1001", sent.getString("game_id"));
        assertEquals("com.example.wanyu", sent.getString("game_pkg"));
        assertEquals("9130", sent.getString("partner_id"));
        assertEquals(DcDeviceUtil.getImei(), sent.getString("uuid"));

        // The session is removed before logout so that the later reconnect can only pass on a new
        // acceptance.
        WebSocket session = IdentityWs.SESSIONS.remove(uid);
        JyslSDK.getInstance().logout();
        await("7 ");
        until("the identity socket closed", () -> !session.isOpen());

        // a session whose uid the server does not know: state 0, sent again, accepted once the uid is known
        PrileLorConfig.sUid = "stale-uid";
        // connect sends the uid in PrileLorConfig.sUid. The server refuses "stale-uid", so the
        // socket must send again, seen as at least two messages carrying it; after sUid changes, a
        // later send is accepted.
        SocKetUtils.getInstance(app).connect();
        until("a second try with the stale uid", () -> IdentityWs.RECEIVED.stream().filter(m -> m.contains("stale-uid")).count() >= 2);
        assertFalse(IdentityWs.SESSIONS.containsKey("stale-uid"));
        PrileLorConfig.sUid = uid;
        until("the resend accepted", () -> IdentityWs.SESSIONS.containsKey(uid));
        WebSocket again = IdentityWs.SESSIONS.get(uid);
        SocKetUtils.getInstance(app).disConnect();
        until("closed", () -> !again.isOpen());
    }
}
