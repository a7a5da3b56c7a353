package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of views under a column bar that follows them; a tapped column turns to its page.
 */
public class SimplePagerView extends FrameLayout implements ViewPager.OnPageChangeListener, OnPageSelectListener {

    protected Map<String, String> module_data;
    protected MyViewPager mViewPager;
    protected CompColumnBarBase mCompColumnBarBase;
    private OnPageSelectListener pageSelectListener;
    protected Context mContext;
    /** The column bar; it takes the place (and id) of the layout's tag_layout. */
    protected CompColumnBarBase tabLayout;
    /** The pages shown now, as last given to setViews. */
    protected List<View> views;
    /** Whether the columns show (attrs/CompColumnBar/openColumn not "0"), and how far the lists start below the top. */
    protected boolean isShowColumn;
    protected int listTopMargin;
    protected Handler handler = new Handler();

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        // 0: the pager with the column sort (the mixed news list's)
        LayoutInflater.from(context).inflate(layoutId == 0 ? R.layout.mix_tag_pager_layout : layoutId, this, true);
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        mCompColumnBarBase.setPageSelectListener(this);
        View frame = findViewById(R.id.tag_layout);
        ViewGroup parent = (ViewGroup) frame.getParent();
        int at = parent.indexOfChild(frame);
        parent.removeView(frame);
        mCompColumnBarBase.setId(R.id.tag_layout);
        parent.addView(mCompColumnBarBase, at, frame.getLayoutParams());
        tabLayout = mCompColumnBarBase;
        isShowColumn = !"0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        tab_right_sort = findViewById(R.id.tab_right_sort);
        tabSortLayout = findViewById(R.id.tab_sort_layout);
        tab_sort_top_layout = findViewById(R.id.tab_sort_top_layout);
        if (tabSortLayout != null) {
            mTabSortBase = new TabSortBaseView(context, module_data);
            ((ViewGroup) tabSortLayout).addView(mTabSortBase, new ViewGroup.LayoutParams(-1, -2));
        }
        if (tab_right_sort != null && ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1) {
            tab_right_sort.setVisibility(VISIBLE);
            tab_right_sort.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openColumnSort();
                }
            });
        }
    }

    /** As inflated from a layout: an empty frame, its pages and bar given by a subclass. */
    public SimplePagerView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** The action bar of the screen the pager is on (may be null). */
    protected HogeActionBar actionBar;
    /** The column sort, its frame, its top line and the button that opens it (when the layout has them). */
    protected TabSortBaseView mTabSortBase;
    protected View tabSortLayout;
    protected View tab_sort_top_layout;
    protected View tab_right_sort;

    /** The sort button was tapped: the subclasses open or close the sort. */
    protected void openColumnSort() {
    }

    /** Turns the column bar (and its sort button) on or off. */
    public void enableTabBar(boolean enable) {
        Util.setVisibility(tabLayout, enable ? VISIBLE : GONE);
        if (!enable) {
            Util.setVisibility(tab_right_sort, GONE);
        }
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public CompColumnBarBase getTagLayout() {
        return mCompColumnBarBase;
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }

    /** The pages; a data list then loads the one showing, as a turned-to page. */
    public void setViews(List<View> views) {
        this.views = views;
        mViewPager.setAdapter(new MyPagerAdapter(new ArrayList<>(views)));
        if (this instanceof BaseDataList && !views.isEmpty()) {
            onPageSelected(Math.min(mViewPager.getCurrentItem(), views.size() - 1));
        }
    }

    /** Told when a page is turned to. */
    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    /** A column was tapped. */
    @Override
    public void onPageSelect(int position) {
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        } else {
            // the page shows already (e.g. the first, at the start): it is chosen all the same
            onPageSelected(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mViewPager.getCurrentItem() != position) {
            // a column chosen other than by turning the pages
            mViewPager.setCurrentItem(position);
        }
        mCompColumnBarBase.updatePosition(position, false);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
