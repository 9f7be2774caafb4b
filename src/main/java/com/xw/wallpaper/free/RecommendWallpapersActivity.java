/*
 * Shows recommended wallpapers in a two-column grid with pull-to-refresh and automatic loading of
 * more pages. The grid starts from the copy cached in preferences, and onCreate requests page 1
 * from the network. Replies go to onResponseSuccessed, which ignores other APIs and then replaces
 * the list for page 1, appends later pages, and stops auto-loading at the first empty later page.
 * Refresh and load-more check the network first and show a message instead of sending a request
 * when it is down.
 */
package com.xw.wallpaper.free;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xw.wallpaper.adapter.ImageAdapter;
import com.xw.wallpaper.model.WallpaperInfoItem;
import com.xw.wallpaper.request.XWRequestFactory;
import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.JsonUtils;
import com.xw.wallpaper.utils.XWPrefers;
import com.xw.wallpaper.view.GridSpacingItemDecoration;
import com.xw.wallpaper.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class RecommendWallpapersActivity extends BaseTitleActivity {

    ArrayList<WallpaperInfoItem> appInfos = new ArrayList<WallpaperInfoItem>();
    SwipeRefreshLayout mSwipeLayout;
    LoadMoreRecyclerView mRecyclerView;
    ImageAdapter adapter;
    /**
     * Next page to request: reset to 1 by refresh and raised after each non-empty reply, so
     * replies are numbered 1, 2, 3 and so on.
     */
    private int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton();
        iv_gift.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
        tv_title.setText(dl.getString("similar_wallpapers"));
        // Cached wallpapers fill the grid before the network replies; a successful first page
        // later replaces them.
        appInfos = XWPrefers.getRecommendWallpapers(context);
        // Each cell is half the screen width after 24 dp is taken off, and 1.5 times as tall, e.g.
        // a 1080 px screen where 24 dp is 72 px gives (1080-72)/2 = 504 wide by 756 high.
        int width = (mDm.widthPixels - CommUtils.dip2px(context, 24)) / 2;
        adapter = new ImageAdapter(context, appInfos, width, (int) (1.5 * width));
        // Needs mRecyclerView already bound by initView, because it is used here with no null
        // check.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHeaderEnable(false);
        XWRequestFactory.launchRequestRecommendWallpapers(context, pager, this, getPackageName());
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(dl.getLayout("recommend_wallpapers_activity"));
    }

    @Override
    protected void initView() {
        super.initView();
        mSwipeLayout = (SwipeRefreshLayout) findViewById(dl.getId("recommend_wallpaper_swiperefresh"));
        mRecyclerView = (LoadMoreRecyclerView) findViewById(dl.getId("recommend_wallpaper_list"));
        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        mSwipeLayout.setColorSchemeResources(dl.getColor("btn_normal_bg"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once; without that it would keep
                // spinning, since no reply would ever arrive to stop it.
                if (CommUtils.isNetworkAvailable(context)) {
                    pager = 1;
                    XWRequestFactory.launchRequestRecommendWallpapers(context, pager, RecommendWallpapersActivity.this, getPackageName());
                } else {
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(context, dl.getString("network_unavailable"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!CommUtils.isNetworkAvailable(context)) {
                    // The footer is finished even though nothing was requested, so the list can
                    // trigger load-more again later.
                    mRecyclerView.notifyMoreFinish();
                    Toast.makeText(context, dl.getString("network_unavailable"), Toast.LENGTH_SHORT).show();
                } else {
                    XWRequestFactory.launchRequestRecommendWallpapers(context, pager, RecommendWallpapersActivity.this, getPackageName());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            mRecyclerView.notifyModifyDataSet();
        }
    }

    @Override
    public void onResponseSuccessed(String apiName, String data) {
        super.onResponseSuccessed(apiName, data);
        // Replies from other APIs are ignored, so only recommended-wallpaper responses change the
        // list or the page counter.
        if (apiName.contains(XWRequestFactory.RECOMMEND_WALLPAPERS_URL)) {
            ArrayList<WallpaperInfoItem> apps = JsonUtils.getRecommendWallpapers(data);
            if (apps != null && apps.size() > 0) {
                // Only page 1 replaces the list and is written to preferences; later pages are
                // appended in memory only.
                if (pager == 1) {
                    appInfos = apps;
                    XWPrefers.saveRecommendWallpapers(context, appInfos);
                    mSwipeLayout.setRefreshing(false);
                } else {
                    appInfos.addAll(apps);
                }
                adapter.setAppList(appInfos);
                mRecyclerView.notifyModifyDataSet();
                mRecyclerView.notifyMoreFinish();
                pager++;
            } else if (pager > 1) {
                mRecyclerView.notifyMoreFinish();
                mRecyclerView.setAutoLoadMoreEnable(false);
                Toast.makeText(context, dl.getString("no_more"), Toast.LENGTH_SHORT).show();
            } else {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResponseFailed(String apiName) {
        super.onResponseFailed(apiName);
        // Both indicators are reset because a failure may come from either a refresh or a
        // load-more, and the page counter is left for a retry.
        mRecyclerView.notifyMoreFinish();
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iv_back) {
        }
    }
}
