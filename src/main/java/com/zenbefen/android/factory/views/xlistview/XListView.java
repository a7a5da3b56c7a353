/*
 * A ListView whose first header is a LinearLayout kept at height 0, plus a footer holding a
 * tappable hint. onTouchEvent grows that header while the top of the list is in view. Letting go
 * past mHeaderFullHeight pins it at that height, sets mRefreshing and calls onRefresh; otherwise
 * it collapses. onScroll calls startLoadMore once the last position is visible, and mLoading then
 * blocks repeats. The caller must end each round with stopRefresh or stopLoadMore. The list is its
 * own scroll listener and passes every event on to the listener given through setOnScrollListener.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and a load-more footer. Pulling the header past
 * its full height and letting go calls onRefresh; reaching the last row, or tapping the
 * footer, calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The finger's movement is divided by this before it changes the header height. For example, a
     * 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;

    private LinearLayout mHeader;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Threshold and resting height: a release above it starts a refresh, and the header is then
     * held at exactly this height until stopRefresh.
     */
    private int mHeaderFullHeight;

    private LinearLayout mFooter;
    private TextView mFooterHint;
    /**
     * Spacer header created lazily by init; once added it stays, and later calls only resize it.
     */
    private View mTopSpace;
    /**
     * True when built with an AttributeSet, as from a layout; init only uses the spacer header in
     * that case.
     */
    private final boolean mInLayout;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    /**
     * -1 means no drag is being tracked; it is reset on up and cancel so the next drag starts from
     * a fresh point.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInLayout = attrs != null;
        mHeaderFullHeight = Util.toDip(60);

        // header: hint, progress and last refresh time; kept at height 0 until pulled
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeader.addView(mHeaderProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextSize(13);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(11);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(-2, -2);
        textsParams.leftMargin = Util.toDip(8);
        mHeader.addView(texts, textsParams);
        // Height 0 hides the header until pulled. setHeaderHeight casts these params to
        // AbsListView.LayoutParams, so they must stay that type.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
        // The header is added first, so position 0 is the header, and getFirstVisiblePosition() ==
        // 0 means it is in view.
        addHeaderView(mHeader, null, false);

        // footer: a tappable "load more" line, hidden while load-more is off
        mFooter = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setTextSize(13);
        mFooterHint.setTextColor(Color.GRAY);
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(View.GONE);
        mFooter.addView(mFooterHint, new LinearLayout.LayoutParams(-1, Util.toDip(45)));
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer row is always present and only its hint is hidden, so getFooterViewsCount
        // counts it even while load-more is off.
        addFooterView(mFooter, null, false);

        // Goes to super because the overridden setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    /**
     * Sets the space kept above and below the rows in px, e.g. under a column bar laid over
     * the list.
     */
    public void init(int top, int bottom) {
        // Example: init(120, 0) on a list from a layout adds or resizes a 120 px spacer row and
        // sets the top padding to 0. init(120, 40) sets a top padding of 120 and a bottom padding
        // of 40 instead.
        if (top > 0 && bottom == 0 && mInLayout) {
            // a page's list under a column bar with nothing below (the live programme days) keeps
            // the space above as its second header row: those pages count two header rows
            if (mTopSpace == null) {
                mTopSpace = new View(getContext());
                addHeaderView(mTopSpace, null, false);
            }
            mTopSpace.setLayoutParams(new AbsListView.LayoutParams(-1, top));
            top = 0;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        // Lets rows scroll into the padding rather than being clipped at it.
        setClipToPadding(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            // Turning pull-refresh off also ends any refresh in progress and collapses the header.
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Clears a pending load, so a later scroll can call onLoadMore again.
        mLoading = false;
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Shows the header as refreshing at the given height in px, without calling onRefresh. */
    public void showRefreshProgress(int height) {
        // While mRefreshing is set, pulling and startLoadMore do nothing until stopRefresh.
        mRefreshing = true;
        setHeaderHeight(height);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText("正在刷新...");
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Must be called when a load ends; until then startLoadMore returns at once and the footer
        // keeps its loading text.
        mLoading = false;
        mFooterHint.setText("查看更多");
    }

    /** time is in milliseconds as text; other text is shown as it is. */
    public void setRefreshTime(String time) {
        if (Util.isEmpty(time)) {
            mHeaderTime.setVisibility(View.GONE);
            return;
        }
        String text;
        try {
            // Digits are read as epoch milliseconds and shown as month-day hour:minute.
            // Non-numeric text, or a number too large for a long, throws NumberFormatException and
            // is shown unchanged.
            text = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            text = time;
        }
        mHeaderTime.setText("最后更新：" + text);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // the list keeps listening itself for load-more and passes the events on
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no tracked down, for example one that arrived after a cancel, starts
                // from here with a delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                // The header reacts only at the top of the list, and only when it is already open
                // or the finger moves down. An upward move then shrinks an open header, which
                // setHeaderHeight clamps at 0.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // Example: height 30 and deltaY 18 give 30 + 10 = 40.
                    setHeaderHeight((int) (height + deltaY / PULL_RATIO));
                    mHeaderHint.setText(mHeader.getLayoutParams().height > mHeaderFullHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned to the header while it grows.
                    setSelection(0);
                    // Consumes the move so the list does not scroll as well.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // On release, an open header either starts a refresh at full height or collapses.
                // If pull-refresh was turned off in between, it always collapses.
                if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
                    if (mPullRefreshEnable && mHeader.getLayoutParams().height > mHeaderFullHeight) {
                        showRefreshProgress(mHeaderFullHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // some rows shown and the footer reached
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Example: total 23 is 1 header, 21 rows and 1 footer; first 15 plus visible 8 gives 23 >=
        // 23, so a load starts. An empty list never starts one. This runs on every scroll
        // callback, and startLoadMore's guards stop repeats.
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // Returns while load-more is off, a load is pending or a refresh runs.
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(height, 0);
        mHeader.setLayoutParams(lp);
    }
}
