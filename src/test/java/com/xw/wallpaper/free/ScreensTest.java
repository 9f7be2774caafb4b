/*
 * Robolectric tests that open every screen through its full lifecycle and drive the launcher's
 * buttons, popup menu, ad banner and gift icon. open starts the stub server before building each
 * activity, so requests made during setup reach it. Clicks are checked through the next started
 * intent, and popup rows are clicked by position in the popup's ListView. Tests that change the
 * server's version or ad data set the value back in finally, so later tests see the default.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.xw.wallpaper.utils.XWPrefers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Every screen opens through its own lifecycle; the launcher's buttons, popup menu, ad switch and gift. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        Support.server();
        return Robolectric.buildActivity(type).setup().get();
    }

    private static MainActivity launcher() throws Exception {
        return open(MainActivity.class);
    }

    private static Intent popupRow(MainActivity activity, int row) {
        // performItemClick with a null view still reaches the list's item click listener; the
        // method returns the next started intent, or null if none was started.
        ListView list = (ListView) activity.popupWindow.getContentView();
        list.performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsPreviewAndButtons() throws Exception {
        MainActivity activity = launcher();
        assertTrue(activity.findViewById(R.id.main_preview_surfaceview).isShown());
        assertTrue(activity.findViewById(R.id.set_wallpaper).isShown());
        assertTrue(activity.findViewById(R.id.diy_wallpaper).isShown());
        assertTrue(activity.findViewById(R.id.main_adview).isShown());
    }

    @Test
    public void settingsOpens() throws Exception {
        open(SettingsActivity.class);
    }

    @Test
    public void aboutOpens() throws Exception {
        open(AboutActivity.class);
    }

    @Test
    public void magicOpens() throws Exception {
        open(MagicActivity.class);
    }

    @Test
    public void stillWallpaperOpens() throws Exception {
        open(NomalWallpaperActivity.class);
    }

    @Test
    public void recommendedAppsOpens() throws Exception {
        open(RecommendAppsActivity.class);
    }

    @Test
    public void similarWallpapersOpens() throws Exception {
        open(RecommendWallpapersActivity.class);
    }

    @Test
    public void webViewOpens() throws Exception {
        // The activity loads the URL from this extra, so a blank page is supplied.
        Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("yinsizhengceUrl", "about:blank")).setup();
    }

    @Test
    public void wallpaperDetailOpens() throws Exception {
        Support.openDetail("com.xw.wallpaper.sea");
    }

    @Test
    public void setWallpaperNamesOwnServiceElseChooser() throws Exception {
        MainActivity activity = launcher();
        // With only the chooser action handled, the click starts the chooser.
        Support.handle(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        activity.findViewById(R.id.set_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the change action is handled as well, it is used and names LiveWallpaperService as
        // the component.
        Support.handle(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void diyOpensMagicFingerAppElseMagicActivity() throws Exception {
        MainActivity activity = launcher();
        // Without the package installed this opens MagicActivity; after installing, the same
        // button launches the package.
        activity.findViewById(R.id.diy_wallpaper).performClick();
        assertEquals(MagicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Support.installApp("com.magic.finger.gp");
        activity.findViewById(R.id.diy_wallpaper).performClick();
        assertEquals("com.magic.finger.gp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void updateRowFollowsServerVersion() throws Exception {
        Support.installBrowser();
        MainActivity activity = launcher();
        // The popup's update row depends on the fetched update info, so the test waits for it
        // first.
        Support.waitFor(() -> activity.updateInfo != null);
        // At the server's default version code of 2, row 1 opens a link ending with this app's id.
        assertTrue(popupRow(activity, 1).getDataString().endsWith("id=com.xw.wallpaper.free"));

        // Lowering the server's version code to 1 makes row 1 start nothing and show a toast
        // instead.
        Support.server().data.getAsJsonObject("version").addProperty("product_version_code", 1);
        try {
            MainActivity current = launcher();
            Support.waitFor(() -> current.updateInfo != null);
            assertEquals(null, popupRow(current, 1));
            assertEquals("The latest version", ShadowToast.getTextOfLatestToast());
        } finally {
            Support.server().data.getAsJsonObject("version").addProperty("product_version_code", 2);
        }
    }

    @Test
    public void popupRowsSendTheirIntents() throws Exception {
        Support.installBrowser();
        Support.handle(Intent.ACTION_SENDTO, "mailto");
        MainActivity activity = launcher();
        // Seeds ANDROID_ID and the memory figures so the feedback text is predictable.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB and 1L << 30 is 1 GiB, which the text reports as total_memory:4 and
        // avail_memory:1.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Rows in order: 0 opens settings, 2 a fixed page, 3 a share chooser, 4 a link ending with
        // the app's id, and 5 a feedback mail.
        assertEquals(SettingsActivity.class.getName(), popupRow(activity, 0).getComponent().getClassName());
        assertEquals("https://page.example/wallpaper", popupRow(activity, 2).getDataString());
        Intent share = popupRow(activity, 3);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("com.xw.wallpaper.free"));
        assertTrue(popupRow(activity, 4).getDataString().endsWith("id=com.xw.wallpaper.free"));
        Intent mail = popupRow(activity, 5);
        assertEquals("mailto:feedback@wallpaper.example", mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The ANDROID_ID value appears under the imei label.
        assertTrue(text, text.startsWith("package_name:com.xw.wallpaper.free") && text.contains(",imei:a1b2c3,total_memory:4")
                && text.contains(",avail_memory:1"));
    }

    @Test
    public void adSwitchOffHidesBannerAndIsSaved() throws Exception {
        // Turns off the server's banner flag; the launcher must then hide the container and save
        // show_advs as false.
        Support.server().data.getAsJsonObject("ads").addProperty("show_admob_ad", false);
        try {
            MainActivity activity = launcher();
            View container = activity.findViewById(R.id.main_adview);
            Support.waitFor(() -> container.getVisibility() == View.GONE);
            // The default of true means a missing key fails this check.
            assertFalse(activity.getSharedPreferences("preferences_user", 0).getBoolean("show_advs", true));
        } finally {
            Support.server().data.getAsJsonObject("ads").addProperty("show_admob_ad", true);
        }
    }

    @Test
    public void giftOpensAppsAndTurnsRedSpotOff() throws Exception {
        MainActivity activity = launcher();
        // drawtip is the gift icon's red spot flag, read by reflection; it starts on.
        assertTrue(ReflectionHelpers.<Boolean>getField(activity.iv_gift, "drawtip"));
        activity.iv_gift.performClick();
        assertEquals(RecommendAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(XWPrefers.getOPenRecommendApps(activity));
        // onResume is called directly, and only after it must the spot turn off.
        activity.onResume();
        assertFalse(ReflectionHelpers.<Boolean>getField(activity.iv_gift, "drawtip"));
    }
}
