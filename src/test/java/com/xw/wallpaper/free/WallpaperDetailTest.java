/*
 * Each test opens WallpaperDetailPreviewActivity with an item from the stub server's data, as a
 * list screen would. It drives the zip download, MD5 reuse, the failure path, and the share,
 * download and open buttons, checking views and files. Every test reads the shared zip path for
 * the item, so files left by one test affect the next unless it deletes or rewrites them.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.xw.wallpaper.model.WallpaperInfoItem;
import com.xw.wallpaper.stub.StubServer;
import com.xw.wallpaper.utils.StoreConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The detail screen: the wallpaper's zip through MyLibDownloadMgr, its MD5 check, the live preview, share and download. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailTest {
    /**
     * Bytes written as a pre-existing local zip, so the test knows its MD5 and can tell it apart
     * from the served zip.
     */
    private static final byte[] LOCAL = "local copy".getBytes();

    /** The server's wallpaper at index, as the similar-wallpapers list hands it on. */
    private static WallpaperInfoItem wallpaper(int index) throws Exception {
        StubServer server = Support.server();
        // Replaces the ${base} placeholders with the live server URL, so res_url and apk_url point
        // at loopback.
        String json = server.data.getAsJsonArray("wallpapers").get(index).toString().replace("${base}", server.baseUrl());
        return new Gson().fromJson(json, WallpaperInfoItem.class);
    }

    private static File zip(WallpaperInfoItem item) {
        return new File(StoreConfig.FOLDER_LIVE_WALLPAPER_NAME + item.package_name + ".zip");
    }

    private static byte[] served(WallpaperInfoItem item) throws Exception {
        // Relative to the working directory, and relies on each served zip being named after its
        // package.
        return Files.readAllBytes(new File("stubs/res/" + item.package_name + ".zip").toPath());
    }

    @Test
    public void downloadsZipThenShowsLivePreview() throws Exception {
        WallpaperInfoItem item = wallpaper(0);
        // Deleting any earlier copy forces the activity to download.
        zip(item).delete();
        WallpaperDetailPreviewActivity activity = Support.openDetail(item);
        assertEquals(item.product_name, activity.wallpaper_name.getText().toString());
        assertEquals(item.product_desc, activity.wallpaper_desc.getText().toString());
        assertEquals(item.register_nickname, activity.wallpaper_author.getText().toString());
        assertTrue(activity.photo.isShown());
        // The surface view becomes visible only after the downloaded zip is in place.
        Support.waitFor(() -> activity.surfaceView.getVisibility() == View.VISIBLE);
        assertArrayEquals(served(item), Files.readAllBytes(zip(item).toPath()));
        assertEquals(View.GONE, activity.preview_img.getVisibility());
        assertEquals(View.GONE, activity.bar.getVisibility());
    }

    @Test
    public void existingZipIsKeptOnlyWhenMd5Matches() throws Exception {
        WallpaperInfoItem item = wallpaper(0);
        zip(item).getParentFile().mkdirs();
        Files.write(zip(item).toPath(), LOCAL);
        // %032x left-pads the positive digest to 32 hex digits, so a digest starting with 0x0a
        // keeps its leading zero. The hash is then uppercased.
        item.res_md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(LOCAL))).toUpperCase();
        WallpaperDetailPreviewActivity activity = Support.openDetail(item);
        // A matching hash shows the live surface at once, with no download wait.
        assertEquals(View.VISIBLE, activity.surfaceView.getVisibility());
        // Any stray download is given time to finish and post its callback, so an overwrite would
        // be caught by the next check.
        Thread.sleep(300);
        Support.waitFor(() -> true);
        assertArrayEquals(LOCAL, Files.readAllBytes(zip(item).toPath()));

        // This hash cannot match the local bytes, so the screen must fetch the zip again and
        // replace the file.
        item.res_md5 = "0123456789abcdef0123456789abcdef";
        WallpaperDetailPreviewActivity again = Support.openDetail(item);
        Support.waitFor(() -> again.surfaceView.getVisibility() == View.VISIBLE);
        assertArrayEquals(served(item), Files.readAllBytes(zip(item).toPath()));
    }

    @Test
    public void failedDownloadKeepsImageAndNoNicknameHidesAuthor() throws Exception {
        WallpaperInfoItem item = wallpaper(1);
        // The server answers this path with 404, so the download fails.
        item.res_url = Support.server().baseUrl() + "/res/missing.zip";
        WallpaperDetailPreviewActivity activity = Support.openDetail(item);
        assertEquals(View.GONE, activity.wallpaper_author.getVisibility());
        assertEquals(View.GONE, activity.photo.getVisibility());
        // The stub listener logs under this tag when a download fails, which marks the end of the
        // attempt.
        Support.waitFor(() -> !ShadowLog.getLogsForTag("DownloadManager").isEmpty());
        assertEquals(View.VISIBLE, activity.preview_img.getVisibility());
        assertEquals(View.GONE, activity.surfaceView.getVisibility());
        // A failed download never writes the target file.
        assertFalse(zip(item).exists());
    }

    @Test
    public void shareAndDownloadOrOpen() throws Exception {
        // Without a registered http handler, the store link would not resolve.
        Support.installBrowser();
        WallpaperInfoItem item = wallpaper(2);
        WallpaperDetailPreviewActivity activity = Support.openDetail(item);
        activity.share.performClick();
        // The share intent arrives wrapped in the started intent's EXTRA_INTENT, as a chooser
        // carries it.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + item.package_name));
        assertEquals("Download", activity.download.getText().toString());
        activity.download.performClick();
        assertEquals(item.apk_url, shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the package has a launcher activity, a freshly opened screen shows Open and starts
        // that app instead of the store link.
        Support.installApp(item.package_name);
        activity = Support.openDetail(item);
        assertEquals("Open", activity.download.getText().toString());
        activity.download.performClick();
        assertEquals(item.package_name, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
