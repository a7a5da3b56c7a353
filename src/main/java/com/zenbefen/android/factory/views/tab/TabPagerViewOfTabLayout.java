/*
 * Builds three layers in one frame: a full-size pager, the column bar over its top, and the column
 * sort just below the bar. It keeps the pager and the bar in step. A tapped column turns the pager
 * through onPageSelect, and a turned page marks its column through onPageSelected. Subclasses
 * supply the adapter through setViewPagerAdapter and the columns through setTagBeans.
 * setCurrentIndex checks the index against the adapter, so it does nothing before an adapter is
 * set.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.List;
import java.util.Map;

/**
 * Pages under a column bar (CompColumnBarBaseOfTabLayout) that follows them; a tapped column turns
 * to its page. The column sort lies over the pages when it is open.
 */
public class TabPagerViewOfTabLayout extends FrameLayout implements ViewPager.OnPageChangeListener, OnPageSelectListener {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected MyViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected TabSortBaseViewNew mTabSortBase;

    public TabPagerViewOfTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, (Map<String, String>) null);
    }

    public TabPagerViewOfTabLayout(Context context, Map<String, String> module_data) {
        this(context, (AttributeSet) null, module_data);
    }

    private TabPagerViewOfTabLayout(Context context, AttributeSet attrs, Map<String, String> module_data) {
        super(context, attrs);
        mContext = context;
        this.module_data = module_data;
        mViewPager = new MyViewPager(context);
        // A generated id gives the pager an id of its own, which a ViewPager needs to save its
        // state and to host fragment pages.
        mViewPager.setId(generateViewId());
        mViewPager.addOnPageChangeListener(this);
        // Added first, the pager lies beneath the other layers, and since it fills the frame the
        // bar covers its top.
        addView(mViewPager, new LayoutParams(-1, -1));
        mCompColumnBarBase = new CompColumnBarBaseOfTabLayout(context, module_data);
        mCompColumnBarBase.setPageSelectListener(this);
        // The bar's height comes from getColumnBarHeight. The sort's top margin below uses the
        // same value, so the open sort starts right under the bar.
        addView(mCompColumnBarBase, new LayoutParams(-1, mCompColumnBarBase.getColumnBarHeight()));
        mTabSortBase = new TabSortBaseViewNew(context, module_data);
        LayoutParams sortParams = new LayoutParams(-1, -1);
        sortParams.topMargin = mCompColumnBarBase.getColumnBarHeight();
        addView(mTabSortBase, sortParams);
        // The bar is handed the sort view that it works with.
        mCompColumnBarBase.setSortView(mTabSortBase);
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void setTagBeans(List<TagBean> tagBeans) {
        mCompColumnBarBase.setTagBeans(tagBeans);
    }

    protected void setViewPagerAdapter(PagerAdapter adapter) {
        mPagerAdapter = adapter;
        mViewPager.setAdapter(adapter);
    }

    /** The pages changed; with justAddData the current page is kept, else the first shows. */
    public void updateViewPagerAdapter(boolean justAddData) {
        if (mPagerAdapter != null) {
            // Without an adapter, only the jump back to the first page happens.
            mPagerAdapter.notifyDataSetChanged();
        }
        if (!justAddData) {
            // false: the jump to the first page is not animated.
            mViewPager.setCurrentItem(0, false);
        }
    }

    public void setCurrentIndex(int index) {
        // An index out of range is ignored. For example, with 4 pages, 4 does nothing and 3 shows
        // the last page.
        if (mPagerAdapter != null && index >= 0 && index < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(index, false);
            // The bar is marked here as well, because the pager does not call onPageSelected when
            // the index is already the current page.
            mCompColumnBarBase.updatePosition(index);
        }
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    /** Turns the column bar on or off. */
    public void enableTabBar(boolean enable) {
        mCompColumnBarBase.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Readies the column sort; the subclasses hand it its columns. */
    public void initColumnSort() {
        // Only the bar's sort logo is refreshed here.
        mCompColumnBarBase.refreshSortLogo();
    }

    /** A column was tapped. */
    @Override
    public void onPageSelect(int position) {
        // If the page actually changes, the pager then calls onPageSelected, which marks the
        // column.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.updatePosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
