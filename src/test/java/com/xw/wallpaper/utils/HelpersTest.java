/*
 * Calls the app's static helpers directly against Robolectric's application context, one area per
 * test. The areas are the wallpaper setter's refusals, asset copying, scene config parsing,
 * preference round trips, JSON parsing, Parcel round trips and the HTTP helpers against the stub
 * server. Only the last test needs the server, and it calls Support.server() itself, so the URL
 * fields point at loopback before any request.
 */
package com.xw.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Parcel;

import com.melvinia.core.JellyFishNativeWrapper;
import com.melvinia.core.utils.ConfigUtils;
import com.melvinia.core.utils.LwpTools;
import com.xw.wallpaper.free.Support;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.ResultObject;
import com.xw.wallpaper.model.ResultProducts;
import com.xw.wallpaper.model.WallpaperInfoItem;
import com.xw.wallpaper.request.HttpRequestUtil;
import com.xw.wallpaper.request.XWRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The public helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setMyWallpaperRefusesEmptyPackageAndToastsWithoutHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty package is refused before anything else, so no toast appears.
        assertFalse(LwpTools.setMyWallpaper(activity, "", null));
        assertNull(ShadowToast.getLatestToast());
        // Robolectric's package manager has no handler for what the call starts, so it returns
        // false and shows the "Sorry!" toast.
        assertFalse(LwpTools.setMyWallpaper(activity, context.getPackageName(), "com.xw.wallpaper.free.LiveWallpaperService"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry!"));
    }

    @Test
    public void copyAssetsToFilesCopiesKeepsAndRefuses() throws Exception {
        File target = new File(context.getFilesDir(), "lock/scene_config");
        // The copy writes the asset's bytes to the target, creating the lock folder as needed.
        assertTrue(LockUtils.copyAssetsToFiles(context, "scene_config", target.getPath()));
        assertEquals("Zip . scene.xml\n", new String(Files.readAllBytes(target.toPath())));
        Files.write(target.toPath(), "kept".getBytes());
        // A target that already exists is left as it is, yet the call still reports success.
        assertTrue(LockUtils.copyAssetsToFiles(context, "scene_config", target.getPath()));
        assertEquals("kept", new String(Files.readAllBytes(target.toPath())));
        // An empty asset name or a null target path makes it return false, not throw.
        assertFalse(LockUtils.copyAssetsToFiles(context, "", target.getPath()));
        assertFalse(LockUtils.copyAssetsToFiles(context, "scene_config", null));
    }

    @Test
    public void topSettingZipDotIsSourceDirAndUnknownTypeIsNull() throws Exception {
        // The asset line reads type, archive name and scene file. A "." archive name resolves to
        // the app's own APK path.
        JellyFishNativeWrapper.SettingItem item = ConfigUtils.getTopSettingFromAssets(context, ConfigUtils.SCENE_CONFIG);
        assertEquals("Zip", item.mArchiveType);
        assertEquals(context.getApplicationInfo().sourceDir, item.mArchiveName);
        assertEquals("scene.xml", item.mSceneFile);

        File apk = new File(context.getCacheDir(), "other.apk");
        // Builds a minimal APK-like zip whose only asset declares an Http archive type, so the
        // parser sees a type it does not handle.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/scene_config"));
            zip.write("Http . scene.xml\n".getBytes());
        }
        AssetManager assets = AssetManager.class.newInstance();
        // addAssetPath is hidden API, so it is reached by reflection.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        final Resources resources = new Resources(assets, null, null);
        // The wrapper swaps only getResources, so ConfigUtils reads the other APK's asset. The
        // unknown type yields null.
        assertNull(ConfigUtils.getTopSettingFromAssets(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        }, ConfigUtils.SCENE_CONFIG));
    }

    @Test
    public void prefersListsAndLikeStateRoundTrip() {
        ArrayList<AppInfoItem> apps = new ArrayList<>();
        apps.add(new AppInfoItem());
        apps.get(0).package_name = "com.example.app1";
        XWPrefers.saveAppList(context, apps);
        // The list is saved to and read back from shared preferences. Only one field is compared,
        // so this checks that items survive storage, not full equality.
        assertEquals("com.example.app1", XWPrefers.getAppList(context).get(0).package_name);
        ArrayList<WallpaperInfoItem> wallpapers = new ArrayList<>();
        wallpapers.add(new WallpaperInfoItem());
        wallpapers.get(0).res_md5 = "abc";
        XWPrefers.saveRecommendWallpapers(context, wallpapers);
        assertEquals("abc", XWPrefers.getRecommendWallpapers(context).get(0).res_md5);
        // A wallpaper with no stored like state reads as false.
        assertFalse(XWPrefers.getWallpaperLikeState(context, "sea"));
        XWPrefers.saveWallpaperLikeState(context, "sea", true);
        assertTrue(XWPrefers.getWallpaperLikeState(context, "sea"));
    }

    @Test
    public void jsonUtilsReadsGoodAndSurvivesBrokenJson() {
        assertEquals("a", JsonUtils.getRecommendApps("{\"results\":[{\"app_name\":\"a\"}]}").get(0).app_name);
        assertEquals("w", JsonUtils.getRecommendWallpapers("{\"result\":{\"recommend_products\":[{\"product_name\":\"w\"}]}}").get(0).product_name);
        assertEquals(7, JsonUtils.getUpdateInfo("{\"result\":{\"product_version_code\":7}}").product_version_code);
        // Malformed JSON gives null instead of an exception.
        assertNull(JsonUtils.getRecommendApps("{broken"));
        // A result lacking recommend_products also gives null, not an empty list.
        assertNull(JsonUtils.getRecommendWallpapers("{\"result\":{}}"));
        assertNull(JsonUtils.getUpdateInfo("[1,"));
    }

    @Test
    public void resultObjectSurvivesParcel() {
        ResultObject object = new ResultObject();
        object.errCode = 3;
        object.errMsg = "msg";
        object.results.add(new AppInfoItem());
        object.results.get(0).app_name = "a";
        object.result = new ResultProducts();
        object.result.recommend_products = new ArrayList<>();
        object.result.recommend_products.add(new WallpaperInfoItem());
        object.result.recommend_products.get(0).product_name = "w";
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Rewinding is required. Writing leaves the position at the end, so reading without it
        // would find no data.
        parcel.setDataPosition(0);
        ResultObject copy = ResultObject.CREATOR.createFromParcel(parcel);
        assertEquals(3, copy.errCode);
        assertEquals("msg", copy.errMsg);
        assertEquals("a", copy.results.get(0).app_name);
        assertEquals("w", copy.result.recommend_products.get(0).product_name);
    }

    @Test
    public void httpRequestUtilGetsAndPosts() throws Exception {
        Support.server();
        // The ads switch request gets the server's ads object back verbatim.
        assertEquals("{\"show_fb_ad\":false,\"show_admob_ad\":true}", HttpRequestUtil.doGetRequest(XWRequestFactory.ADVS_SWITCH));
        String posted = HttpRequestUtil.doPostRequest(XWRequestFactory.VERSION_UPDATE, "flag=0");
        // The server answers latestversion from its data, which holds version code 2.
        assertEquals(2, JsonUtils.getUpdateInfo(posted).product_version_code);
        // An unknown path is a 404 from the server. Both helpers then return an empty string, and
        // a null POST body is accepted.
        assertEquals("", HttpRequestUtil.doPostRequest(Support.server().baseUrl() + "/unknown", null));
        assertEquals("", HttpRequestUtil.doGetRequest(Support.server().baseUrl() + "/unknown"));
    }
}
