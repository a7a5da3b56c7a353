/*
 * Stacks a paged XListView under full-size state views (loading, failure, empty, and a login
 * prompt made on demand), each inset by mTop and mBottom so it covers only the list area. A
 * refresh from firstLoad, the list's pull-down, a failure tap or a new sub-tag calls
 * DataLoadListener.onLoadMore(this, true). The list's load-more calls it with false. The caller
 * then reports back through showData, showFailure or showEmpty, which switch the views by whether
 * the adapter has rows. The list can also carry one replaceable header, one card header and a
 * pinned bar of second-level tags that pushes the list's start down.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * One paged list page: an XListView with a loading view, a failure view (tap to retry), an
 * empty view and an optional login prompt laid over it. Pull-down and load-more go to the
 * DataLoadListener set with setListLoadCall.
 */
public class ListViewLayout extends RelativeLayout implements DataListView {

    /** Called from the login prompt's button. */
    public interface ILogin {
        void goLogin();
    }

    /**
     * Height of the sub-tag bar, passed through Util.toDip; the list's top inset grows by the
     * result while the bar is shown.
     */
    private static final int SUB_TAG_BAR_HEIGHT = 40;

    private XListView mListView;
    private LinearLayout mRequestLayout;
    private LinearLayout mFailureLayout;
    private LinearLayout mEmptyLayout;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private LinearLayout mLoginLayout;

    private DataListAdapter mAdapter;
    private DataLoadListener mListener;
    private View mHeaderView;
    private View mCardView;
    private LinearLayout mCardLayout;
    private HorizontalScrollView mSubTagBar;

    /**
     * Insets in px. They give each state layout its margins when it is created, and the list is
     * re-inited with them. State layouts made earlier keep the margins they got then.
     */
    private int mTop;
    private int mBottom;
    private int mIndex;
    private boolean mIsLocal;
    /**
     * Set by firstLoad and showData; firstLoad skips a load only while this is true and the
     * adapter has rows.
     */
    private boolean mLoaded;
    private boolean mHasNewMsg;
    private TabData mTab;
    private TagBean mSubTag;
    private Map<String, String> module_data;

    public ListViewLayout(Context context, AttributeSet attrs) {
        // No insets.
        this(context, attrs, 0, 0);
    }

