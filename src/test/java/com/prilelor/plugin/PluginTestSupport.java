/*
 * Shared setup for the plug-in tests. loadApp copies a plug-in file into the app's files folder,
 * records its path in the "prilelorUpdate" preference, clears two singletons, reloads the plug-in
 * and runs the user plug-in's application callbacks, then registers a result callback and builds a
 * plain activity; initPluginRoute adds JyslSDK.init and waits for code 1. Results are kept as
 * "code data" strings that await polls for and consumes. The @After hook undoes all of this so the
 * next test starts on the channel route.
 */
package com.prilelor.plugin;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratalix.union.UnionTestSupport;
import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.callback.DcResultCallback;
import com.obnetia.framework.plugin.DcStatisticsPlugin;
import com.obnetia.framework.util.SharePreferencesHelper;
import com.obnetia.openapi.JyslApplication;
import com.obnetia.openapi.JyslSDK;
import com.obnetia.simplepart.view.IndexDialog;
import com.obnetia.simplepart.view.IndexView;
import com.prilelor.plugin.core.Apiugins;
import com.prilelor.plugin.manager.DcPluginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the app as Android does, points the plug-in preference at the placeholder plug-in file and
 *  loads it the way JyslApplication does; records the codes the game gets. */
public abstract class PluginTestSupport {
    /**
     * A relative path, so the tests must run with the project root as the working directory.
     */
    static final File PLACEHOLDER = new File("stubs/com/prilelor/pluginapk/SDK_6.1.1.7.apk");
    /**
     * Results can be added while await streams over the list; a copy-on-write list lets both
     * happen without a ConcurrentModificationException.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected Application app;
    protected Activity activity;

    @BeforeClass
    public static void startServer() {
        // Runs once per test class, before any test in it.
        StandInServer.start();
    }

    /** JyslApplication's load path again, after the preference prilelorUpdate/sdkver is set (or removed). */
    protected void loadApp(File pluginFile) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With a null pluginFile nothing is copied and the preference is given the empty path.
        String path = "";
        if (pluginFile != null) {
            // A fixed name under files/update; mkdirs creates the folder on first use and
            // REPLACE_EXISTING overwrites the copy left by an earlier test.
            File copy = new File(app.getFilesDir(), "update/SDK_6.1.1.7.apk");
            copy.getParentFile().mkdirs();
            Files.copy(pluginFile.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            path = copy.getAbsolutePath();
        }
        SharePreferencesHelper.getInstance().setCommonPreferences(app, Context.MODE_PRIVATE, "prilelorUpdate", "sdkver", path);
        // Both singletons are cleared first so getInstance builds a new manager that reads the
        // preference just written instead of returning one kept from an earlier test.
        clear(DcPluginManager.class, "sInstance");
        clear(Apiugins.class, "sInstance");
        // Order matters: load the plug-in, pick plugins, then attachBaseContext before
        // applicationOnCreate, the order Android calls an Application in.
        JyslApplication.mPlugin = DcPluginManager.getInstance(app.getBaseContext()).loadPlugin();
        JyslSDK.getInstance().pickPlugins();
        JyslSDK.getInstance().getUserPlugin().attachBaseContext(app.getBaseContext());
        JyslSDK.getInstance().getUserPlugin().applicationOnCreate(app);
        JyslSDK.getInstance().setResultCallback(new DcResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                // Code 1 with {"a":1} is stored as "1 {"a":1}", the form await parses.
                results.add(code + " " + data);
            }
        });
        // Built last so init receives an activity of the freshly loaded app.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The plug-in route, with JyslSDK.init done (code 1). */
    protected void initPluginRoute() throws Exception {
        loadApp(PLACEHOLDER);
        JyslSDK.getInstance().init(activity);
        // The space in "1 " keeps codes 10 and 11 from matching code 1.
        await("1 ");
    }

    /** Leaves the app on the default channel route for whatever runs next in this process. */
    @After
    public void backToChannelRoute() throws Exception {
        // app is null when loadApp never ran in this test.
        if (app != null) {
            SharePreferencesHelper.getInstance().setCommonPreferences(app, Context.MODE_PRIVATE, "prilelorUpdate", "sdkver", "");
        }
        JyslApplication.mPlugin = null;
        clear(DcPluginManager.class, "sInstance");
        clear(Apiugins.class, "sInstance");
        // Re-run with mPlugin null so the SDK chooses its plugins again without the plug-in.
        JyslSDK.getInstance().pickPlugins();
        JyslSDK.getInstance().setResultCallback(null);
        PrileLorConfig.sUid = null;
    }

    /**
     * Only for static fields: set(null, …) on an instance field throws NullPointerException.
     */
    static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void idle() {
        UnionTestSupport.idle();
    }

    protected static void until(String what, BooleanSupplier done) throws InterruptedException {
        UnionTestSupport.until(what, done);
    }

    /** The first game result starting with prefix ("3 " for code 3), waiting for it; it is taken off the list. */
    protected JSONObject await(String prefix) throws Exception {
        // The label is built once, so a timeout message shows the results as they were when
        // waiting began.
        until(prefix + " in " + results, () -> results.stream().anyMatch(r -> r.startsWith(prefix)));
        // Results keep arrival order, so findFirst takes the oldest match; remove drops just that
        // one entry, leaving a duplicate for a later await.
        String found = results.stream().filter(r -> r.startsWith(prefix)).findFirst().get();
        results.remove(found);
        return new JSONObject(found.substring(prefix.length()));
    }

    protected static List<String> statistics() {
        return DcStatisticsPlugin.getInstance().events();
    }

    /** The simple login's index dialog (opened by the core's login) → 注册 → the prefilled register form → 注册. */
    protected static void registerThroughDialog() {
        // Idles first so the dialog opened by the core's login is showing before the latest dialog
        // is read.
        idle();
        Dialog index = ShadowDialog.getLatestDialog();
        if (!(index instanceof IndexDialog)) fail("no login dialog: " + index);
        IndexView view = (IndexView) find(index.getWindow().getDecorView(), IndexView.class, null);
        view.getRegisterView().performClick();
        idle();
        Dialog register = ShadowDialog.getLatestDialog();
        // The "注册" text on the register dialog submits the prefilled form.
        find(register.getWindow().getDecorView(), TextView.class, "注册").performClick();
        idle();
    }

    /** The first view of the type (and text, when given) under root. */
    protected static View find(View root, Class<?> type, String text) {
        // When text is given, type must be TextView or a subclass, because root is cast to
        // TextView to read its text.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        // Depth-first pre-order: a parent is tested before its children and earlier children
        // before later ones; null when nothing matches.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
