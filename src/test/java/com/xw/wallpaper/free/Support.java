package com.xw.wallpaper.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.xw.wallpaper.model.WallpaperInfoItem;
import com.xw.wallpaper.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test helpers: the stubs/ server on loopback, waiting for background work, fake installed apps. */
public final class Support {
    /**
     * Static, so one server is shared by every test in the JVM. Nothing here stops it.
     */
    private static StubServer server;

    /** Starts the stubs/ server once and points XWRequestFactory's URL fields at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // Runs on every call, not just the first. retarget only swaps the scheme and host, so URLs
        // that already point at the server stay the same.
        server.pointApp();
        return server;
    }

    /** Runs the main looper until the condition holds (background HTTP included), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs pending main-thread tasks, such as download callbacks, before each check. So
            // waitFor(() -> true) drains the looper exactly once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives background threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** Opens the detail screen for the wallpaper, as the lists hand it on. */
    public static WallpaperDetailPreviewActivity openDetail(WallpaperInfoItem item) {
        return Robolectric.buildActivity(WallpaperDetailPreviewActivity.class,
                new Intent().putExtra("wallpaper_detail_app", item)).setup().get();
    }

    /** Opens the detail screen for a wallpaper the server does not list, with the server running. */
    public static WallpaperDetailPreviewActivity openDetail(String packageName) throws Exception {
        // Started first, so the screen's requests reach the loopback server.
        server();
        WallpaperInfoItem item = new WallpaperInfoItem();
        item.product_name = "Sea";
        item.package_name = packageName;
        return openDetail(item);
    }

    /** Registers an activity of another app for the action (and data schemes), so the intent resolves. */
    public static void handle(String action, String... schemes) {
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity intents only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        // The activity is registered before its filter, so the filter has a component to attach
        // to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    /** Lets http(s) links resolve, as a browser or the store app would. */
    public static void installBrowser() {
        handle(Intent.ACTION_VIEW, "https", "http");
    }

    /** Installs another app with a launcher activity. */
    public static void installApp(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
