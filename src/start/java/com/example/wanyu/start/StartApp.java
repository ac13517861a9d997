package com.example.wanyu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * The start command: runs the app under Robolectric as Android would (the manifest's application,
 * the launcher intent, the splash, then the demo game screen) against the stand-in server, and
 * takes one step per line of standard input: a button of the demo screen (init, login, pay 1,
 * logout, createRole, enterGame, levelUpdate, ShowLogo, gameInfo, back; also ok / cancel for the
 * dialog on top), or with --unity a bridge method of the Unity host and its argument
 * (InitSDK, SDKLogin, SDKPayOrder {json} ...). It prints the toasts, dialogs, result codes,
 * started screens and UnitySendMessage calls that follow and saves a PNG of the screen after each
 * step. Robolectric needs its runner, so main runs this class through JUnitCore; the options
 * reach the sandbox as system properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String UNITY_HOST = "com.melsaria.a9.A9UnityPlayerActivity";
    private static final String AGREEMENT = "com.obnetia.framework.agent.DcAgreementDailog";
    private static final String CASHIER = "com.tellerel.sdk2.pager.pay.KyzhPayWebActivity";
    private static final String[] AMOUNTS = {"0.1", "1", "50", "51", "100", "101"};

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
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (System.getProperty("start.done") == null) System.out.println("  the app ended the process (System.exit)");
        }));
        Result result = JUnitCore.runClasses(StartApp.class);
        System.setProperty("start.done", "true");
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Dialog, String> showing = new IdentityHashMap<>();
    private Application app;
    private File out;
    private int shot;
    private int toasts;
    private int dialogs;
    private int results;
    private int unity;

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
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
            first = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        say("launch " + first);
        open(first);
        settle();
        // the splash stays 3 s (SplashActivity, and the Unity host's own splash view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        save("start");
        say("screen " + top().getClass().getName());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                Dialog dialog = topDialog();
                if ((line.equals("ok") || line.equals("cancel")) && dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(line.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                } else if (isUnity) {
                    bridge(line);
                } else {
                    press(line);
                }
            } catch (InvocationTargetException e) {
                say("error " + e.getCause());
            } catch (RuntimeException e) {
                say("error " + e);
            }
            settle();
            save(line.split("\\s+")[0]);
        }
    }

    // ------------------------------ steps ------------------------------

    /** A button of the demo screen by its id name, or the back key. */
    private void press(String line) {
        String[] words = line.split("\\s+");
        String name = words[0];
        if (name.equals("back")) {
            top().onBackPressed();
        } else {
            View button = find(name);
            if (button == null) {
                say("no button " + name + " (init, login, pay <amount>, logout, createRole, enterGame, levelUpdate, ShowLogo, gameInfo, back, ok, cancel)");
                return;
            }
            button.performClick();
            if (name.equals("pay")) {
                choose(words.length > 1 ? words[1] : "1");
            }
        }
    }

    /** The demo's pay dialog: tap the item of this amount, then its OK button. */
    private void choose(String amount) {
        shadowOf(Looper.getMainLooper()).idle();
        report();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < AMOUNTS.length; i++) {
            if (Float.parseFloat(AMOUNTS[i]) == Float.parseFloat(amount)) {
                say("answer: item " + dialog.getListView().getAdapter().getItem(i) + ", then " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                shadowOf(dialog).clickOnItem(i);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        say("no item of " + amount + " yuan (0.1, 1, 50, 51, 100, 101); the dialog stays open");
    }

    /** A bridge method of the Unity host by name, with its argument, as Unity's C# side calls it. */
    private void bridge(String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).trim();
        Activity host = top();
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
        return stack.get(stack.size() - 1).get();
    }

    /** Creates and shows the activity an intent names, on top of the current one. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        if (info == null) {
            say("not started (nothing in the app handles it)");
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) below.pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Removes finished activities; the one that comes on top again is resumed and gets the result. */
    private void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            say("finished " + c.get().getClass().getSimpleName());
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            c.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                try {
                    shadowOf(back.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
                back.restart().start().resume();
            }
        }
    }

    private Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) top = d;
        }
        return top;
    }

    // ------------------------------ what follows a step ------------------------------

    /**
     * Lets the app run in step with real time (background threads, the stand-in server, the main
     * looper's clock) until nothing new has happened for 1.5 s, at most 20 s, answering the
     * agreement dialog and the channel's cashier page on the way.
     */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (report() | answer()) last = System.currentTimeMillis();
            long now = System.currentTimeMillis();
            if (now - last >= 1500 || now - start >= 20000) return;
            Thread.sleep(100);
        }
    }

    /** Prints what is new: started and finished screens, dialogs, toasts, results, Unity messages. */
    private boolean report() {
        boolean changed = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            changed = true;
            say("started " + next);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow();
                continue;
            }
            try {
                open(next);
            } catch (ClassNotFoundException e) {
                say("not started: " + e);
            }
        }
        int before = stack.size();
        close();
        changed |= stack.size() != before;

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog d = shown.get(dialogs);
            if (!d.isShowing() || showing.containsKey(d)) continue;
            String text = describe(d);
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
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        int seen = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JyslSDK")) {
            if (!item.msg.startsWith("onResult ")) continue;
            if (seen++ >= results) {
                results++;
                say("result " + item.msg.substring(9));
                changed = true;
            }
        }
        if (UnityPlayer.SENT.size() != unity) {
            unity = UnityPlayer.SENT.size();
            changed = true;
        }
        return changed;
    }

    /** The system's permission prompt: the player allows, and the activity gets the result. */
    private void allow() {
        Activity asking = top();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(app).grantPermissions(request.requestedPermissions);
        say("answer: allow " + String.join(", ", request.requestedPermissions));
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static String describe(Dialog d) {
        StringBuilder sb = new StringBuilder(d.getClass().getSimpleName()).append(':');
        if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            CharSequence title = shadowOf(a).getTitle();
            CharSequence message = shadowOf(a).getMessage();
            if (title != null && title.length() > 0) sb.append(" \"").append(title).append('"');
            if (message != null && message.length() > 0) sb.append(" \"").append(message).append('"');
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

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString().replace('\n', ' ');
            sb.append(v instanceof Button ? " (" + t + ")" : " \"" + t + "\"");
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            sb.append(" [image]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * The simplest sensible answers a player gives: agree to the privacy agreement; on the
     * channel's cashier page, pay.
     */
    private boolean answer() throws Exception {
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getClass().getName().equals(AGREEMENT)) {
            View agree = dialog.findViewById(app.getResources().getIdentifier("sures", "id", app.getPackageName()));
            say("answer: " + ((TextView) agree).getText());
            agree.performClick();
            return true;
        }
        Activity top = top();
        if (top.getClass().getName().equals(CASHIER) && !top.isFinishing()) {
            pay(top);
            return true;
        }
        return false;
    }

    /**
     * Plays the cashier page, which Robolectric's WebView does not run, as its script would: it
     * alerts "order" + id, the player taps 支付, the page posts pay/result, hands the result to the
     * app's h5pay bridge and alerts 支付成功.
     */
    private void pay(Activity cashier) throws Exception {
        WebView web = (WebView) cashier.getClass().getField("webView").get(cashier);
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null) return;
        say("cashier page " + url);
        String page = http(url, null);
        Matcher order = Pattern.compile("var order = \"(\\w+)\"").matcher(page);
        if (!order.find()) {
            Matcher error = Pattern.compile("<p>([^<]*)</p>").matcher(page);
            alert(web, error.find() ? error.group(1) : page);
            cashier.onBackPressed();
            return;
        }
        alert(web, "order" + order.group(1));
        say("answer: 支付");
        JSONObject reply = new JSONObject(http(new URL(new URL(url), "pay/result").toString(), "order=" + order.group(1) + "&status=paid"));
        if (reply.optInt("code") == 1) {
            Object bridge = shadowOf(web).getJavascriptInterface("android");
            bridge.getClass().getMethod("h5pay", String.class).invoke(bridge, reply.getJSONObject("data").toString());
            alert(web, "支付成功");
        } else {
            alert(web, "支付失败");
        }
    }

    private static void alert(WebView web, String message) {
        System.out.println("  page alert " + message);
        shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), message, new JsResult(r -> { }));
    }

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

    /** Draws every window (activities, dialogs) in the order they were added, as the screen shows them. */
    @SuppressWarnings("unchecked")
    private void save(String step) throws Exception {
        if (stack.isEmpty()) {
            say("no activity on screen");
            return;
        }
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> views = (List<View>) field(global, "mViews");
        List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) field(global, "mParams");
        View screen = top().getWindow().getDecorView();
        Rect frame = new Rect(0, 0, Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            WindowManager.LayoutParams p = params.get(i);
            if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) continue;
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(p.gravity == 0 ? Gravity.TOP | Gravity.LEFT : p.gravity, v.getWidth(), v.getHeight(), frame, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        File file = new File(out, String.format("%02d-%s.png", shot++, step.replaceAll("\\W", "_")));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        say("png " + file.getPath());
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void say(String s) {
        System.out.println("  " + s);
    }
}
