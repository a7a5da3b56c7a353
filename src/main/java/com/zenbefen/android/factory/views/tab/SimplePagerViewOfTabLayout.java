/*
 * Tab pager whose pages are plain Views held by a SimpleViewPagerAdapter. setViewPagerAdapter
 * stores the lists and builds the adapter on first use, then updates it on later calls. Page
 * selection goes to the superclass first, then to an optional OnPageSelectListener. enableTabBar
 * leaves the tab bar unchanged here.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

public class SimplePagerViewOfTabLayout extends TabPagerViewOfTabLayout{
	protected List<View> views;
	protected List<TagBean> tagBeanList;
	protected Handler handler;
	private OnPageSelectListener pageSelectListener;
	public SimplePagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(context);
	}

	public SimplePagerViewOfTabLayout(Context context, Map<String, String> module_data,HogeActionBar actionBar) {
		super(context,module_data);
		handler = Util.getHandler(mContext);
	}

	public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}

	public void setViewPagerAdapter(List<View> newViews, List<TagBean> tagBeanList, boolean justAddData) {
		this.views = newViews;
		this.tagBeanList = tagBeanList;
		setTagBeans(tagBeanList);
		
		if (mPagerAdapter == null) {
			mPagerAdapter = new SimpleViewPagerAdapter(views, tagBeanList);
			((SimpleViewPagerAdapter)mPagerAdapter).setInstantiateItemListener(listener);
			setViewPagerAdapter(mPagerAdapter);
		} else {
			// Later calls reuse the adapter, so a listener set afterwards never reaches it.
			updateViewPagerAdapter(justAddData);
			((SimpleViewPagerAdapter)mPagerAdapter).updateViews(newViews, tagBeanList);
		}
	}
	
	
	private SimpleViewPagerAdapter.InstantiateItemListener listener;
	public void setInstantiateItemListener(SimpleViewPagerAdapter.InstantiateItemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// The listener is optional and runs after the superclass has handled the selection.
		if (pageSelectListener != null) {
			pageSelectListener.onPageSelect(position);
		}
	}
	
	/**
	 * 关闭或开启TabBar切换
	 * @param enable
	 */
	@Override
	public void enableTabBar(boolean enable) {
		
	}

	public void setViews(List<View> views) {
		this.views = views;
	}

	public MyViewPager getViewPager() {
		return mViewPager;
	}
}
