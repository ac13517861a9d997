/*
 * Drives SplashActivity under Robolectric by moving the main looper's clock forward. With the
 * app's own assets, the splash shows splash_bg, starts nothing before the three-second mark, and
 * then opens JyslSdk_Game_Activity and finishes. When bst_channel.json names an activity that is
 * no class, it neither starts anything nor finishes. That second case swaps the activity's assets
 * through a subclass that returns an AssetManager built from a temporary zip.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.wanyu.R;
import com.example.wanyu.SplashActivity;
import com.norriria.usrcck.util.AssetsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NorriRiaSplashTest {

    @Test
    public void splashOpensTheBstChannelActivityAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's image is taken as the first child of the content frame, so a layout that
        // wraps the image would make this cast fail.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splash_bg, shadowOf(image.getDrawable()).getCreatedFromResId());

        // 2900 ms is just under the delay, so nothing may have started yet; the next 200 ms brings
        // the clock to 3100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.telnero.gamedemo.JyslSdk_Game_Activity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The splash with a bst_channel.json whose activity name is no class. */
    public static class BadNameSplash extends SplashActivity {
        /**
         * Static because Robolectric constructs the activity itself; it must be set before
         * buildActivity, since getAssets is used while the activity is created.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void aNameThatIsNoClassLeavesTheSplashOpen() throws Exception {
        File apk = File.createTempFile("badname", ".apk");
        apk.deleteOnExit();
        // A zip with an assets/ entry is enough for addAssetPath to expose bst_channel.json as a
        // packaged asset.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/bst_channel.json"));
            zip.write("{\"bst_main_activity\": \"com.example.wanyu.NoSuchGame\"}".getBytes(StandardCharsets.UTF_8));
        }
        // AssetManager's public constructor and addAssetPath are hidden from the SDK, so both are
        // reached by reflection.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        BadNameSplash.assets = assets;

        BadNameSplash splash = Robolectric.buildActivity(BadNameSplash.class).setup().get();
        // Proves the splash really reads the replaced file before the missing-class outcome is
        // checked.
        assertTrue(AssetsUtils.readAssetsString(splash, "bst_channel.json").contains("NoSuchGame"));
        // Four seconds is well past the three-second delay, so any start would already have
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
