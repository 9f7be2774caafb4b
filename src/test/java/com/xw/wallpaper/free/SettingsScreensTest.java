/*
 * Robolectric tests of the settings screen and the pages it leads to, checked through views,
 * toasts, started intents, files and broadcasts. clickAndGetStarted clicks a view and reduces the
 * started intent to its class name, or to its data string when no component is set, so in-app
 * screens and external links compare the same way. The still-wallpaper test first blocks its own
 * save with a file, then lets the save succeed.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Settings, the still wallpaper, About with its privacy policy, and the Magic Finger page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void checkboxesSurviveReopeningAndResetRestoresDefaults() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.checkBox_audio).performClick();
        activity.findViewById(R.id.checkBox_notification).performClick();
        activity = settings();
        // The audio box defaults on and notification off, so after one click each they must
        // persist as the opposite when the screen reopens.
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox_audio)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_notification)).isChecked());

        activity.findViewById(R.id.textView_reset_to_defaults).performClick();
        assertEquals("Settings reset to defaults", ShadowToast.getTextOfLatestToast());
        activity = settings();
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_audio)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox_notification)).isChecked());
    }

    @Test
    public void rowsStartTheirScreens() {
        Support.installBrowser();
        SettingsActivity activity = settings();
        assertEquals(NomalWallpaperActivity.class.getName(), clickAndGetStarted(activity, R.id.textView_normal_wallpaper));
        assertEquals(RecommendWallpapersActivity.class.getName(), clickAndGetStarted(activity, R.id.textView_similar_wallpapers));
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(activity, R.id.textView_about));
        // Without the package installed, the row opens a link with its id; once installed, it
        // launches the package's Main class.
        assertTrue(clickAndGetStarted(activity, R.id.textView_magical_finger).contains("id=com.magic.finger.gp&"));
        Support.installApp("com.magic.finger.gp");
        assertEquals("com.magic.finger.gp.Main", clickAndGetStarted(activity, R.id.textView_magical_finger));
    }

    @Test
    public void stillWallpaperShowsSavesAndShares() throws Exception {
        NomalWallpaperActivity activity = Robolectric.buildActivity(NomalWallpaperActivity.class).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.nomal_wallpaper_imageView1)).getDrawable()).getBitmap());

        // A plain file named Camera takes the folder's path, so the save cannot create its
        // directory and must fail quietly.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile());
        // Completion is detected through AsyncTask's shared pool: the completed count passes the
        // snapshot and nothing is still active.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        activity.findViewById(R.id.nomal_save).performClick();
        Support.waitFor(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0);
        // Runs the posted result handler on the main thread, so any toast would already exist.
        shadowOf(Looper.getMainLooper()).idle();
        // The failed save shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(camera.delete());

        // With the blocking file gone, the second save creates Camera and writes the image into
        // it.
        activity.findViewById(R.id.nomal_save).performClick();
        File saved = new File(camera, "Jelly Fish Live Wallpaper.jpg");
        Support.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The save announces the file to the media scanner with its file URI.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());

        activity.findViewById(R.id.nomal_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutOpensPolicyInWebViewAndAppBackCloses() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Points the policy URL at the stub server; the click appends the locale's language code,
        // such as en.
        about.yinsizhengceUrl = Support.server().baseUrl() + "/policy/index.html?lang=";
        about.findViewById(R.id.yinsizhengce_btnTxt).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = Support.server().baseUrl() + "/policy/index.html?lang=" + about.getResources().getConfiguration().locale.getLanguage();
        assertEquals(url, intent.getStringExtra("yinsizhengceUrl"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "app://back");
        assertTrue(web.isFinishing());
    }

    @Test
    public void magicPageOpensStoreAndBackCloses() {
        Support.installBrowser();
        MagicActivity activity = Robolectric.buildActivity(MagicActivity.class).setup().get();
        assertTrue(clickAndGetStarted(activity, R.id.magic_imageView).contains("id=com.magic.finger.gp&"));
        activity.findViewById(R.id.back_imageView).performClick();
        // The back image finishes the page.
        assertTrue(activity.isFinishing());
    }
}
