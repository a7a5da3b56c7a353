/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and lays a centered spinner, an empty text and a
 * failure text over it. Every request for data goes through the listener's onLoadMore: a
 * pull-down, startRefresh or a tap on the failure text passes true, and scrolling to the last row
 * with load-more enabled passes false. The mLoadingMore flag stops repeat requests until
 * stopRefresh, showEmpty, showFailure, refresh or setPullLoadEnable clears it. The caller then
 * reports the outcome with showData, showEmpty or showFailure, which choose the overlay to show. A
 * header view can be set before or after the adapter.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A paged RecyclerView (vertical LinearLayoutManager by default) inside a SwipeRefreshLayout,
 * with loading, empty and failure (tap to retry) views laid over it. Pulling down asks the
 * listener for the first page; with load-more on, reaching the last row asks for the next.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    /**
     * Its refreshing state also blocks load-more while a first-page request runs.
     */
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private TextView mEmptyView;
    private TextView mFailureView;

    private BaseSimpleRecycleAdapter mAdapter;
    private RecyclerDataLoadListener mListener;
    private View mHeaderView;
    private boolean mPullLoadEnable;
    /**
     * True from a next-page request until it is cleared, so scroll events in between do not ask
     * again.
     */
    private boolean mLoadingMore;

    public RecyclerViewLayout(Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        // Load-more only checks LinearLayoutManager and its subclasses, such as GridLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the guards in checkLoadMore keep this from
                // requesting repeatedly.
                checkLoadMore();
            }
        });
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(-1, -1));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Added first, so the overlays added after it draw above the list.
        addView(mRefreshLayout, new LayoutParams(-1, -1));

        ProgressBar progressBar = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(-2, -2, Gravity.CENTER);
        addView(progressBar, progressParams);
        mLoadingView = progressBar;
        mLoadingView.setVisibility(GONE);

        // not clickable, so a pull on the empty view still reaches the list below
        mEmptyView = newHintText(context, "暂无数据");
        // This text is not clickable, so a pull on it still reaches the list; the failure text
        // below is tappable to retry.
        mFailureView = newHintText(context, context.getString(com.zenbefen.android.factory.compbase.R.string.loading_failure));
        mFailureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showLoading hides the failure text and shows the spinner before the first page
                // is asked for again.
                showLoading();
                refresh();
            }
        });
    }

    private TextView newHintText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(Util.toDip(20), Util.toDip(20), Util.toDip(20), Util.toDip(20));
        tv.setVisibility(GONE);
        // Each hint is content-sized and centered, and starts hidden.
        addView(tv, new LayoutParams(-2, -2, Gravity.CENTER));
        return tv;
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        mListener = listener;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        mAdapter = adapter;
        // A header given before the adapter is handed over here, so the call order does not
        // matter.
        if (adapter != null && mHeaderView != null) {
            adapter.setHeaderView(mHeaderView);
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return mAdapter;
    }

    /** A view shown above the rows, full width in a grid too. */
    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mAdapter != null) {
            mAdapter.setHeaderView(view);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header only when the adapter has one; it then takes every
                    // span. With 3 spans the header spans 3 and each row spans 1.
                    boolean header = position == 0 && mAdapter != null && mAdapter.hasHeaderView();
                    return header ? grid.getSpanCount() : 1;
                }
            });
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    /** Text of the empty view. */
    public void setEmpty_tip(String tip) {
        mEmptyView.setText(tip);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Also clears an in-flight request, so the new setting starts fresh.
        mLoadingMore = false;
    }

    public void showLoading() {
        mEmptyView.setVisibility(GONE);
        mFailureView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showData(boolean stopRefresh) {
        mLoadingView.setVisibility(GONE);
        mFailureView.setVisibility(GONE);
        // The empty text shows whenever there is no adapter or no data row, even after a load that
        // succeeded.
        mEmptyView.setVisibility(mAdapter == null || mAdapter.isEmpty() ? VISIBLE : GONE);
        if (stopRefresh) {
            stopRefresh();
        }
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        mLoadingView.setVisibility(GONE);
        mFailureView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
    }

    /** Rows already shown stay; with none the failure view is shown. */
    @Override
    public void showFailure() {
        stopRefresh();
        mLoadingView.setVisibility(GONE);
        // A failed next-page load over 20 shown rows leaves them visible; only a list with no rows
        // gets the failure text.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyView.setVisibility(GONE);
            mFailureView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void stopRefresh() {
        mRefreshLayout.setRefreshing(false);
        // Clearing the flag lets the next time the list reaches the bottom ask again.
        mLoadingMore = false;
    }

    /** Shows the pull-down spinner and asks for the first page. */
    public void startRefresh() {
        mRefreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        // A first-page request overrides any next-page request in flight.
        mLoadingMore = false;
        if (mListener != null) {
            mListener.onLoadMore(this, true);
        } else {
            // With no listener nothing will stop the spinner later, so it stops here at once.
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void checkLoadMore() {
        // Asks only when load-more is enabled, nothing is in flight, no refresh runs, a listener
        // and an adapter exist, and there is at least one data row.
        if (!mPullLoadEnable || mLoadingMore || mRefreshLayout.isRefreshing() || mListener == null
                || mAdapter == null || mAdapter.getAdapterItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
            // The flag is set before the call, so a scroll the listener causes at once cannot send
            // a second request.
            mLoadingMore = true;
            mListener.onLoadMore(this, false);
        }
    }
}
