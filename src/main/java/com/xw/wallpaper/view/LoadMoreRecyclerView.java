/*
 * A RecyclerView that wraps any adapter it is given in HeaderAdapter, which can put one header
 * view at position 0 and shift every inner position by one. When a downward scroll reveals the
 * last item, it calls LoadMoreListener.onLoadMore. mIsLoadingMore blocks further calls until the
 * owner calls notifyMoreFinish, so the owner has to call it after each load, even a failed one, or
 * loading stops for good. The header switches are read live, so changing them takes effect once
 * the list is refreshed through notifyModifyDataSet.
 */
package com.xw.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持头部View和滑到底部自动加载更多的RecyclerView
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Inner adapters must not use -1 as a view type, or their rows would be built as the header.
     */
    private static final int TYPE_HEADER = -1;

    private boolean mIsHeaderEnable = false;
    private boolean mIsAutoLoadMore = false;
    private boolean mIsLoadingMore = false;
    private View mHeaderView;
    private LoadMoreListener mListener;
    private HeaderAdapter mHeaderAdapter;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只在向下滑动时检查是否到底
                if (dy <= 0 || mListener == null || !mIsAutoLoadMore || mIsLoadingMore || mHeaderAdapter == null
                        || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // The count includes the header: a header plus 10 items gives 11, so loading
                // starts when position 10 is visible. The check last >= 0 stops an empty list,
                // where -1 would equal 0 - 1, from triggering a load.
                if (last >= 0 && last == mHeaderAdapter.getItemCount() - 1) {
                    // The flag is set before the listener is called, so further scroll events
                    // during the load do not fire it again.
                    mIsLoadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper, and null clears the list. Changes reach the list through
        // notifyModifyDataSet on this wrapper.
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    public void setHeaderEnable(boolean enable) {
        mIsHeaderEnable = enable;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMore) {
        mIsAutoLoadMore = autoLoadMore;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    /** 数据变化后刷新列表 */
    public void notifyModifyDataSet() {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /** 加载更多结束, 允许下一次加载 */
    public void notifyMoreFinish() {
        mIsLoadingMore = false;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        HeaderAdapter(Adapter inner) {
            mInner = inner;
        }

        private int headerCount() {
            // When the header is enabled but no view is set, the count is 0, so onCreateViewHolder
            // never sees TYPE_HEADER with a null view.
            return mIsHeaderEnable && mHeaderView != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // With the header on, position 3 takes the inner adapter's view type for position 2.
            return position < headerCount() ? TYPE_HEADER : mInner.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // The one header view is reused; a view can have only one parent, so it is removed
                // from any old parent before a new holder wraps it.
                if (mHeaderView.getParent() != null) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                return new ViewHolder(mHeaderView) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header holder needs no binding, and the inner adapter sees positions without the
            // header offset.
            if (position >= headerCount()) {
                mInner.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public int getItemCount() {
            return headerCount() + mInner.getItemCount();
        }
    }
}
