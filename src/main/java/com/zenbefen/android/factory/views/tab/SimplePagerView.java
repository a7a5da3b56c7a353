package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.compbase.R;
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
    /** The column bar's frame. */
    protected View tabLayout;
    /** The pages shown now, as last given to setViews. */
    protected List<View> views;
    /** Whether the column bar shows, and how far the lists start below the top. */
    protected boolean isShowColumn;
    protected int listTopMargin;
    protected Handler handler = new Handler();

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        mCompColumnBarBase.setPageSelectListener(this);
        tabLayout = findViewById(R.id.tag_layout);
        ((FrameLayout) tabLayout).addView(mCompColumnBarBase);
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

    public void setViews(List<View> views) {
        this.views = views;
        mViewPager.setAdapter(new MyPagerAdapter(new ArrayList<>(views)));
        if (!views.isEmpty()) {
            // the page showing of a new set is selected, so that it loads as a turned-to page does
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
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // a column bar that calls this directly turns the pager too (no-op when it shows that page)
        mViewPager.setCurrentItem(position);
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
