/*
 * Checks edge rules of the plug-in loading that loadApp and DcPluginManager perform. These are
 * which native libraries a loaded apk releases, what happens when the saved plug-in path names a
 * deleted file, and how an intent for a plug-in activity is rewritten before init.
 */
package com.prilelor.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obnetia.openapi.JyslApplication;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.plugin.activity.DcPluginActivity;
import com.prilelor.plugin.utils.ApkInfoUtil;
import com.prilelor.pluginapk.core.DcCustomerActivity;
import com.prilelor.shenqi.plugin.ProxyUserPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Rules the plug-in jobs rest on: which .so files a load releases, a preference naming no file,
 *  a plug-in screen started before init. */
@RunWith(RobolectricTestRunner.class)
public class PluginBranchTest extends PluginTestSupport {

    @Test
    public void loadReleasesOnlyThisDevicesSoFilesIntoAFreshLibFolder() throws Exception {
        // app is set by hand because this test builds its own apk before calling loadApp.
        app = org.robolectric.RuntimeEnvironment.getApplication();
        String abi = ApkInfoUtil.chooseByX86andArm(app);
        File apk = new File(app.getCacheDir(), "with-libs.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Three entries: a library under this device's ABI, one under another ABI and a plain
            // file; only the first may be released.
            for (String name : new String[]{"lib/" + abi + "/libcore.so", "lib/not-" + abi + "/libother.so", "classes.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        File lib = new File(app.getFilesDir(), "update/lib");
        lib.mkdirs();
        // A library left over from before must be gone after the load, so the folder is emptied
        // rather than merged into.
        new File(lib, "libstale.so").createNewFile();
        loadApp(apk);
        assertArrayEquals(new String[]{"libcore.so"}, lib.list());
        // The apk is copied to a fixed name beside lib, and mPath points at that copy.
        assertEquals(JyslApplication.mPlugin.mPath, new File(lib.getParentFile(), "SDK_6.1.1.7.apk").getAbsolutePath());
    }

    @Test
    public void aPreferenceNamingNoFileWithoutTheAssetKeepsTheChannelRoute() throws Exception {
        loadApp(PLACEHOLDER);
        // With the copied file deleted and the manager singleton cleared, loadPlugin meets a saved
        // path with no file behind it. pickPlugins must then drop the plug-in and serve
        // ProxyUserPlugin.
        File gone = new File(JyslApplication.mPlugin.mPath);
        assertTrue(gone.delete());
        clear(com.prilelor.plugin.manager.DcPluginManager.class, "sInstance");
        JyslApplication.mPlugin = com.prilelor.plugin.manager.DcPluginManager.getInstance(app).loadPlugin();
        JyslSDK.getInstance().pickPlugins();
        assertNull(JyslApplication.mPlugin);
        assertTrue(JyslSDK.getInstance().getUserPlugin() instanceof ProxyUserPlugin);
    }

    @Test
    public void aPluginScreenStartedBeforeInitIsStillRetargeted() throws Exception {
        loadApp(PLACEHOLDER);
        Intent intent = new Intent(app, DcCustomerActivity.class);
        // The intent is changed in place: its component becomes DcPluginActivity, and the original
        // class name moves into the activity extra, even though init has not run.
        JyslSDK.getInstance().startActivity(intent);
        assertEquals(DcPluginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DcCustomerActivity.class.getName(), intent.getStringExtra("activity"));
    }
}
