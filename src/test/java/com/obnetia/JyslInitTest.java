/*
 * Checks JyslSDK's start-up against StandInServer. A fresh game with the agreement given must
 * report 1 with the game, partner and channel ids and the package. A channel failure fed to
 * SQMiddleController must reach the game as 2 with its message. The id getters must answer from
 * settings alone.
 */
package com.obnetia;

import static org.junit.Assert.assertEquals;

import com.dratalix.union.open.channel.SQMiddleController;
import com.obnetia.openapi.JyslSDK;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JyslInitTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** Init from the demo screen → DcInit → SQUnion init → channel init → 1 with the game's ids */
    @Test
    public void initReportsGameIds() throws Exception {
        // The agreement is given so init proceeds, and the fresh process makes the union SDK
        // initialise again.
        JyslHarness.newGame(true);
        JSONObject info = JyslHarness.result(1);
        assertEquals("1001", info.getString("game_id"));
        assertEquals("9130", info.getString("partner_id"));
        assertEquals("1", info.getString("channel_id"));
        assertEquals("com.example.wanyu", info.getString("game_pkg"));
    }

    /** the channel's init failure → 2 with its message */
    @Test
    public void channelInitFailureReports2() throws Exception {
        JyslHarness.newGame(true);
        // The failure is injected only after init has reported 1, so the 2 read next comes from
        // the injection.
        JyslHarness.result(1);
        SQMiddleController.getInstance().onResult(2, "渠道初始化失败");
        assertEquals("渠道初始化失败", JyslHarness.result(2).getString("msg"));
    }

    /** The game's ids come from the settings */
    @Test
    public void gettersReadSettings() {
        // Uses startGame without freshProcess or any wait, since the getters need no completed
        // init.
        JyslHarness.startGame();
        assertEquals("1001", JyslSDK.getInstance().getGameId());
        assertEquals("com.example.wanyu", JyslSDK.getInstance().getGamePkg());
        assertEquals("9130", JyslSDK.getInstance().getSdkPartnerid());
    }
}
