/*
 * Drives the game demo screen against StandInServer, which starts once before any test, and checks
 * what the player sees and what the SDK reports. The areas covered are the agreement before the
 * first init, lifecycle forwarding and the back-key exit, and closing the identity socket on
 * destroy. The logo, image share and save, the policy pages and the host services are covered too.
 * Each test first triggers an action, then reads the result the game received through
 * JyslHarness.result or count by its code number. Singletons such as JyslSDK and SocKetUtils live
 * for the whole JVM, so a test that leaves one in a used state resets it by reflection.
 */
package com.obnetia;

import static com.obnetia.JyslHarness.count;
import static com.obnetia.JyslHarness.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dratalix.union.open.channel.IActivityCallback;
import com.dratalix.union.open.channel.SQMiddleController;
import com.obnetia.framework.DcInit;
import com.obnetia.framework.agent.DcAgreementDailog;
import com.obnetia.framework.host.ProxJiYanLoginImpl;
import com.obnetia.framework.host.ProxyIStatisticsImpl;
import com.obnetia.framework.listener.video.DcAdCallback;
import com.obnetia.framework.plugin.DcStatisticsPlugin;
import com.obnetia.framework.plugin.DcTtAdPlugin;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.util.websocket.SocKetUtils;
import com.telnero.gamedemo.JyslSdk_Game_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.IdentityWs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JyslScreenTest {
    /**
     * The server runs once for the whole class; the local agreement, privacy and identity socket
     * URLs checked below all point at it.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Idles the main looper first so that a dialog posted by the activity or by a click is already
     * shown, then requires the newest dialog to be a showing DcAgreementDailog. The exit notice is
     * checked through this too, since it is the same dialog class with other text.
     */
    private static DcAgreementDailog agreement() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("agreement dialog: " + d, d instanceof DcAgreementDailog && d.isShowing());
        return (DcAgreementDailog) d;
    }

    /**
     * Resolves the view id by resource name at runtime through getIdentifier, so the test needs no
     * compiled ids from the dialog's layout; a name the package does not have resolves to 0.
     */
    private static TextView text(Dialog d, String id) {
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    /**
     * Fires the n-th ClickableSpan that getSpans returns over the whole text, as a tap would. The
     * text must be a Spanned, and an n at or past the span count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void clickLink(TextView view, int n) {
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
        spans[n].onClick(view);
    }

    /**
     * Consumes the next started intent, so each call checks exactly one opened link; it must be a
     * VIEW intent, and its data URL is returned.
     */
    private static String nextUrl(Activity game) {
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    /** Before the first init the agreement shows; its links, refuse → exit notice → back, agree → init → 1, shown once */
    @Test
    public void agreementComesBeforeTheFirstInit() {
        // newGame(false) leaves the agreement to show as soon as the screen opens; agreement()
        // fails if it does not.
        Activity game = JyslHarness.newGame(false);
        DcAgreementDailog first = agreement();
        assertTrue(text(first, "dialog_messages").getText().toString().contains("《用户协议》"));
        assertEquals("同意", text(first, "sures").getText().toString());
        // Span 0 opens the user agreement and span 1 the privacy policy. Opening either must not
        // start init, which count(1) being 0 confirms.
        clickLink(text(first, "dialog_messages"), 0);
        assertEquals("http://127.0.0.1:18080/partner/agreement", nextUrl(game));
        clickLink(text(first, "dialog_messages"), 1);
        assertEquals("http://127.0.0.1:18080/partner/privacy", nextUrl(game));
        assertEquals(0, count(1));

        // Refusing replaces the agreement with the exit notice. Refusing the notice as well brings
        // the agreement back, and only its sures button goes on to init.
        text(first, "cancels").performClick();
        DcAgreementDailog exit = agreement();
        assertTrue(text(exit, "dialog_messages").getText().toString().startsWith("不授权同意"));
        text(exit, "cancels").performClick();
        DcAgreementDailog again = agreement();
        text(again, "sures").performClick();
        // The init result 1 is read first; the stored consent "1" under AGREEMENT_KEY is checked
        // after it.
        result(1);
        assertEquals("1", game.getSharedPreferences(DcInit.AGREEMENT_FILE, Context.MODE_PRIVATE).getString(DcInit.AGREEMENT_KEY, ""));
        // A second init with consent already stored must not show the agreement again, so the
        // newest dialog stays the one already dismissed.
        JyslSDK.getInstance().init(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Refusing, then confirming the exit, ends the game without any init */
    @Test
    public void refusingTheAgreementEndsTheGame() {
        Activity game = JyslHarness.newGame(false);
        // The first agreement() is the agreement itself, the second the exit notice. Confirming
        // the notice finishes the activity and kills the process, and no result 1 is ever
        // reported.
        text(agreement(), "cancels").performClick();
        text(agreement(), "sures").performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, count(1));
    }

    /** Lifecycle of the game screen reaches the union SDK's activity callbacks; back → exit dialog → the game ends */
    @Test
    public void lifecycleIsForwardedAndBackKeyExits() {
        List<String> seen = new ArrayList<>();
        // Records the name of every IActivityCallback method the union SDK calls. Methods declared
        // on Object are answered without being recorded, so only real callbacks reach seen.
        SQMiddleController.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(
                IActivityCallback.class.getClassLoader(), new Class<?>[]{IActivityCallback.class},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? (m.getName().equals("equals") ? p == a[0] : 0) : seen.add(m.getName())));
        // The consent is stored before the controller creates the screen, and result(1) is read
        // before the lifecycle is driven.
        JyslHarness.freshProcess();
        JyslHarness.agree(true);
        ActivityController<JyslSdk_Game_Activity> controller = JyslHarness.gameController();
        result(1);
        // One pause-to-resume cycle, then newIntent and a configuration change; the permission
        // result is delivered to the activity directly. Each call must show up in seen under the
        // callback's own name, for example onRequestPermissionResult.
        controller.pause().stop().restart().start().resume().newIntent(new Intent()).configurationChange(new Configuration());
        controller.get().onRequestPermissionsResult(7, new String[0], new int[0]);
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onConfigurationChanged", "onRequestPermissionResult"}) {
            assertTrue(call + " in " + seen, seen.contains(call));
        }

        Activity game = controller.get();
        // Back does not end the screen by itself; it posts an exit AlertDialog, and only that
        // dialog's positive button ends the game. exitOf runs the click and returns how the exit
        // went, expected here as "exit 0".
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("exit 0", JyslHarness.exitOf(() -> {
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** destroying the game screen closes the identity socket at the server */
    @Test
    public void destroyingTheGameScreenClosesTheIdentitySocket() throws Exception {
        // The identity socket only opens after a login. Result 3 supplies the userid, and the
        // server keys IdentityWs.SESSIONS by it.
        JyslHarness.freshProcess();
        JyslHarness.agree(true);
        ActivityController<JyslSdk_Game_Activity> controller = JyslHarness.gameController();
        result(1);
        JyslHarness.click(controller.get(), "login");
        String uid = result(3).getString("userid");
        JyslHarness.await("identity socket", () -> IdentityWs.SESSIONS.containsKey(uid));
        // The close check reads the server's session, so it waits until the close has travelled
        // over the connection.
        controller.pause().stop().destroy();
        JyslHarness.await("identity socket closed", () -> !IdentityWs.SESSIONS.get(uid).isOpen());
        // the destroyed socket keeps no listener: later tests get a new one, as a new process would
        Field socket = SocKetUtils.class.getDeclaredField("instance");
        // The field is static, hence the null receiver; once it is cleared, the next
        // SocKetUtils.getInstance builds a new object.
        socket.setAccessible(true);
        socket.set(null, null);
    }

    /** showLogo shows logopic for its time then calls back; share/save an image; the policy pages */
    @Test
    public void logoShareSaveAndPages() throws Exception {
        // newGame(true) opens the game screen with the agreement already settled, so the SDK calls
        // below can run at once.
        Activity game = JyslHarness.newGame(true);
        String[] finished = {null};
        // With a 3000 ms duration the callback must not fire by 2900 ms and must have fired by
        // 3100 ms, passing the logo name and 1; the logo dialog is dismissed at that point.
        JyslSDK.getInstance().showLogo(game, "logopic", 3000, (name, code) -> finished[0] = name + " " + code);
        Dialog logo = ShadowDialog.getLatestDialog();
        assertTrue(logo.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("logopic 1", finished[0]);
        assertFalse(logo.isShowing());
        // An unknown logo name reports -1 without any looper idling, so the failure path runs
        // synchronously.
        JyslSDK.getInstance().showLogo(game, "no_such_logo", 3000, (name, code) -> finished[0] = name + " " + code);
        assertEquals("no_such_logo -1", finished[0]);

        // the device's media store: the images written to it
        List<ByteArrayOutputStream> saved = new ArrayList<>();
        // Registers output streams for media store ids 1 and 2. Every open appends a fresh buffer,
        // so saved.size() counts the writes. The test expects two, with the second holding all
        // four bytes of shot.png.
        for (int id = 1; id <= 2; id++) {
            shadowOf(game.getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), () -> {
                        saved.add(new ByteArrayOutputStream());
                        return saved.get(saved.size() - 1);
                    });
        }
        File png = new File(game.getCacheDir(), "shot.png");
        // Four bytes in the shape of a PNG signature; only their count is checked later, so the
        // file need not be a decodable image.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        JyslSDK.getInstance().shareImg(png.getPath());
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        // The toast is posted, hence the idle; a path with no file behind it gives the failure
        // toast instead.
        JyslSDK.getInstance().saveImg(png.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved.size());
        assertEquals(4, saved.get(1).size());
        JyslSDK.getInstance().saveImg(new File(game.getCacheDir(), "none.png").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());

        // Each page must open the same URL as the matching agreement link; nextUrl consumes each
        // intent in turn.
        JyslSDK.getInstance().openUserAgreement();
        assertEquals("http://127.0.0.1:18080/partner/agreement", nextUrl(game));
        JyslSDK.getInstance().openPrivacyPolicy();
        assertEquals("http://127.0.0.1:18080/partner/privacy", nextUrl(game));
    }

    /** The rewarded video, statistics and one-click login answer through the host services */
    @Test
    public void outsideServicesAnswer() {
        Activity game = JyslHarness.startGame();
        JyslHarness.click(game, "gameInfo");
        int[] error = {0};
        // Only onError is recorded, and after idling it must carry DcTtAdPlugin.NO_FILL; the
        // one-slot array lets the lambda store the code.
        DcTtAdPlugin.getInstance().LoadMotivationalVideo((DcAdCallback) Proxy.newProxyInstance(
                DcAdCallback.class.getClassLoader(), new Class<?>[]{DcAdCallback.class},
                (p, m, a) -> m.getName().equals("onError") ? error[0] = (Integer) a[0] : null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DcTtAdPlugin.NO_FILL, error[0]);

        // The host statistics proxy must forward registerEvent so that DcStatisticsPlugin records
        // "register", the name and the flag, joined by spaces.
        new ProxyIStatisticsImpl().registerEvent("account", true);
        assertTrue(DcStatisticsPlugin.getInstance().events().contains("register account true"));

        ProxJiYanLoginImpl oneClick = new ProxJiYanLoginImpl();
        // Opening one-click login with a null argument must fall back to a posted toast that
        // points the player to account login.
        oneClick.initAppPlug(game);
        oneClick.openLoginAuth(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一键登录不可用，请使用账号登录", ShadowToast.getTextOfLatestToast());
    }
}
