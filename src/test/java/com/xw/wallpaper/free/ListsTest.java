/*
 * Robolectric tests that run the list screens against the stub server from Support.server() and
 * poll with Support.waitFor until rows, toasts or spinner state appear. scrollToEndUntilToast
 * keeps scrolling inside the poll, so each new page triggers the next load until the end-of-list
 * or offline toast shows. Tests that empty the server's JSON restore it in finally, so later tests
 * see the original lists. The last test drives LoadMoreRecyclerView on a bare activity with a
 * fixed 50-row adapter.
 */
package com.xw.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xw.wallpaper.model.WallpaperInfoItem;
import com.xw.wallpaper.utils.XWPrefers;
import com.xw.wallpaper.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Recommended apps, similar wallpapers and related wallpapers against the stubs/ server; LoadMoreRecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void appsLoadPagesUntilNoMoreAndCachePageOne() throws Exception {
        Support.server();
        RecommendAppsActivity activity = Robolectric.buildActivity(RecommendAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_works_wallpaper_list);
        scrollToEndUntilToast(list, "No more");
        // Eight rows load across the pages, but only the six of page one are cached.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(6, XWPrefers.getAppList(activity).size());

        // A fresh screen already shows the cached six without waiting, and its first row matches
        // the cache.
        activity = Robolectric.buildActivity(RecommendAppsActivity.class).setup().get();
        list = activity.findViewById(R.id.user_works_wallpaper_list);
        assertEquals(6, list.getAdapter().getItemCount());
        String name = XWPrefers.getAppList(activity).get(0).app_name;
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.app_item_name)).getText().toString());
    }

    @Test
    public void appRowOpensInstalledAppElseStorePage() throws Exception {
        Support.server();
        Support.installBrowser();
        RecommendAppsActivity activity = Robolectric.buildActivity(RecommendAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_works_wallpaper_list);
        // Waits for rows to be laid out before clicking the first one.
        Support.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // While the app is not installed, the row starts a link ending with the app's id; once it
        // is installed, the row launches that package.
        assertTrue(store.getDataString().endsWith("id=com.example.app1"));

        Support.installApp("com.example.app1");
        list.getChildAt(0).performClick();
        assertEquals("com.example.app1", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void similarWallpapersLoadPagesAndOpenDetail() throws Exception {
        Support.server();
        RecommendWallpapersActivity activity = Robolectric.buildActivity(RecommendWallpapersActivity.class).setup().get();
        scrollToEndUntilToast(activity.mRecyclerView, "No more");
        // Six rows in total, of which the four on page one are cached.
        assertEquals(6, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(4, XWPrefers.getRecommendWallpapers(activity).size());

        View cell = activity.mRecyclerView.getChildAt(0);
        cell.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailPreviewActivity.class.getName(), detail.getComponent().getClassName());
        // Stub packages are numbered from 1, so adapter position 0 should open sample1.
        assertEquals("com.xw.wallpaper.sample" + (activity.mRecyclerView.getChildAdapterPosition(cell) + 1),
                ((WallpaperInfoItem) detail.getSerializableExtra("wallpaper_detail_app")).package_name);
    }

    @Test
    public void similarWallpapersOfflineLoadMoreToasts() throws Exception {
        Support.server();
        // Built only to reach the ConnectivityManager shadow; clearing its active network leaves
        // the network checks with no connection.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        shadowOf((ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecommendWallpapersActivity activity = Robolectric.buildActivity(RecommendWallpapersActivity.class).setup().get();
        scrollToEndUntilToast(activity.mRecyclerView, "Network unavailable");
        // The list stays at four rows after the offline toast.
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void emptyFirstPageStopsRefreshSpinner() throws Exception {
        JsonObject data = Support.server().data;
        JsonElement apps = data.get("apps");
        JsonElement wallpapers = data.get("wallpapers");
        // Both screens get empty first pages, and each pull must still end with the spinner off.
        data.add("apps", new JsonArray());
        data.add("wallpapers", new JsonArray());
        try {
            RecommendAppsActivity activity = Robolectric.buildActivity(RecommendAppsActivity.class).setup().get();
            pullToRefresh(activity.findViewById(R.id.user_works_swiperefresh_layout));
            pullToRefresh(Robolectric.buildActivity(RecommendWallpapersActivity.class).setup().get().mSwipeLayout);
        } finally {
            data.add("apps", apps);
            data.add("wallpapers", wallpapers);
        }
    }

    @Test
    public void detailHeaderSitsAboveRelatedRows() throws Exception {
        WallpaperDetailPreviewActivity activity = Support.openDetail("com.xw.wallpaper.sea");
        Support.waitFor(() -> activity.mRecycleView.getAdapter().getItemCount() == 3);
        // The header view is adapter item 0, ahead of the related rows.
        assertEquals(0, activity.mRecycleView.getChildAdapterPosition(activity.view));
        assertEquals(View.VISIBLE, activity.relative_wallpaper.getVisibility());
    }

    @Test
    public void loadMoreFiresOnceAtEndUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity, null);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(10, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        // An array, so the lambda can increment a captured counter.
        final int[] calls = {0};
        list.setLoadMoreListener(() -> calls[0]++);
        list.setAutoLoadMoreEnable(true);
        scrollDownAndBack(list);
        // One trigger for the first arrival at the end.
        assertEquals(1, calls[0]);
        scrollDownAndBack(list);
        // Reaching the end again before notifyMoreFinish triggers nothing.
        assertEquals(1, calls[0]);
        list.notifyMoreFinish();
        scrollDownAndBack(list);
        // notifyMoreFinish re-arms the trigger.
        assertEquals(2, calls[0]);
        list.notifyMoreFinish();
        list.setAutoLoadMoreEnable(false);
        scrollDownAndBack(list);
        // With auto load-more disabled, reaching the end no longer triggers.
        assertEquals(2, calls[0]);
    }

    private static void scrollToEndUntilToast(RecyclerView list, String toast) throws Exception {
        Support.waitFor(() -> {
            // Scrolling inside the poll lets each newly loaded page be scrolled past in turn.
            list.scrollBy(0, 100000);
            return toast.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout exposes no getter for its listener, and setRefreshing(true) does not
        // call it, so both steps are done by hand to mimic a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Support.waitFor(() -> !layout.isRefreshing());
    }

    private static void scrollDownAndBack(RecyclerView list) {
        // Runs posted main-thread work, such as layout, before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        // 100000 px is far past 50 rows of 100 px, so this always reaches the end; scrolling back
        // lets the next call reach it again.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
    }
}
