/*
 * Shared base for the union tests. It starts the StandInServer once per class, resets the SDK's
 * static singletons before each test, and replays the application hooks a host would call. It also
 * offers helpers that drive dialogs and wait for results. Every SQUnionSDKListener callback
 * becomes a string in events; await waits for a prefix and removes the match, so the same callback
 * can be awaited again. Waiting polls the main looper so results posted there get run, and boot
 * must come before the other helpers because it sets app and activity.
 */
package com.dratalix.union;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.dratalix.union.channel2.ChannelSdkManager;
import com.dratalix.union.channel2.MetaDataLoader;
import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.impl.pay.ResourceUtil;
import com.dratalix.union.net.HostManager;
import com.dratalix.union.net.SocketManager;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.open.game.SQUnionSdk;
import com.dratalix.union.util.InnerChannelSdk;
import com.dratalix.union.util2.PrefsUtil;
import com.dratalix.union.util2.ToastUtil;
import com.example.wanyu.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.InnerChannelApi;
import standin.StandInServer;

/** Boots the union SDK as a host does, against the stand-in server, and records the game's callbacks. */
public abstract class UnionTestSupport {
    /**
     * Counter that keeps unique() names distinct even within the same millisecond.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    protected final SQUnionSdk sdk = SQUnionSdk.getInstance();
    /**
     * Copy-on-write so await can stream and remove entries while callbacks keep adding to it.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Application app;
    protected Activity activity;

    protected final SQUnionSDKListener listener = new SQUnionSDKListener() {
        public void onInitSuccess() { events.add("init"); }
        public void onInitFailed(String msg) { events.add("initFail:" + msg); }
        public void onLoginSuccess(String token) { events.add("login:" + token); }
        public void onLoginFailed(String msg) { events.add("loginFail:" + msg); }
        public void onSwitchAccount(String token) { events.add("switch:" + token); }
        public void onLogout() { events.add("logout"); }
        public void onLogoutFailed(String msg) { events.add("logoutFail:" + msg); }
        public void onExitSuccess() { events.add("exit"); }
        public void onExitFailed() { events.add("exitFail"); }
        public void onPayCancel() { events.add("payCancel"); }
        public void onPaySuccess(String orderId) { events.add("paid:" + orderId); }
        public void onPayFailed(String msg) { events.add("payFail:" + msg); }
        public void onOtherResult(int code, String msg, Object obj) { events.add("other:" + code); }
    };

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void bootWithInnerChannel() throws Exception {
        boot(null);
    }

    /**
     * A fresh SDK process state, the meta-data entry SQ_UNION_CHANNEL_SDK set to channelClass (null
     * removes it: the built-in test channel), then the application hooks a host calls.
     */
    protected void boot(String channelClass) throws Exception {
        // The previous test's socket is closed before the singletons that may hold it are cleared.
        SocketManager.getInstance().close();
        for (Class<?> c : new Class<?>[]{UnionSdkManager.class, ChannelSdkManager.class,
                InnerChannelSdk.class, MetaDataLoader.class, HostManager.class}) {
            // Each of these classes keeps its singleton in a static field named instance; nulling
            // it forces a new one on next use.
            clear(c, "instance");
        }
        // PrefsUtil, ResourceUtil and ToastUtil hold context-bound objects statically; clearing
        // them lets the new test's application be picked up.
        clear(PrefsUtil.class, "prefs");
        clear(PrefsUtil.class, "editor");
        clear(ResourceUtil.class, "resources");
        clear(ToastUtil.class, "toast");
        Bundle meta = metaData();
        // Without the key the SDK uses InnerChannelSdk, the built-in test channel.
        if (channelClass == null) meta.remove(MetaDataLoader.KEY_CHANNEL_SDK);
        else meta.putString(MetaDataLoader.KEY_CHANNEL_SDK, channelClass);
        sdk.onAppAttachBaseContext(app, app);
        sdk.onAppCreate(app);
        // Discovery is awaited here so a test's first job already sees a host.
        hostDiscovered();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Host discovery done, as on a device where the config arrived before the player's first tap. */
    public static void hostDiscovered() throws InterruptedException {
        if (HostManager.getInstance().getApiUrl() == null) {
            // init(null) starts discovery; the wait then polls until an API URL is set or ten
            // seconds pass.
            HostManager.getInstance().init(null);
            until("host discovery", () -> HostManager.getInstance().getApiUrl() != null);
        }
    }

    protected Bundle metaData() {
        app = RuntimeEnvironment.getApplication();
        // The mutable package info from Robolectric lets a test edit, in place, the meta-data the
        // SDK reads.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static String unique(String prefix) {
        // The millisecond part keeps names apart between tests sharing the server's tables, and
        // the sequence keeps them apart within a millisecond: at 1234567 ms with sequence 3, "reg"
        // gives "reg34567_3".
        return prefix + System.currentTimeMillis() % 100000 + "_" + SEQ.incrementAndGet();
    }

    public static void idle() {
        // Runs every task already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the looper first each time so posted callbacks
        // run before the condition is checked.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) return;
        }
        // The message names what was awaited; await puts the current events into it, so a timeout
        // shows what did arrive.
        fail("timed out waiting for " + what);
    }

    /** The first recorded callback starting with prefix, waiting for it. */
    protected String await(String prefix) throws InterruptedException {
        until(prefix + " in " + events, () -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        String found = events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
        // Removing the match lets a later await with the same prefix wait for a new occurrence
        // instead of returning this one again.
        events.remove(found);
        return found;
    }

    protected static void clickAlert(int which) {
        idle();
        // Idling first lets a posted dialog show before it is taken as the latest; idling after
        // runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** init through the built-in test channel's init dialog: "模拟初始化成功". */
    protected void initSdk() throws InterruptedException {
        sdk.init(activity, listener);
        // The positive button of the test channel's init dialog simulates a successful init.
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        await("init");
    }

    /** Fills the latest login dialog and presses one of its buttons. */
    protected static Dialog fillLogin(String user, String password, int button) {
        // Idling lets the login dialog appear before it is picked up as the latest dialog.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_account)).setText(user);
        ((EditText) d.findViewById(R.id.edit_password)).setText(password);
        d.findViewById(button).performClick();
        return d;
    }

    /** Logs in through the channel's login dialog with an account the inner server knows; the union token. */
    protected String login(String user) throws InterruptedException {
        // putIfAbsent leaves an account registered earlier untouched; the derived password matches
        // either way.
        InnerChannelApi.ACCOUNTS.putIfAbsent(user, "pw-" + user);
        sdk.login(activity);
        fillLogin(user, "pw-" + user, R.id.btn_login);
        // Returns the union token, the text after the "login:" prefix of the event.
        return await("login:").substring("login:".length());
    }

    protected static PayInfo payInfo(String productId, int fen) {
        PayInfo p = new PayInfo();
        p.setOrderID(unique("cp"));
        p.setExtension("ext-" + productId);
        p.setBuyNum(1);
        // The price is in fen: 600 shows as 6.00元 on the pay screen.
        p.setPrice(fen);
        p.setProductId(productId);
        p.setProductName("60 gems");
        p.setProductDesc("gems & more");
        return p;
    }

    protected static RoleInfo role() {
        RoleInfo r = new RoleInfo();
        r.setRoleId("r1");
        r.setRoleName("hero");
        r.setRoleLevel("12");
        r.setServerId("s1");
        r.setServerName("server one");
        return r;
    }
}
