/*
 * Holds the shared steps of the JyslSDK tests. A test puts Robolectric's long-lived static state
 * back to that of a new process with freshProcess, stores the privacy choice and builds the demo
 * activity. It then reads what the SDK reported by scanning the "JyslSDK" log tag for "onResult "
 * lines, rather than keeping a callback of its own. All waiting goes through await, which keeps
 * idling the main looper and polling a condition for up to ten seconds, so work on server or
 * socket threads can reach the main thread. http, started and exitOf let tests call the server,
 * catch activity starts and trap System.exit.
 */
package com.obnetia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dratalix.union.UnionTestSupport;
import com.dratalix.union.channel2.UnionSdkManager;
import com.obnetia.framework.DcInit;
import com.obnetia.framework.PrileLorConfig;
import com.prilelor.gameapi.util.websocket.SocKetUtils;
import com.telnero.gamedemo.JyslSdk_Game_Activity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the JyslSDK tests: the demo screen, the results it got, bounded waits, the stand-in server. */
public final class JyslHarness {

    private JyslHarness() {
    }

    static void agree(boolean agreed) {
        // commit writes synchronously, so the choice is stored before the activity that reads it
        // is created; false stores an empty string rather than removing the key.
        RuntimeEnvironment.getApplication().getSharedPreferences(DcInit.AGREEMENT_FILE, Context.MODE_PRIVATE)
                .edit().putString(DcInit.AGREEMENT_KEY, agreed ? "1" : "").commit();
    }

    /**
     * What a new process would have: the union SDK not yet initialised, nobody logged in, no socket
     * (Robolectric keeps static state from earlier tests).
     */
    static void freshProcess() {
        try {
            // The flag is private, so it is cleared by reflection; without this reset it keeps
            // whatever value an earlier test left.
            java.lang.reflect.Field f = UnionSdkManager.class.getDeclaredField("initialized");
            f.setAccessible(true);
            f.set(UnionSdkManager.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Null ids and false match a process where nobody has logged in yet.
        PrileLorConfig.sUid = PrileLorConfig.sToken = PrileLorConfig.sAccount = null;
        PrileLorConfig.sIsLogin = false;
        SocKetUtils.getInstance(RuntimeEnvironment.getApplication()).disConnect();
        try {
            // Its InterruptedException, like the reflection error above, is rethrown unchecked so
            // callers need no throws clause.
            UnionTestSupport.hostDiscovered();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void click(Activity activity, String id) {
        // Views are found by resource name, so a renamed id gives identifier 0, findViewById
        // returns null and performClick throws.
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    /** The demo game screen, created as Android would (it sets its callback, calls init and onCreate). */
    static Activity startGame() {
        return gameController().get();
    }

    static ActivityController<JyslSdk_Game_Activity> gameController() {
        // setup runs create, start, postCreate, resume and visible in turn, as the system would.
        return Robolectric.buildActivity(JyslSdk_Game_Activity.class).setup();
    }

    /** every result handed to the game's callback, as "code json" (JyslSDK logs each one) */
    static List<String> results() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JyslSDK")) {
            // "onResult " is nine characters, so a log "onResult 3 {...}" becomes "3 {...}".
            if (item.msg.startsWith("onResult ")) out.add(item.msg.substring(9));
        }
        return out;
    }

    static void await(String what, BooleanSupplier done) {
        // The ten-second limit is wall-clock, not looper time; each round idles the main looper
        // first so posted callbacks run before the check, then sleeps 30 ms to let other threads
        // work.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The failure lists every result seen, which shows what arrived instead.
        fail("timed out waiting for " + what + "; results: " + results());
    }

    /** waits for the n-th (from 0) result with this code and returns its data */
    static JSONObject result(int code, int nth) {
        // The count is awaited first so the scan below finds an entry that already exists.
        await("result " + code, () -> count(code) > nth);
        int seen = 0;
        for (String r : results()) {
            // The space after the code keeps code 1 from matching "11 ..." lines; seen counts the
            // matches, so after "3 {a}" and "3 {b}", nth 1 returns {b}.
            if (r.startsWith(code + " ") && seen++ == nth) {
                try {
                    // The data is everything after the first space, parsed as JSON.
                    return new JSONObject(r.substring(r.indexOf(' ') + 1));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new AssertionError();
    }

    static JSONObject result(int code) {
        return result(code, 0);
    }

    static int count(int code) {
        int n = 0;
        for (String r : results()) if (r.startsWith(code + " ")) n++;
        return n;
    }

    /** the demo screen in a fresh process, the privacy agreement already given or not */
    static Activity newGame(boolean agreed) {
        freshProcess();
        agree(agreed);
        return startGame();
    }

    /** a fresh game: init (1), then the demo's login button and a verified login (3) */
    static Activity loggedIn() {
        // Each step waits for the SDK's own report before the next: init's 1 before the login
        // button, and the verified login's 3 before returning.
        Activity activity = newGame(true);
        result(1);
        click(activity, "login");
        result(3);
        return activity;
    }

    /** GET (body null) or form POST to the stand-in server */
    static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Setting doOutput makes the request a POST; the body is sent as given, so callers pass it
        // already form-encoded.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** waits for the next started activity of this class */
    static Intent started(Class<?> type) {
        // A one-element array lets the lambda store the match it finds.
        Intent[] found = {null};
        await(type.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started activities of other classes are taken off the queue and dropped while
            // waiting.
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The System.exit the action ends in ("exit 0"), or null: a security manager turns the exit into an exception. */
    public static String exitOf(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything else, so only an exit is refused, and the
        // SecurityException carries its status as "exit N".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // The previous manager is restored even when the action throws something else.
            System.setSecurityManager(before);
        }
    }
}
