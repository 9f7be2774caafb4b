/*
 * Lists recommended apps in a paged, pull-to-refresh list, starting from the copy cached in
 * preferences. Each request passes the current page number and delivers its reply to
 * onResponseSuccessed or onResponseFailed. A successful first page replaces the list and refreshes
 * the cache, later pages are appended, and an empty later page turns auto-loading off. A Facebook
 * banner, once loaded, is placed as the list's header.
 */
package com.xw.wallpaper.free;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.xw.wallpaper.adapter.AppListAdapter;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.request.XWRequestFactory;
import com.xw.wallpaper.utils.JsonUtils;
import com.xw.wallpaper.utils.XWPrefers;
import com.xw.wallpaper.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class RecommendAppsActivity extends BaseTitleActivity implements AdListener {
    private LoadMoreRecyclerView mRvFootRefresh;
    private AdView adView = null;
    private SwipeRefreshLayout mSrlHeadRefresh;
    /**
     * Number of the next page to request: 1 at start and after a pull-to-refresh, raised by one
     * after each non-empty reply, e.g. once page 1 arrives a load-more asks for page 2.
     */
    private int pager = 1;
    private ArrayList<AppInfoItem> mAppinfos = null;
    private AppListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_gift.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
        tv_title.setText(dl.getString("more_apps"));
        setBackButton();
        XWRequestFactory.launchRequestRecommendApps(context, pager, this);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(dl.getLayout("more_apps_activity"));
    }

    private void addFaceBookAdv() {
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(this);
        adView.loadAd();
    }

    private void addGoogleAdv() {
    }


    @Override
    protected void initView() {
        super.initView();
        mSrlHeadRefresh = (SwipeRefreshLayout) findViewById(dl.getId("user_works_swiperefresh_layout"));
        mRvFootRefresh = (LoadMoreRecyclerView) findViewById(dl.getId("user_works_wallpaper_list"));
        addGoogleAdv();
        // The cached list is shown at once, before the page-1 request from onCreate replies, so
        // the screen is not empty while that request is in flight.
        mAppinfos = XWPrefers.getAppList(context);
        adapter = new AppListAdapter(context, mAppinfos);
        mRvFootRefresh.setAdapter(adapter);
        if(mAppinfos != null && mAppinfos.size() > 0) {
            mRvFootRefresh.notifyModifyDataSet();
            mRvFootRefresh.notifyMoreFinish();
        }
        mRvFootRefresh.setHeaderEnable(true);
        mRvFootRefresh.setAutoLoadMoreEnable(true);
        mRvFootRefresh.setLayoutManager(new LinearLayoutManager(context));
        mSrlHeadRefresh.setColorSchemeResources(dl.getColor("btn_normal_bg"));
    }


    @Override
    protected void initListener() {
        super.initListener();
        mSrlHeadRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so the reply is handled as page 1 and replaces the list
                // instead of appending to it.
                pager = 1;
                XWRequestFactory.launchRequestRecommendApps(context, pager, RecommendAppsActivity.this);
            }
        });

        mRvFootRefresh.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current page without changing it; the counter is raised only when a
                // reply with items arrives.
                XWRequestFactory.launchRequestRecommendApps(context, pager, RecommendAppsActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            mRvFootRefresh.notifyModifyDataSet();
        }
    }

    @Override
    public void onResponseSuccessed(String apiName, String data) {
        super.onResponseSuccessed(apiName, data);
        ArrayList<AppInfoItem> apps = JsonUtils.getRecommendApps(data);
        if (apps != null && apps.size() > 0) {
            // Only page 1 is written to preferences, so the cache holds the first page and never
            // the appended pages.
            if (pager == 1) {
                mAppinfos = apps;
                XWPrefers.saveAppList(context, mAppinfos);
                mSrlHeadRefresh.setRefreshing(false);
            } else {
                // Safe to append because pager exceeds 1 only after a page-1 reply has set
                // mAppinfos to a non-empty list.
                mAppinfos.addAll(apps);
            }
            adapter.setAppList(mAppinfos);
            mRvFootRefresh.notifyModifyDataSet();
            mRvFootRefresh.notifyMoreFinish();
            pager++;
        } else if (pager > 1) {
            mRvFootRefresh.notifyMoreFinish();
            mRvFootRefresh.setAutoLoadMoreEnable(false);
            Toast.makeText(context, dl.getString("no_more"), Toast.LENGTH_SHORT).show();
        } else {
            // An empty first page keeps the cached list on screen and only stops the refresh
            // spinner.
            mSrlHeadRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResponseFailed(String apiName) {
        super.onResponseFailed(apiName);
        // Only the refresh spinner is reset here; the page counter stays the same, so the next
        // load-more retries the same page.
        mSrlHeadRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iv_back) {
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        addGoogleAdv();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The loaded banner becomes the list header, which initView enabled with
        // setHeaderEnable(true).
        mRvFootRefresh.setHeaderView(adView);
        mRvFootRefresh.notifyModifyDataSet();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
