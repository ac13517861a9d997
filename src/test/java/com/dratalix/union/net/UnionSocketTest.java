/*
 * Drives the union websocket from the SDK the way a game does: enterGame inits, logs in, waits for
 * HostManager to have a ws URL, and then submits an enter-game role report, which opens the
 * socket. UnionWs is then queried by user id for what reached the server: the reports in order,
 * the number of open sessions, pushed logout notices and dropped connections. Tests move the
 * activity between background and foreground to check when notices are shown. After each test the
 * socket is closed, so the next test starts without one.
 */
package com.dratalix.union.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratalix.union.UnionTestSupport;
import com.dratalix.union.open.AppForegroundManager;
import com.dratalix.union.open.bean.RoleInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.UnionWs;

/**
 * The union websocket's jobs, each from SQUnionSdk through SocketManager and the dispatch engine
 * to the stand-in server's /union socket.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSocketTest extends UnionTestSupport {
    /**
     * Set by enterGame; every UnionWs query and push is keyed by it.
     */
    private String userId;

    @After
    public void closeSocket() {
        SocketManager.getInstance().close();
    }

    /** init, login, then a dataType 2 report, which opens the socket; waits for the auth. */
    private RoleInfo enterGame() throws Exception {
        initSdk();
        login(unique("ws"));
        userId = sdk.getUserID();
        // The socket cannot be opened until the ws URL is known, so the role report waits for it.
        until("ws url", () -> HostManager.getInstance().getWsUrl() != null);
        RoleInfo role = role();
        sdk.submitRoleInfo(role, RoleInfo.TYPE_ENTER_GAME);
        // Two entries: the auth and the enter-game report sent after it.
        until("auth and report", () -> UnionWs.reports(userId).size() == 2);
        return role;
    }

    @Test
    public void enterGameAuthenticatesAndReportsWaitForTheAuth() throws Exception {
        RoleInfo role = enterGame();
        // the report was made before the socket was open; the server takes 10001 only after 10000
        assertEquals(Arrays.asList("10000:1:r1", "10001:1:r1"), UnionWs.reports(userId));
        assertEquals(1, UnionWs.sessions(userId));

        sdk.submitRoleInfo(role, RoleInfo.TYPE_LEVEL_UP);
        sdk.submitRoleInfo(role, RoleInfo.TYPE_RENAME_Role);
        sdk.submitRoleInfo(role, RoleInfo.TYPE_EXIT_GAME);
        until("reports 3 and 6", () -> UnionWs.reports(userId).size() == 4);
        // The extra wait lets a late report show up, so the exact list also proves that no further
        // report arrived; of the three submissions, only two appear.
        Thread.sleep(300);
        assertEquals(Arrays.asList("10000:1:r1", "10001:1:r1", "10001:2:r1", "10001:4:r1"), UnionWs.reports(userId));
    }

    @Test
    public void forcedLogoutShowsTheNoticeAndLogsOutGameAndChannel() throws Exception {
        enterGame();
        assertEquals(1, UnionWs.pushLogout(userId, "账号在别处登录"));
        // The notice is shown from another thread, so the test polls for the dialog instead of
        // reading it at once.
        until("notice", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The message is the first text in the dialog's view tree.
        assertEquals("账号在别处登录", texts(notice.getWindow().getDecorView()).get(0));

        // The notice is dismissed with its button, which starts the game and channel logouts
        // counted below.
        button(notice.getWindow().getDecorView(), "知道了").performClick();
        // one onLogout from the notice, one from the channel's logout
        until("two logouts", () -> events.stream().filter("logout"::equals).count() == 2);
        until("socket closed", () -> UnionWs.sessions(userId) == 0);
    }

    @Test
    public void noticeInTheBackgroundWaitsForTheForeground() throws Exception {
        enterGame();
        // The push comes while the activity is stopped, and the wait plus idle give a dialog time
        // to appear if it were going to.
        background(true);
        UnionWs.pushLogout(userId, "后台通知");
        Thread.sleep(500);
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // Polls for up to 15 seconds, 50 ms apart, running the main looper each time so the dialog
        // can be posted.
        background(false);
        // shown at the next pong: a ping goes out every 10 s
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); Thread.sleep(50)) {
            idle();
        }
        assertEquals("后台通知", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
    }

    @Test
    public void droppedConnectionReconnectsAndAuthenticatesAgain() throws Exception {
        RoleInfo role = enterGame();
        // After the drop the client connects again, and the server log shows a second 10000 auth
        // before the level-up report.
        assertEquals(1, UnionWs.drop(userId));
        until("re-auth", () -> UnionWs.sessions(userId) == 1);
        sdk.submitRoleInfo(role, RoleInfo.TYPE_LEVEL_UP);
        until("report after re-auth", () -> UnionWs.reports(userId).size() == 4);
        assertEquals(Arrays.asList("10000:1:r1", "10001:1:r1", "10000:1:r1", "10001:2:r1"), UnionWs.reports(userId));
    }

    @Test
    public void exitAndLogoutCloseTheSocketAndClearItsQueues() throws Exception {
        RoleInfo role = enterGame();
        background(true);
        // The notice is pushed while in the background, so it is held, and the exit that follows
        // must discard it.
        UnionWs.pushLogout(userId, "排队的通知");
        Thread.sleep(500);
        sdk.exit(activity);
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        await("exit");
        until("closed on exit", () -> UnionWs.sessions(userId) == 0);

        // a new session: the notice queued before the exit is gone
        background(false);
        sdk.submitRoleInfo(role, RoleInfo.TYPE_ENTER_GAME);
        // Four entries: the two from the first session plus a new auth and enter-game report.
        until("open again", () -> UnionWs.reports(userId).size() == 4);
        Thread.sleep(300);
        idle();
        // No dialog even after returning to the foreground, so the queued notice did not outlive
        // the exit.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        sdk.logout(activity);
        await("logout");
        until("closed on logout", () -> UnionWs.sessions(userId) == 0);
        // closed for good: no reconnect, and reports have no socket to go to
        sdk.submitRoleInfo(role, RoleInfo.TYPE_LEVEL_UP);
        // Gives a reconnect or a report time to happen; the counts must stay at 0 sessions and 4
        // reports.
        Thread.sleep(1500);
        assertEquals(0, UnionWs.sessions(userId));
        assertEquals(4, UnionWs.reports(userId).size());
    }

    /** Stops (or starts again) the game activity, as going to the background does. */
    private void background(boolean stop) {
        if (stop) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        } else {
            InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        }
        // Also checks that AppForegroundManager saw the change, so the tests rely on its state.
        assertEquals(!stop, AppForegroundManager.getInstance().isAppForeground());
    }

    private static List<String> texts(View root) {
        List<String> out = new java.util.ArrayList<>();
        collect(root, out, null);
        return out;
    }

    private static Button button(View root, String text) {
        List<Button> found = new java.util.ArrayList<>();
        collect(root, null, found);
        for (Button b : found) {
            // getText returns a CharSequence, so contentEquals is used to compare it by content.
            if (text.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Button is a subclass of TextView, so it is tested first; otherwise button labels would end
     * up in the text list. The walk is depth-first in child order, so texts come out in view-tree
     * order, and either list may be null to skip it.
     */
    private static void collect(View v, List<String> texts, List<Button> buttons) {
        if (v instanceof Button) {
            if (buttons != null) buttons.add((Button) v);
        } else if (v instanceof TextView && texts != null) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts, buttons);
            }
        }
    }
}