    /** top and bottom: space in px kept free above and below the list, e.g. for a column bar. */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom) {
        super(context, attrs);
        mTop = top;
        mBottom = bottom;
        // Must run after mTop and mBottom are set, because the list init and the state-layout
        // margins read them.
        initViews(context);
    }

    /** As above; pullRefresh turns the list's pull-down refresh on or off. */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom, boolean pullRefresh,
                          Map<String, String> module_data) {
        this(context, attrs, top, bottom);
        this.module_data = module_data;
        // mListView already exists here because the delegated constructor built it.
        mListView.setPullRefreshEnable(pullRefresh);
    }

    private void initViews(Context context) {
        mListView = new XListView(context);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDividerHeight(0);
        mListView.init(mTop, mBottom);
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                ListViewLayout.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                if (mListener != null) {
                    // false marks a next-page load; onRefresh passes true for the first page.
                    mListener.onLoadMore(ListViewLayout.this, false);
                }
            }
        });
        // Added first, so the state layouts added after it draw above it.
        addView(mListView, new LayoutParams(-1, -1));

        // Child order is list, loading, failure, empty, and later the login prompt, each drawn
        // over the ones before.
        mRequestLayout = newStateLayout(context);
        mRequestLayout.addView(new ProgressBar(context));
        mRequestLayout.addView(newHintText(context, "加载中..."));

        mFailureLayout = newStateLayout(context);
        mFailureLayout.addView(newHintText(context, context.getString(com.zenbefen.android.factory.compbase.R.string.loading_failure)));
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showLoading hides the failure and empty views before the request goes out again.
                showLoading();
                onRefresh();
            }
        });

        // not clickable, so a pull on the empty view still reaches the list below
        mEmptyLayout = newStateLayout(context);
        mEmptyImage = new ImageView(context);
        // Hidden until setEmptyHeadImage or setEmptyImage gives it a picture.
        mEmptyImage.setVisibility(GONE);
        mEmptyLayout.addView(mEmptyImage);
        mEmptyText = newHintText(context, "暂无数据");
        mEmptyLayout.addView(mEmptyText);
    }

    /**
     * Each state layout fills this view apart from the current top and bottom insets, starts
     * hidden and is added at once.
     */
    private LinearLayout newStateLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(-1, -1);
        lp.topMargin = mTop;
        lp.bottomMargin = mBottom;
        addView(layout, lp);
        return layout;
    }

    private TextView newHintText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, Util.toDip(10), 0, 0);
        return tv;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public XListView getListView() {
        return mListView;
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            // The adapter is handed this page before the list gets it; a null adapter is still
            // passed on to the list.
            adapter.setListView(this);
        }
        mListView.setAdapter(adapter);
    }

    @Override
    public void setListLoadCall(DataLoadListener listener) {
        mListener = listener;
    }

    /** Loads the first page the first time it is called, or again while the list is empty. */
    @Override
    public void firstLoad() {
        // Example: on the first call mLoaded is false, so the first page loads. After showData
        // with 5 rows, a second call returns at once. If the adapter has since emptied, it loads
        // again.
        if (mLoaded && mAdapter != null && !mAdapter.isEmpty()) {
            return;
        }
        mLoaded = true;
        showLoading();
        onRefresh();
    }

    /** Asks the listener for the first page again. */
    public void onRefresh() {
        if (mListener != null) {
            mListener.onLoadMore(this, true);
        }
    }

    /**
     * The list's own visibility is left as it is; the loading view covers it.
     */
    private void showLoading() {
        Util.setVisibility(mFailureLayout, GONE);
        Util.setVisibility(mEmptyLayout, GONE);
        Util.setVisibility(mRequestLayout, VISIBLE);
    }

    @Override
    public void showData(boolean stopRefresh) {
        mLoaded = true;
        Util.setVisibility(mRequestLayout, GONE);
        Util.setVisibility(mFailureLayout, GONE);
        Util.setVisibility(mListView, VISIBLE);
        // The empty view lies over the still-visible list when there is no adapter or it has no
        // rows.
        Util.setVisibility(mEmptyLayout, mAdapter == null || mAdapter.isEmpty() ? VISIBLE : GONE);
        if (stopRefresh) {
            stopRefresh();
        }
    }

    public void showEmpty() {
        if (mAdapter != null) {
            // Clearing first makes showData find the adapter empty and show the empty view.
            mAdapter.clearData();
        }
        showData(true);
    }

    /** Rows already shown stay; with none the failure view is shown. */
    @Override
    public void showFailure() {
        // Stopped in every case, so the pull header and the load-more footer settle even when rows
        // remain.
        stopRefresh();
        Util.setVisibility(mRequestLayout, GONE);
        // With rows present, the failure view stays hidden and the old rows stay visible.
        if (mAdapter == null || mAdapter.isEmpty()) {
            Util.setVisibility(mEmptyLayout, GONE);
            Util.setVisibility(mFailureLayout, VISIBLE);
        }
    }

    @Override
    public void stopRefresh() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /** Ends the refresh; showList also brings the rows (or the empty view) back. */
    public void stopListRefresh(boolean showList) {
        if (showList) {
            showData(true);
        } else {
            stopRefresh();
        }
    }

    @Override
    public void showRefreshProgress(int height) {
        mListView.showRefreshProgress(height);
    }

    @Override
    public void setRefreshTime(String time) {
        mListView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Passes the current time in milliseconds as decimal text.
        mListView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable, boolean tellEnd) {
        // tellEnd has no effect here; only enable reaches the list.
        setPullLoadEnable(enable);
    }

    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    public void setSelection(int position) {
        mListView.setSelection(position);
    }

    /** Space between rows in px. */
    public void setDividerPadding(int padding) {
        mListView.setDividerHeight(padding);
    }

    /** Background colour of the page and its list. */
    public void setModeBg(int color) {
        setBackgroundColor(color);
        mListView.setBackgroundColor(color);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
        mEmptyText.setVisibility(VISIBLE);
    }

    /** color like "#999999". */
    public void setEmptyTextColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException on a malformed string, which lands
            // here.
            mEmptyText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            // keeps the default grey
        }
    }

    /** Icon shown above the empty text. */
    public void setEmptyHeadImage(int resId) {
        // The empty text's visibility is left unchanged.
        mEmptyImage.setImageResource(resId);
        mEmptyImage.setVisibility(VISIBLE);
    }

    /** A picture that carries its own "no data" text; it replaces the empty text. */
    @Override
    public void setEmptyImage(int resId) {
        setEmptyHeadImage(resId);
        mEmptyText.setVisibility(GONE);
    }

    /** Replaces the first list header (e.g. a slider). */
    public void setHeaderView(View view) {
        // The previous header is removed first, so this method keeps at most one header in the
        // list.
        if (mHeaderView != null) {
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = view;
        if (view != null) {
            mListView.addHeaderView(view);
        }
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    /** Adds a card header (e.g. a module grid) after the first; addSpace leaves 10dp below it. */
    public void setCardHeaderView(View view, boolean addSpace) {
        // Clearing first means a null view simply removes the card.
        removeCardHeaderView();
        if (view == null) {
            return;
        }
        mCardView = view;
        mCardLayout = new LinearLayout(getContext());
        mCardLayout.setOrientation(LinearLayout.VERTICAL);
        // The card is wrapped so the spacer can sit under it; the wrapper is what the list holds,
        // so removal goes through mCardLayout.
        mCardLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));
        if (addSpace) {
            mCardLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(-1, Util.toDip(10)));
        }
        // Headers are appended, so the card sits below the main header only if setHeaderView ran
        // before this.
        mListView.addHeaderView(mCardLayout);
    }

    @Override
    public View getCardView() {
        return mCardView;
    }

    public void removeCardHeaderView() {
        if (mCardLayout != null) {
            mListView.removeHeaderView(mCardLayout);
            // Emptying the wrapper frees the card from its parent, so the same view can be wrapped
            // and added again.
            mCardLayout.removeAllViews();
        }
        mCardLayout = null;
        mCardView = null;
    }

    /**
     * Pins a bar of second-level columns at top px, above a list that then starts below it;
     * choosing one reloads the list. The first is chosen at the start.
     */
    @Override
    public void setSubTagDates(List subTags, int top, int bottom) {
        // The old bar is removed first, which also re-inits the list with the old insets before
        // they are overwritten.
        removeSecondHeaderView();
        // With null or no tags, any old bar is gone and nothing new is shown.
        if (subTags == null || subTags.isEmpty()) {
            return;
        }
        // Kept so removeSecondHeaderView can put the list back at these insets.
        mTop = top;
        mBottom = bottom;
        final LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < subTags.size(); i++) {
            final TagBean tag = (TagBean) subTags.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(tag.getName());
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag already chosen neither recolours nor reloads.
                    if (tag == mSubTag) {
                        return;
                    }
                    selectSubTag(row, v, tag);
                    // The pull progress shows 60 units tall before the reload request goes out.
                    showRefreshProgress(Util.toDip(60));
                    onRefresh();
                }
            });
            row.addView(tv, new LinearLayout.LayoutParams(-2, -1));
        }
        mSubTagBar = new HorizontalScrollView(getContext());
        mSubTagBar.setHorizontalScrollBarEnabled(false);
        mSubTagBar.setBackgroundColor(Color.WHITE);
        mSubTagBar.addView(row, new ViewGroup.LayoutParams(-2, -1));
        LayoutParams lp = new LayoutParams(-1, Util.toDip(SUB_TAG_BAR_HEIGHT));
        lp.topMargin = top;
        addView(mSubTagBar, lp);
        // Example: with top 100 and Util.toDip(40) returning 120, the list starts at 220, just
        // under the bar.
        mListView.init(top + Util.toDip(SUB_TAG_BAR_HEIGHT), bottom);
        // The first tag is marked chosen without a reload; the caller still starts the first load.
        selectSubTag(row, row.getChildAt(0), (TagBean) subTags.get(0));
    }

    private void selectSubTag(LinearLayout row, View chosen, TagBean tag) {
        mSubTag = tag;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tv = (TextView) row.getChildAt(i);
            // Views are compared by identity: the chosen one turns red and every other one dark
            // grey.
            tv.setTextColor(tv == chosen ? Color.parseColor("#ef4850") : Color.parseColor("#333333"));
        }
    }

    @Override
    public TagBean getSubTag() {
        return mSubTag;
    }

    /** The second-level column bar, or null. */
    @Override
    public View getSecondHeaderView() {
        return mSubTagBar;
    }

    @Override
    public void removeSecondHeaderView() {
        if (mSubTagBar != null) {
            removeView(mSubTagBar);
            mSubTagBar = null;
            mSubTag = null;
            // Only runs when a bar exists, so calling it twice does no extra init.
            mListView.init(mTop, mBottom);
        }
    }

    /** Shows a login prompt over the list instead of loading it. */
    public void showLoginLayout(final ILogin login) {
        // Made once and reused. It is added last, so it covers the other state views, and it gets
        // the insets current at its first creation.
        if (mLoginLayout == null) {
            mLoginLayout = newStateLayout(getContext());
            // Clickable so taps on the prompt do not reach the list beneath.
            mLoginLayout.setClickable(true);
            mLoginLayout.setBackgroundColor(Color.WHITE);
            mLoginLayout.addView(newHintText(getContext(), "登录后才能查看"));
            Button button = new Button(getContext());
            button.setText("登录");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.topMargin = Util.toDip(10);
            mLoginLayout.addView(button, lp);
        }
        // Child 1 is the button (child 0 is the hint). The listener is replaced on each call, so
        // the latest login callback is used.
        mLoginLayout.getChildAt(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (login != null) {
                    login.goLogin();
                }
            }
        });
        Util.setVisibility(mRequestLayout, GONE);
        Util.setVisibility(mFailureLayout, GONE);
        Util.setVisibility(mEmptyLayout, GONE);
        // Nothing in this class hides the prompt again.
        mLoginLayout.setVisibility(VISIBLE);
    }

    /** The login prompt, or null when it was never shown. */
    public LinearLayout getLoginLayout() {
        return mLoginLayout;
    }

    public LinearLayout getmRequestLayout() {
        return mRequestLayout;
    }

    public LinearLayout getmFailureLayout() {
        return mFailureLayout;
    }

    /** Position of this page among its tabs. */
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void setTabData(TabData tab) {
        mTab = tab;
    }

    @Override
    public TabData getTab() {
        return mTab;
    }

    @Override
    public void setLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }

    @Override
    public boolean isLocal() {
        return mIsLocal;
    }

    @Override
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public void setNewMsg(boolean hasNewMsg) {
        mHasNewMsg = hasNewMsg;
    }

    @Override
    public boolean getNewMsg() {
        return mHasNewMsg;
    }
}
