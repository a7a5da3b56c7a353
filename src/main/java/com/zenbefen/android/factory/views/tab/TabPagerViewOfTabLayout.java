package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages under a column bar laid over their top edge (the pages leave room for it): a tapped
 * column turns to its page, a turned page marks its column.
 */
public abstract class TabPagerViewOfTabLayout extends FrameLayout implements ViewPager.OnPageChangeListener, OnPageSelectListener {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected MyViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    protected CompColumnBarBase mCompColumnBarBase;

    public TabPagerViewOfTabLayout(Context context, AttributeSet attrs) {
        this(context, (Map<String, String>) null);
    }

    public TabPagerViewOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        mContext = context;
        this.module_data = module_data;
        mViewPager = new MyViewPager(context);
        mViewPager.setId(generateViewId());
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(-1, -1));
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        mCompColumnBarBase.setPageSelectListener(this);
        addView(mCompColumnBarBase, new LayoutParams(-1, -2));
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /** The columns' titles. */
    protected void setTagBeans(List<TagBean> tags) {
        ArrayList<TabData> tabs = new ArrayList<>();
        for (TagBean tag : tags) {
            tabs.add(new TabData(tag.getTitle(), tag));
        }
        mCompColumnBarBase.setTagsList(tabs);
        mCompColumnBarBase.showColunmBar();
    }

    protected void setViewPagerAdapter(PagerAdapter adapter) {
        mPagerAdapter = adapter;
        mViewPager.setAdapter(adapter);
    }

    /** The pages changed; with justAddData the current page is kept. */
    protected void updateViewPagerAdapter(boolean justAddData) {
        if (!justAddData) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    public abstract void enableTabBar(boolean enable);

    /** A column was tapped. */
    @Override
    public void onPageSelect(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.updatePosition(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
