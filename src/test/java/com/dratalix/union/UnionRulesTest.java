/*
 * Checks rules the jobs depend on rather than whole jobs: sdkInit is still sent when host
 * discovery has not finished, callFunction dispatches by FuncType code, a channel without its own
 * exit gets the SDK's local dialog, a null channel id reads as no channel, and configuration
 * changes reach the game's application listener. The two nested classes are the channel and the
 * application listener, which the SDK loads by class name from meta-data.
 */
package com.dratalix.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dratalix.union.config2.ChannelConfig;
import com.dratalix.union.config2.PolicyStore;
import com.dratalix.union.net.HostManager;
import com.dratalix.union.open.IApplicationListener;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.constant.FuncType;
import com.dratalix.union.params.SdkParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.UnionApi;

/** Rules the jobs rest on: sdkInit after host discovery, FuncType codes, the local exit dialog, app events. */
@RunWith(RobolectricTestRunner.class)
public class UnionRulesTest extends UnionTestSupport {

    /** A channel without its own exit (function 5), so the SDK asks itself. */
    public static class NoExitChannel extends AbsChannelSdk {
        /**
         * Static so the test can read the count from the instance the SDK itself creates from the
         * class name.
         */
        static int exits;

        @Override
        public boolean isSupport(int functionCode) {
            // Answering false for every code, exit's included, makes the SDK fall back to its own
            // exit dialog.
            return false;
        }

        @Override
        public void exit() {
            exits++;
        }
    }

    public static class GameAppListener implements IApplicationListener {
        /**
         * Static because the SDK creates this listener itself from GAME_APPLICATION_PROXY_NAME,
         * leaving the test no reference to it.
         */
        static Configuration last;

        public void onProxyAttachBaseContext(Context context) { }

        public void onProxyConfigurationChanged(Configuration configuration) { last = configuration; }

        public void onProxyCreate(Application application) { }

        public void onProxyTerminate() { }
    }

    @Test
    public void sdkInitWaitsForHostDiscoveryWhenThePolicyIsAlreadyAgreed() throws Exception {
        PolicyStore.agreePolicy();
        // Clearing the API URL undoes the discovery done in boot, so init starts before the host
        // is known and must wait for it.
        HostManager.getInstance().setApiUrl(null);
        int before = UnionApi.INITS.size();
        sdk.init(activity, listener);
        idle(); // the device id is set at once, usually before the host config has answered
        until("sdkInit", () -> UnionApi.INITS.size() > before);
    }

    @Test
    public void callFunctionFollowsFuncType() throws Exception {
        initSdk();
        login(unique("fn"));
        sdk.callFunction(activity, FuncType.ENTER_USER_CENTER);
        // The sleep and idle give ENTER_USER_CENTER time to produce any callbacks; none of them
        // may be a logout.
        Thread.sleep(200);
        idle();
        assertFalse(events.contains("logout"));
        sdk.callFunction(activity, FuncType.LOGOUT);
        await("logout");
    }

    @Test
    public void localExitDialogReportsConfirmAndCancel() throws Exception {
        boot(NoExitChannel.class.getName());
        NoExitChannel.exits = 0;
        sdk.init(activity, listener);
        sdk.exit(activity);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        await("exit");
        // Confirming the local dialog also calls the channel's exit exactly once.
        assertEquals(1, NoExitChannel.exits);
        sdk.exit(activity);
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        await("exitFail");
    }

    @Test
    public void aChannelIdWithoutAValueCountsAsNoChannel() {
        // The key is present with a null value, which getChannelId reads as -1, the same as having
        // no channel.
        ChannelConfig.provider = new SdkParams(Collections.singletonMap("SQ_UNION_CHANNEL", null));
        assertEquals(-1, ChannelConfig.getChannelId());
    }

    @Test
    public void proxyConfigurationChangeReachesTheApplicationListeners() throws Exception {
        metaData().putString("GAME_APPLICATION_PROXY_NAME", GameAppListener.class.getName());
        // Attaching again after the meta-data is set makes the SDK load GameAppListener as the
        // application listener.
        sdk.onAppAttachBaseContext(app, app);
        Configuration changed = new Configuration();
        sdk.onProxyConfigurationChanged(changed);
        assertSame(changed, GameAppListener.last);
    }
}
