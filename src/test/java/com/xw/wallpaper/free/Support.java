package com.xw.wallpaper.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.xw.wallpaper.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test helpers: the stubs/ server on loopback, waiting for background work, fake installed apps. */
public final class Support {
    private static StubServer server;

    /** Starts the stubs/ server once and points XWRequestFactory's URL fields at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        server.pointApp();
        return server;
    }

    /** Runs the main looper until the condition holds (background HTTP included), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Lets an ACTION_VIEW of http(s) links resolve, as a browser or store app would. */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
