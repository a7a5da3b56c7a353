/*
 * Tab pager whose pages are Fragments held by a SimpleFragmentPagerAdapter. setViewPagerAdapter
 * stores the page and tab lists that onPageSelected later indexes by position, so it must run
 * first. On selection, a tab matching Variable.MAGENT_RECOMMENT_ID launches a separate activity. A
 * tab with a non-inner link opens that link, and both cases return to tab 0 after one second. Any
 * other tab re-sends its fragment's visible hint.
 */
package com.zenbefen.android.factory.views.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.util.ReflectUtil;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerViewOfTabLayout extends TabPagerViewOfTabLayout{
	private List<Fragment> views;
	protected List<TagBean> tagBeanList;
	protected Handler handler;
	private boolean openColumnSort;
	public FragmentStatePagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(context);
	}

	public FragmentStatePagerViewOfTabLayout(Context context, int tagPagerLayoutId,
			Map<String, String> module_data, HogeActionBar actionBar) {
		super(context ,module_data );
		handler = Util.getHandler(mContext);
	}


	/**
	 * Read only when setViewPagerAdapter first creates the adapter, so it must be set before that
	 * call.
	 */
	public void openColumnSort(boolean openColumnSort) {
		this.openColumnSort = openColumnSort;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// These lookups sit outside the try, so a position past either list throws instead of
		// being caught below.
		Fragment fragment = views.get(position);
		TagBean bean = tagBeanList.get(position);
		
		String column_id = null;

		try {
			// Takes column_id from the query string, for example "a?x=1&column_id=5" gives "5". A
			// query with only one parameter is read the same way.
			if (!Util.isEmpty(bean.getLinkUrl()) && bean.getLinkUrl().contains("column_id") && bean.getLinkUrl().contains("?")) {
				String[] link = bean.getLinkUrl().split("\\?");
				if (link != null && link.length > 1) {
					String[] params = link[1].split("&");
					for (int i = 0; i < params.length; i++) {
						if (params[i].contains("column_id")) {
							// A parameter like "column_id=" splits into one piece and is skipped,
							// and the loop moves on to the next parameter.
							String[] column = params[i].split("=");
							if (column != null && column.length > 1) {
								column_id = column[1];
								break;
							}
						}
					}	
				}
				
			}
			// Both values must be non-empty, so two empty ids never count as a match.
			boolean is_tag_empty = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(tagBeanList.get(position).getId()) ? true:  false;
			boolean is_tag_id =  (position < tagBeanList.size() && TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, tagBeanList.get(position).getId()) && is_tag_empty) ? true: false;
			boolean is_column_empty = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(column_id) ? true : false;
			boolean is_column_id = TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, column_id) && is_column_empty ? true: false;
			// A match comes either from the tab's own id or from the column_id in its link.
			if (is_tag_id || is_column_id) {
				Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("MAgent"));
				// If no activity class is found, the method returns without opening any link or
				// touching the fragment.
				if(clazz == null){
					return;
				}
				Intent intent = new Intent(mContext, clazz);
				Bundle bundle = new Bundle();
				// The tab title goes into a Bundle under "title", attached as the "extra" extra.
				bundle.putString("title", tagBeanList.get(position).getTitle());
				intent.putExtra("extra", bundle);
				mContext.startActivity(intent);
				
				// switch back to the first tab after leaving this page
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setCurrentIndex(0);
					}
				}, 1000);
				// Returning here skips the link handling and fragment hint below.
				return;
			}
		} catch (Exception e) {
			// Any exception during matching is printed, and the code then goes on to the link
			// handling below.
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(bean.getLinkUrl())&&!bean.getLinkUrl().startsWith("mxuinner://")) {
			Go2Util.goTo(mContext, "", bean.getLinkUrl(), "", null);
			// switch back to the first tab after leaving this page
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentIndex(0);
				}
			}, 1000);
		}
		else {
			// The hint is set to true only when the fragment already reports itself visible, so it
			// is re-sent, never newly turned on.
			if (fragment != null && fragment.getUserVisibleHint()) {
				fragment.setUserVisibleHint(true);
			}
		}

	}
	
	/**
	 * 关闭或开启TabBar切换
	 * @param enable
	 */
	@Override
	public void enableTabBar(boolean enable) {
		mCompColumnBarBase.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 关闭或开启viewpager可滑动的功能
	 * @param enable
	 */
	public void setCanScroll(boolean enable) {
		mViewPager.setCanScroll(enable);
	}

	public void setViews(List<Fragment> views) {
		this.views = views;
	}

	public MyViewPager getViewPager() {
		return mViewPager;
	}

	public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
		return mCompColumnBarBase;
	}

	public void setViewPagerAdapter(List<Fragment> newViews, List<TagBean> tagBeanList, boolean justAddData,FragmentManager fm) {
		this.views = newViews;
		this.tagBeanList = tagBeanList;
		setTagBeans(tagBeanList);
		
		// The adapter is built once; later calls pass justAddData to updateViewPagerAdapter and
		// then hand the new lists to the existing adapter.
		if (mPagerAdapter == null) {
			mPagerAdapter = new SimpleFragmentPagerAdapter(fm, views, tagBeanList);
			((SimpleFragmentPagerAdapter)mPagerAdapter).openColumnSort(openColumnSort);
			setViewPagerAdapter(mPagerAdapter);
		} else {
			updateViewPagerAdapter(justAddData);
			((SimpleFragmentPagerAdapter)mPagerAdapter).updateViews(newViews, tagBeanList);
		}
	}
}
