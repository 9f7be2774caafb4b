package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.xw.wallpaper.model.WallpaperInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every screen opens through its own lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherShowsPreviewAndButtons() throws Exception {
        Support.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.main_preview_surfaceview).isShown());
        assertEquals("Set wallpaper", ((android.widget.TextView) activity.findViewById(R.id.set_wallpaper)).getText().toString());
        assertTrue(activity.findViewById(R.id.diy_wallpaper).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.google_adview).getVisibility());
    }
}
