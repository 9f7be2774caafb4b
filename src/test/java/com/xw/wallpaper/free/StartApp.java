/*
 * Starts the loopback stub server, builds and starts MainActivity under Robolectric, waits until
 * the activity has filled updateInfo from the version request, then prints the received version
 * code and the visible view tree. The server must be pointed at first, because the activity's
 * requests read XWRequestFactory's URL fields.
 */
package com.xw.wallpaper.free;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.wallpaper.request.XWRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): opens the launcher under Robolectric and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + Support.server().baseUrl());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor idles the main looper between checks, so posted callbacks run. It fails after 10
        // s if updateInfo stays null.
        Support.waitFor(() -> activity.updateInfo != null);
        System.out.println("latest version code from " + XWRequestFactory.VERSION_UPDATE + ": "
                + activity.updateInfo.product_version_code);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id have a negative id and print no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
