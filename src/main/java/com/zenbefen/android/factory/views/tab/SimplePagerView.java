package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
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
    /** The column bar, laid in the layout's RelativeLayout tag_layout. */
    protected CompColumnBarBase tabLayout;
    /** The pages shown now, as last given to setViews. */
    protected List<View> views;
    /** Whether the columns show (attrs/CompColumnBar/openColumn not "0"), and where the lists start. */
    protected boolean isShowColumn;
    protected int listTopMargin;

    /** layoutId 0 is the plain pager under its column bar (default_tag_pager_layout). */
    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId == 0 ? R.layout.default_tag_pager_layout : layoutId, this, true);
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        mCompColumnBarBase.setPageSelectListener(this);
        ((ViewGroup) findViewById(R.id.tag_layout)).addView(mCompColumnBarBase, new RelativeLayout.LayoutParams(-1, -2));
        tabLayout = mCompColumnBarBase;
        isShowColumn = !"0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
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

    /** The pages; the data lists then load the one showing, as a turned-to page. */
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
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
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
