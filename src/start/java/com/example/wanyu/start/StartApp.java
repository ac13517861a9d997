/*
 * Drives a Robolectric sandbox from the command line. main turns the options into system
 * properties and runs the single test method through JUnit. That method launches the first screen,
 * then for each input line tries touch, falls back to bridge or press, and after every step calls
 * settle and save. settle keeps polling report and page, which turn new activity and service
 * starts, finished screens, dialogs, toasts, logged results and loaded pages into printed lines.
 * The class keeps its own activity stack as the record of the top screen, and counters remember
 * how much of each Robolectric record has already been printed.
 */
package com.example.wanyu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalix.union.channel2.UnionSdkManager;
import com.tellerel.sdk2.init.KyzhLib;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import standin.UnionWs;

/**
 * The start command: runs the app under Robolectric as Android would (the manifest's application,
 * the launcher intent, the splash, then the demo game screen) against the stand-in server, and
 * takes one step per line of standard input: a button of the demo screen (init, login, pay 1,
 * logout, createRole, enterGame, levelUpdate, ShowLogo, gameInfo), or with --unity a bridge method
 * of the Unity host and its argument (InitSDK, SDKLogin, SDKPayOrder {json} ...); on either, a
 * player's touch (tap, type, item, back, ok / cancel) or an outside event (forcedLogout,
 * switchSmallAccount, changeAccount). It prints the toasts, dialogs, pages, result codes, started
 * screens and UnitySendMessage calls that follow and saves a PNG of the screen after each step.
 * Robolectric needs its runner, so main runs this class through JUnitCore; the options reach the
 * sandbox as system properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Launched directly in place of the manifest's launcher when --unity is given; bridge then
     * looks up its methods on the bottom entry of the stack.
     */
    private static final String UNITY_HOST = "com.melsaria.a9.A9UnityPlayerActivity";
    /** A page's link or button: its tag, href or onclick, and its text. */
    private static final Pattern CONTROL = Pattern.compile("<(a|button)\\b[^>]*?(?:href|onclick)=\"([^\"]*)\"[^>]*>([^<]*)</");
    /**
     * Captures the order id from the cashier page's script; page uses it to alert "order" plus the
     * id, and tapPage posts it to pay/result.
     */
    private static final Pattern ORDER = Pattern.compile("var order = \"(\\w+)\"");
    /**
     * Must list the pay dialog's items in their shown order: choose clicks the index whose value
     * equals the requested amount, so "50" picks index 2.
     */
    private static final String[] AMOUNTS = {"0.1", "1", "50", "51", "100", "101"};

    /**
     * Options travel as system properties because JUnitCore builds the test instance itself. An
     * unknown option, or --out with no value after it, exits with 2.
     */
    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--unity")) {
                System.setProperty("start.unity", "true");
            } else if (args[i].equals("--log")) {
                System.setProperty("start.log", "true");
            } else if (args[i].equals("--out") && i + 1 < args.length) {
                System.setProperty("start.out", args[++i]);
            } else {
                System.err.println("usage: start [--unity] [--log] [--out DIR]   (steps on standard input)");
                System.exit(2);
            }
        }
        // If the app calls System.exit during the run, start.done is still unset when this hook
        // runs, which tells that ending apart from a normal finish.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (System.getProperty("start.done") == null) System.out.println("  the app ended the process (System.exit)");
        }));
        Result result = JUnitCore.runClasses(StartApp.class);
        System.setProperty("start.done", "true");
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when the test method returned without throwing.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Bottom-first record of the app's screens: open pushes, close removes finished entries, and
     * top() is the last element. When it is empty the app has no screen left and the step loop
     * stops.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Dialogs already reported, keyed by identity, each with its description cut to 40 characters,
     * so report prints an opening once and can name the dialog when it closes.
     */
    private final Map<Dialog, String> showing = new IdentityHashMap<>();
    /** The pages on show: WebView → {url, html}. */
    private final Map<WebView, String[]> pages = new IdentityHashMap<>();
    /**
     * Keyed by class name, so a second start of the same service reuses the controller that was
     * already created.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private File out;
    /**
     * shot numbers the PNG files. toasts, dialogs, results and unity count how many entries of
     * each Robolectric record have already been seen. starts is the start id handed to services.
     */
    private int shot;
    private int toasts;
    private int dialogs;
    private int results;
    private int unity;
    private int starts;

    /**
     * Runs as the only test, so Robolectric's sandbox, manifest and application exist. It returns,
     * ending the run, when input ends or no screen is left.
     */
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            // Sends android.util.Log output to standard output, so the app's own logs appear
            // between the step lines.
            ShadowLog.stream = System.out;
        }
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        StandInServer.start();
        // Bugly's uploads go to this machine (nothing there takes them), not to its own servers,
        // and Bugly finds this process
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        CrashReport.setServerUrl(StandInServer.httpBase() + "/bugly");
        app = RuntimeEnvironment.getApplication();
        say("application " + app.getClass().getName());
        boolean isUnity = Boolean.getBoolean("start.unity");
        Intent first;
        if (isUnity) {
            first = new Intent().setClassName(app, UNITY_HOST);
        } else {
            // The manifest's launcher intent, the same one a home screen sends.
            first = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        say("launch " + first);
        open(first);
        // idle runs the work already posted, so the first screen is drawn before the splash shot;
        // idleFor then moves the looper clock past the splash delay.
        shadowOf(Looper.getMainLooper()).idle();
        save("splash");
        // the splash stays 3 s (SplashActivity, and the Unity host's own splash view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        save("start");
        say("screen " + top().getClass().getName());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // One step per line; blank lines and lines starting with # are skipped, so a step file can
        // carry notes.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // touch goes first so the player and outside-event words work in both modes; only
                // words it does not know reach bridge or press.
                if (!touch(line)) {
                    if (isUnity) {
                        bridge(line);
                    } else {
                        press(line);
                    }
                }
            } catch (InvocationTargetException e) {
                say("error " + e.getCause());
            } catch (RuntimeException e) {
                say("error " + e);
            }
            settle();
            // The picture is named after the step's first word, so "pay 50" saves a file like
            // 05-pay.png.
            save(line.split("\\s+")[0]);
            // top() would fail on an empty stack, so the run ends once the app has finished its
            // last screen.
            if (stack.isEmpty()) return;
        }
    }

    // ------------------------------ steps ------------------------------

    /** A button of the demo screen by its id name. */
    private void press(String line) {
        // The first word is the button's id name; for pay the second word is the amount, and 1
        // when none is given.
        String[] words = line.split("\\s+");
        String name = words[0];
        View button = find(name);
        if (button == null) {
            say("no button " + name + " (init, login, pay <amount>, logout, createRole, enterGame, levelUpdate, ShowLogo, gameInfo;"
                    + " tap, type, item, back, ok, cancel, forcedLogout, switchSmallAccount, changeAccount)");
            return;
        }
        // The pay click only opens a dialog, so choose has to run the looper and answer that
        // dialog before the step settles.
        button.performClick();
        if (name.equals("pay")) {
            choose(words.length > 1 ? words[1] : "1");
        }
    }

    /**
     * A step that both routes take: the player's touches on the top dialog or screen, and the
     * outside events (the union server's forced logout, the Kyzh floating window's account
     * changes). False when the line is none of them.
     */
    private boolean touch(String line) throws Exception {
        // The split keeps at most 3 parts so that type keeps the spaces in its text: "type name
        // Ann Lee" gives the field "name" and the text "Ann Lee". arg is everything after the
        // first word, for the other steps.
        String[] words = line.split("\\s+", 3);
        String arg = line.substring(words[0].length()).trim();
        Dialog dialog = topDialog();
        // Names are looked up in the top dialog's window when one shows, else in the top screen's
        // window.
        View window = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        switch (words[0]) {
            case "ok":
            case "cancel":
                // With no AlertDialog on top, ok and cancel are not touches and pass on to bridge
                // or press.
                if (!(dialog instanceof AlertDialog)) return false;
                ((AlertDialog) dialog).getButton(line.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                return true;
            case "back":
                // like the back key: the dialog on top takes it (it cancels when cancelable), else the screen
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                return true;
            case "tap":
                View view = find(window, arg);
                if (view == null) {
                    // A name that no view has may be a link or button of the web page on show.
                    if (!tapPage(arg)) say("nothing to tap named " + arg);
                    return true;
                }
                // Climbs from a match that cannot be clicked, such as a caption, to a clickable
                // sibling, or else to its parent, until something clickable is found or there is
                // no parent; the click goes to wherever the climb ends.
                while (!view.isClickable() && view.getParent() instanceof ViewGroup) {
                    // a label: the control it names is beside it (an image's caption), or holds it
                    ViewGroup parent = (ViewGroup) view.getParent();
                    for (int i = 0; i < parent.getChildCount() && !view.isClickable(); i++) {
                        if (parent.getChildAt(i).isClickable()) view = parent.getChildAt(i);
                    }
                    if (!view.isClickable()) view = parent;
                }
                view.performClick();
                return true;
            case "type":
                // words[1] is matched against id names, texts and hints; with no text after it,
                // the field is cleared.
                View field = words.length < 2 ? null : find(window, words[1]);
                if (field instanceof EditText) {
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                } else {
                    say("no field " + arg + " (type NAME TEXT)");
                }
                return true;
            case "item":
                // Only the items of an AlertDialog's list are searched, and an item must equal the
                // whole argument.
                CharSequence[] items = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getItems() : null;
                for (int i = 0; items != null && i < items.length; i++) {
                    if (items[i].toString().equals(arg)) {
                        shadowOf((AlertDialog) dialog).clickOnItem(i);
                        return true;
                    }
                }
                say("no list item " + arg);
                return true;
            case "forcedLogout":
                // Takes the user id from the union SDK's login result; with no login,
                // String.valueOf sends the push to the user "null".
                String userId = UnionSdkManager.getInstance().getLoginResult() == null ? null : UnionSdkManager.getInstance().getLoginResult().getUserId();
                // The default message is used when no text follows the word; the count printed is
                // pushLogout's return value.
                say("union server pushes 10002 to " + UnionWs.pushLogout(String.valueOf(userId), arg.isEmpty() ? "账号在别处登录" : arg) + " connection(s) of user " + userId);
                return true;
            case "switchSmallAccount":
                // With no argument the call gets "2".
                KyzhLib.switchSmallAccount(arg.isEmpty() ? "2" : arg);
                return true;
            case "changeAccount":
                KyzhLib.changeAccount();
                return true;
            default:
                return false;
        }
    }

    /** The demo's pay dialog: tap the item of this amount, then its OK button. */
    private void choose(String amount) {
        // Runs the click's posted work so the dialog exists, and prints it through report, before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        report();
        // The most recently shown dialog is taken as the pay list; a failed cast is a
        // RuntimeException and is printed as the step's error.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < AMOUNTS.length; i++) {
            // Amounts are compared as floats, so "50", "50.0" and "5e1" all pick index 2; a word
            // that is not a number throws NumberFormatException, which is printed as the step's
            // error.
            if (Float.parseFloat(AMOUNTS[i]) == Float.parseFloat(amount)) {
                say("answer: item " + dialog.getListView().getAdapter().getItem(i) + ", then " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                shadowOf(dialog).clickOnItem(i);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        say("no item of " + amount + " yuan (0.1, 1, 50, 51, 100, 101); the dialog stays open");
    }

    /** A bridge method of the Unity host (under any screen it opened) by name, with its argument, as Unity's C# side calls it. */
    private void bridge(String line) throws Exception {
        // Splits at the first space only, so a JSON argument keeps its inner spaces: SDKPayOrder
        // {"a": 1} calls SDKPayOrder with {"a": 1}.
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).trim();
        // Always the bottom screen, the host that was launched first, so its bridge methods still
        // answer while screens it opened are on top.
        Activity host = stack.get(0).get();
        // getMethods includes inherited public methods; Object's own are skipped. The first method
        // with that name that takes nothing or a single String is called, and other overloads are
        // passed over.
        for (Method m : host.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getDeclaringClass() == Object.class) continue;
            Object value;
            if (m.getParameterCount() == 0) {
                value = m.invoke(host);
            } else if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                value = m.invoke(host, arg);
            } else {
                continue;
            }
            if (m.getReturnType() != void.class) say("returned " + value);
            return;
        }
        say("no bridge method " + name + "(String) on " + host.getClass().getSimpleName());
    }

    /**
     * The visible view under root named as the player sees it: its id name, its text, an edit
     * field's hint, or "imageN" for the Nth unnamed clickable image (as the dialogs print them);
     * a clickable one first.
     */
    private static View find(View root, String name) {
        // Collects every match in drawing order, then takes the first clickable one, so a button
        // wins over a label with the same text.
        List<View> named = new ArrayList<>();
        views(root, new int[1], (v, image) -> {
            if (name.equals(image) || name.equals(idName(v)) || v instanceof TextView
                    && (name.equals(((TextView) v).getText().toString()) || name.equals(String.valueOf(((TextView) v).getHint())))) {
                named.add(v);
            }
        });
        for (View v : named) {
            if (v.isClickable()) return v;
        }
        return named.isEmpty() ? null : named.get(0);
    }

    /** Visits the visible views under v in drawing order; unnamed clickable images get "imageN". */
    private static void views(View v, int[] images, BiConsumer<View, String> visit) {
        // An invisible view hides its whole subtree, so neither it nor its children are visited or
        // counted.
        if (v.getVisibility() != View.VISIBLE) return;
        // images is a one-element counter shared through the recursion, so numbering runs across
        // the whole tree: the first unnamed clickable image is image1, the next image2, in the
        // order texts prints them.
        boolean image = v instanceof ImageView && v.isClickable() && idName(v) == null;
        visit.accept(v, image ? "image" + ++images[0] : null);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), images, visit);
        }
    }

    /** The name of a view's id in the app's resources, or null (no id, or one the code made). */
    private static String idName(View v) {
        try {
            // Resource ids carry a package number in their top 8 bits, while View.generateViewId
            // values stay below 1 << 24 and give null without a lookup. An id that the resources
            // do not know throws, and also gives null.
            return v.getId() > 0 && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (RuntimeException generated) {
            return null;
        }
    }

    /**
     * Searches the screens from the top down, so the topmost screen holding that id wins; an
     * unknown id name resolves to 0 and is skipped.
     */
    private View find(String id) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
            View v = res == 0 ? null : a.findViewById(res);
            if (v != null) return v;
        }
        return null;
    }

    // ------------------------------ screens ------------------------------

    private Activity top() {
        // Throws on an empty stack, which is why start's loop stops as soon as the stack empties.
        return stack.get(stack.size() - 1).get();
    }

    /** Creates and shows the activity an intent names, on top of the current one. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // Resolved through the app's package manager; null means no activity of this app answers
        // the intent.
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        if (info == null) {
            // another app's (a wallet, the share sheet): the player goes there and comes back
            say("outside the app; the player comes back");
            // The current top screen goes through pause, stop, restart, start and resume, as when
            // the player returns, and nothing is pushed.
            stack.get(stack.size() - 1).pause().stop().restart().start().resume();
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // A screen that has already called finish is not paused again; close destroys it on
            // the next report.
            if (!below.get().isFinishing()) below.pause().stop();
        }
        // setup runs create, start, postCreate, resume and visible, so the new screen is laid out
        // and on top before the next step.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Removes finished activities; the one that comes on top again is resumed and gets the result. */
    private void close() {
        // Walks from the top down, so removing index i never shifts the entries still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            say("finished " + c.get().getClass().getSimpleName());
            // Only a finished top screen hands its result back and resumes the one below; a
            // finished screen further down is just destroyed.
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            c.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                try {
                    // Delivers the finished screen's result code and intent to onActivityResult of
                    // the screen now on top, matched against the intent that started it.
                    shadowOf(back.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
                back.restart().start().resume();
            }
        }
    }

    /** The showing dialog of the top screen (or of no screen) whose window was added last, or null. */
    @SuppressWarnings("unchecked")
    private Dialog topDialog() throws ReflectiveOperationException {
        // The window manager's views list is in add order, so a dialog whose decor view has a
        // higher index was added later and sits above one with a lower index.
        List<View> windows = (List<View>) windows("mViews");
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            boolean ours = owner == top() || !(owner instanceof Activity);
            // A decor view missing from the list has index -1, so that dialog never replaces one
            // that is present.
            if (d.isShowing() && ours && (top == null || windows.indexOf(d.getWindow().getDecorView()) > windows.indexOf(top.getWindow().getDecorView()))) {
                top = d;
            }
        }
        return top;
    }

    // ------------------------------ what follows a step ------------------------------

    /**
     * Lets the app run in step with real time (background threads, the stand-in server, the main
     * looper's clock) until nothing new has happened for 3 s, at most 20 s.
     */
    private void settle() throws Exception {
        // Each round moves the main looper clock by 100 ms, then sleeps 100 ms of wall time so
        // that background threads and server answers can arrive. Any reported change restarts the
        // 3 s quiet wait: a login answered after 1.2 s ends the step at about 4.2 s.
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The single | evaluates page even when report has already seen a change, so a page
            // loaded in the same round is still handled in it.
            if (report() | page()) last = System.currentTimeMillis();
            long now = System.currentTimeMillis();
            if (now - last >= 3000 || now - start >= 20000) return;
            Thread.sleep(100);
        }
    }

    /** Prints what is new: started and finished screens, dialogs, toasts, results, Unity messages. */
    private boolean report() {
        boolean changed = false;
        // Drains every activity start the app requested since the last call; permission prompts
        // are answered rather than opened.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            changed = true;
            say("started " + next);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(next);
                continue;
            }
            try {
                open(next);
            } catch (ClassNotFoundException e) {
                say("not started: " + e);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            changed = true;
            say("started service " + next);
            try {
                startService(next);
            } catch (ClassNotFoundException e) {
                say("not started: " + e);
            }
        }
        // close runs after the new starts are opened: a screen that starts the next one and
        // finishes itself is then below it, so it is destroyed without anything being resumed.
        int before = stack.size();
        close();
        changed |= stack.size() != before;

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // dialogs counts the entries of Robolectric's shown-dialog list already examined, so each
        // entry is looked at once; a dialog already in showing is not printed again.
        for (; dialogs < shown.size(); dialogs++) {
            Dialog d = shown.get(dialogs);
            if (!d.isShowing() || showing.containsKey(d)) continue;
            String text = describe(d);
            // Only the first 40 characters are kept, for the later "dialog closed" line.
            showing.put(d, text.length() > 40 ? text.substring(0, 40) + "…" : text);
            say("dialog " + text);
            changed = true;
        }
        for (Dialog d : new ArrayList<>(showing.keySet())) {
            if (!d.isShowing()) {
                say("dialog closed " + showing.remove(d));
                changed = true;
            }
        }
        // Only the latest toast's text is printed, so two toasts in one round give one line
        // carrying the second text.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        // results counts the "onResult " lines of the JyslSDK tag already printed. The loop skips
        // that many matches and prints the rest without the 9-character prefix.
        int seen = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JyslSDK")) {
            if (!item.msg.startsWith("onResult ")) continue;
            if (seen++ >= results) {
                results++;
                say("result " + item.msg.substring(9));
                changed = true;
            }
        }
        // Only the size of UnityPlayer.SENT is compared here; any growth counts as a change, so
        // settle keeps waiting.
        if (UnityPlayer.SENT.size() != unity) {
            unity = UnityPlayer.SENT.size();
            changed = true;
        }
        return changed;
    }

    /** The system's permission prompt: the player allows, and the prompt's result returns to the activity. */
    private void allow(Intent prompt) {
        Activity asking = top();
        // The names come from the last permission request recorded on the top screen, which is
        // taken to be the screen that asked.
        String[] names = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(names);
        say("answer: allow " + String.join(", ", names));
        // The results array is all zeros, the value of PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        shadowOf(asking).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /** Creates a service the app starts (once, as Android does) and hands it the start. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent that names its component class.
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            // create runs once per class, as Android keeps one instance per running service; later
            // starts only deliver onStartCommand.
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        // starts gives each start a new id, 1, 2, 3 and so on, counted across all services.
        services.get(name).withIntent(intent).startCommand(0, ++starts);
    }

    /**
     * Builds one line: the class name, then for an AlertDialog its title, message, list items in
     * brackets and visible buttons in parentheses in positive, neutral, negative order; any other
     * dialog lists its window's content through texts.
     */
    private static String describe(Dialog d) {
        StringBuilder sb = new StringBuilder(d.getClass().getSimpleName()).append(':');
        if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            CharSequence title = shadowOf(a).getTitle();
            CharSequence message = shadowOf(a).getMessage();
            if (title != null && title.length() > 0) sb.append(" \"").append(title).append('"');
            if (message != null && message.length() > 0) sb.append(" \"").append(message).append('"');
            // getListView is null for a dialog without a list, and then no items are printed.
            CharSequence[] items = a.getListView() == null ? null : shadowOf(a).getItems();
            if (items != null) {
                sb.append(" items");
                for (CharSequence item : items) sb.append(" [").append(item).append(']');
            }
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button b = a.getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0) {
                    sb.append(" (").append(b.getText()).append(')');
                }
            }
        } else if (d.getWindow() != null) {
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** What a player sees of a window: texts, "(buttons)", {fields}, [images] by the names tap takes. */
    private static void texts(View root, StringBuilder sb) {
        // Uses its own image counter starting at 1, the same numbering find gives on the same
        // root, so a printed [imageN] can be passed to tap.
        views(root, new int[1], (v, image) -> {
            String name = idName(v);
            if (v instanceof EditText) {
                // A field shows its id name, else its hint, then its current text, for example
                // {account: abc}.
                sb.append(" {").append(name != null ? name : ((EditText) v).getHint()).append(": ").append(((EditText) v).getText()).append('}');
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String t = ((TextView) v).getText().toString().replace('\n', ' ');
                sb.append(v instanceof Button ? " (" + t + ")" : " \"" + t + "\"");
            } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                // An unnamed clickable image shows its imageN, a named clickable one its id name,
                // and any other image just "image".
                sb.append(" [").append(image != null ? image : v.isClickable() && name != null ? name : "image").append(']');
            }
        });
    }

    /** The WebView on show in the top dialog, else the top screen; or null. */
    private WebView webView() throws ReflectiveOperationException {
        Dialog dialog = topDialog();
        WebView[] web = new WebView[1];
        // Takes the first WebView in drawing order, searching only the top dialog when one shows,
        // otherwise the top screen.
        views((dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView(), new int[1], (v, image) -> {
            if (v instanceof WebView && web[0] == null) web[0] = (WebView) v;
        });
        return web[0];
    }

    /**
     * A page newly loaded on show, which Robolectric's WebView does not run: prints its controls
     * and plays its load script's alert (the cashier's "order" + id, or an error).
     */
    private boolean page() throws Exception {
        // Robolectric records loadUrl but fetches nothing, so the html is read here over HTTP and
        // stored; the same url on the same WebView is handled only once.
        WebView web = stack.isEmpty() ? null : webView();
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url == null || pages.containsKey(web) && pages.get(web)[0].equals(url)) return false;
        String html = http(url, null);
        pages.put(web, new String[]{url, html});
        StringBuilder controls = new StringBuilder();
        // Lists the text of each link and button in parentheses, the same text that tapPage
        // matches.
        for (Matcher m = CONTROL.matcher(html); m.find(); ) controls.append(" (").append(m.group(3)).append(')');
        say("page " + url + controls);
        Matcher order = ORDER.matcher(html);
        Matcher alert = Pattern.compile("<script>alert\\(\"([^\"]*)\"\\)").matcher(html);
        // An order id in the script takes priority over a literal alert.
        if (order.find()) {
            alert(web, "order" + order.group(1));
        } else if (alert.find()) {
            alert(web, alert.group(1));
        }
        return true;
    }

    /**
     * A control of the page on show, played as the page's own script does it: a link goes to the
     * app's WebViewClient as a click would; window.BRIDGE.method() calls the app's bridge; the
     * cashier's finish(status) posts pay/result, then calls h5pay and alerts 支付成功 when the
     * answer is paid, else alerts 支付失败; the web pay page's done(result) posts its confirm, then
     * calls paySuccess when the answer is paid, else payFail.
     */
    private boolean tapPage(String text) throws Exception {
        WebView web = webView();
        String[] page = web == null ? null : pages.get(web);
        // With no page on show the loop scans an empty string, finds nothing and returns false, so
        // touch prints that there is nothing to tap.
        for (Matcher m = CONTROL.matcher(page == null ? "" : page[1]); m.find(); ) {
            if (!m.group(3).equals(text)) continue;
            // Splits an onclick value of the form window.B.m('a') into bridge B, method m and
            // argument a; the bridge part is optional, and the quotes and argument, which must be
            // word characters, may be absent.
            Matcher call = Pattern.compile("(?:window\\.(\\w+)\\.)?(\\w+)\\('?(\\w*)'?\\)").matcher(m.group(2));
            if (m.group(1).equals("a")) {
                // A relative href is resolved against the page's own url, as a browser would
                // resolve it.
                String href = URI.create(page[0]).resolve(m.group(2)).toString();
                say("link " + href);
                // The url is loaded only when the app's WebViewClient does not take the click
                // over, which is what a real click does.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href)) web.loadUrl(href);
            } else if (!call.matches()) {
                say("not played here: " + m.group(2));
            } else if (call.group(1) != null) {
                js(web, call.group(1), call.group(2));
            } else if (call.group(2).equals("finish")) {
                Matcher order = ORDER.matcher(page[1]);
                order.find();
                // Posts the order id and the status from finish's argument to pay/result, resolved
                // against the page url; code 1 with data.status "paid" counts as paid.
                JSONObject r = new JSONObject(http(URI.create(page[0]).resolve("pay/result").toString(), "order=" + order.group(1) + "&status=" + call.group(3)));
                say("page answer " + r);
                if (r.optInt("code") == 1 && "paid".equals(r.getJSONObject("data").optString("status"))) {
                    js(web, "android", "h5pay", r.getJSONObject("data").toString());
                    alert(web, "支付成功");
                } else {
                    alert(web, "支付失败");
                }
            } else if (call.group(2).equals("done")) {
                // Takes the confirm url prefix from the page's fetch('...'+r call and appends
                // done's argument; the empty form makes the request a POST with no body. Paid
                // needs state 1 with data.status "paid".
                Matcher confirm = Pattern.compile("fetch\\('([^']*)'\\+r").matcher(page[1]);
                confirm.find();
                JSONObject r = new JSONObject(http(URI.create(page[0]).resolve(confirm.group(1) + call.group(3)).toString(), ""));
                say("page answer " + r);
                boolean paid = r.optInt("state") == 1 && "paid".equals(r.getJSONObject("data").optString("status"));
                js(web, "androidPayJSPlug", paid ? "paySuccess" : "payFail");
            } else {
                say("not played here: " + m.group(2));
            }
            return true;
        }
        return false;
    }

    /** Calls a method of the app's JavaScript bridge, as the page's script does. */
    private static void js(WebView web, String bridge, String method, String... args) throws Exception {
        // Finds the object the app registered under that name; every argument is a String, so the
        // method found must take exactly that many Strings.
        Object o = shadowOf(web).getJavascriptInterface(bridge);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = o.getClass().getMethod(method, types);
        // Lets a public method of a class that is not public be invoked.
        m.setAccessible(true);
        say("page calls " + bridge + "." + method);
        m.invoke(o, (Object[]) args);
    }

    private static void alert(WebView web, String message) {
        System.out.println("  page alert " + message);
        // Gives the message to the app's WebChromeClient as the page's alert would; the JsResult
        // callback does nothing, so the app's confirm or cancel leads nowhere.
        shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), message, new JsResult(r -> { }));
    }

    /**
     * A null form makes a GET; any form, even an empty one, makes a POST of that url-encoded body.
     * An error status makes getInputStream throw IOException, which propagates out of the step.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ------------------------------ screen shot ------------------------------

    /** Draws every window (activities, dialogs) as Android stacks them: by type, a screen under its dialogs, else in the order they were added. */
    @SuppressWarnings("unchecked")
    private void save(String step) throws Exception {
        // With no screen there is no frame to size the picture by.
        if (stack.isEmpty()) {
            say("no activity on screen");
            return;
        }
        // mViews and mParams are parallel lists: the same index describes the same window.
        List<View> views = (List<View>) windows("mViews");
        List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) windows("mParams");
        View screen = top().getWindow().getDecorView();
        // The picture takes the top screen's decor size, at least 1x1 because a bitmap cannot have
        // a zero size.
        Rect frame = new Rect(0, 0, Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) order.add(i);
        // Lower window types are drawn first: a screen's base window (type 1) before a dialog's
        // (type 2). List.sort is stable, so windows of equal type keep their add order.
        order.sort((a, b) -> params.get(a).type - params.get(b).type);
        for (int i : order) {
            View v = views.get(i);
            WindowManager.LayoutParams p = params.get(i);
            if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) continue;
            // A dim-behind window darkens everything drawn so far; dimAmount 0.6 gives alpha 153.
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // No gravity means top-left; a centered 300x200 dialog on a 360x640 frame lands at
            // (30, 220).
            Gravity.apply(p.gravity == 0 ? Gravity.TOP | Gravity.LEFT : p.gravity, v.getWidth(), v.getHeight(), frame, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        // Two-digit counter, then the step with every non-word character turned into an
        // underscore, for example 03-SDKPayOrder.png.
        File file = new File(out, String.format("%02d-%s.png", shot++, step.replaceAll("\\W", "_")));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        say("png " + file.getPath());
    }

    /** A list that Android's window manager keeps of the windows on screen, in the order they were added. */
    private static Object windows(String name) throws ReflectiveOperationException {
        // Reads a private field of the WindowManagerGlobal singleton; the list returned is the
        // live object, not a copy.
        return field(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null), name);
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the object's own class, not in its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void say(String s) {
        // The two-space indent sets the app's output apart from the "> " echo of each step.
        System.out.println("  " + s);
    }
}
