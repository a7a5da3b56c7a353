/*
 * Shows bike data as swipeable pages, one list per tab, with a tab bar on top that the user taps
 * to switch data. The caller sets the tabs, a load listener and the item type, then calls show().
 * show() builds or reuses one ListViewLayout per tab, and each list's adapter creates item rows
 * through a callback that reads the current type. When the column bar is off, a single placeholder
 * tab replaces the tabs. Selecting a page records it and, after a short delay, triggers that
 * page's first load.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;
import com.zenbefen.android.factory.viewstyle.item.BikeItem_01_View;
import com.zenbefen.android.factory.viewstyle.item.BikeItem_02_View;
import com.zenbefen.android.factory.viewstyle.item.BikeItem_03_View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 有顶部标签，用户可点击标签，切换数据。
 */
public class BikeDataList extends SimplePagerView implements BaseDataList {

	
	/**
	 * 数据加载监听
	 */
	private DataLoadListener dataLoadListener;
	
	/**
	 * 标签
	 */
	private List<TabData> tabs;

	/**
	 * 当前位置
	 */
	private int position = 0;
	
	/**
	 * Chooses the row class: 1 gives BikeItem_02_View, 2 gives BikeItem_03_View, and any other
	 * value gives BikeItem_01_View. It is read each time a row is created, so a change also
	 * reaches adapters that already exist.
	 */
	private int type = 0;
	
	
	public BikeDataList(Context context, int tagPagerLayoutId, Map<String, String> sign_data, HogeActionBar actionBar) {
		super(context, tagPagerLayoutId, sign_data, actionBar);

		// The tab bar sits 45dp down. With columns shown, the lists start a further 35dp lower
		// (80dp in total) so they clear the tab bar.
		listTopMargin = Util.toDip(45);
		RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
		lpTab.topMargin = listTopMargin;
		tabLayout.setLayoutParams(lpTab);
		if(isShowColumn){
			listTopMargin +=Util.toDip(35);
		}
	}

	public BikeDataList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setListAdapterType(int type){
		this.type = type;
	}
	
	@Override
	public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
		
	}

	@Override
	public void setDataLoadListener(DataLoadListener dataLoadListener) {
		this.dataLoadListener = dataLoadListener;
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * 初始化ui
	 */
	@Override
	public void show(boolean isLocal) {
		if(isShowColumn){
			tabLayout.setVisibility(View.VISIBLE);
		}else{
			 // Any tabs passed to setTabs are discarded here, so exactly one page is built. With
			 // the column bar shown, setTabs must have been called before show().
			 tabs = new ArrayList<TabData>();
			tabs.add(new TabData("NO", "NO"));
			tabLayout.setVisibility(View.GONE);
		}
		if (views == null) {
			views = new ArrayList<View>();
		}
		List<View> newViews = new ArrayList<View>();
		// Existing pages are reused by index, and new pages are made only for tabs past the end of
		// views. newViews holds exactly tabs.size() pages, so any surplus old pages are dropped.
		for (int i = 0; i < tabs.size(); i++) {
			ListViewLayout listView;
			if (i >= views.size()) {
				// The base 20 is not converted to dip. In the tabbed UI, the menu height in dip is
				// added: menuActualHeight first, then menuHeight, then 0.
				int bottomMargin = 20;
				if(MainUI.tabbed.equals(ConfigureUtils.config_map.get("ui_uniqueid"))){
					bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
				}
				listView = new ListViewLayout(getContext(),null,listTopMargin,bottomMargin);
				// The listener is captured when the page is created, so calling
				// setDataLoadListener after show() leaves existing pages unchanged.
				listView.setListLoadCall(dataLoadListener);
				listView.setAdapter(
						new DataListAdapter(new DataListAdapter.ItemViewCallBack() {

							@Override
							public ItemView getItemView() {
								ItemView itemView  = null;
								if(type == 1){
									BikeItem_02_View item02 = new BikeItem_02_View(getContext(), module_data);
									item02.init();
									itemView = item02;
								}else if(type == 2){
									BikeItem_03_View item03 = new BikeItem_03_View(getContext(), module_data);
									item03.init();
									itemView = item03;
								}else {
									BikeItem_01_View item01 = new BikeItem_01_View(getContext(), module_data);
									item01.init();
									itemView = item01;
								}
								
								return itemView;
							}
						}));
				listView.setEmptyHeadImage(R.drawable.default_null_icon);
				listView.setEmptyText(Util.getString(R.string.no_data));
				listView.getListView().setPullLoadEnable(false);
			} else {
				listView = (ListViewLayout) views.get(i);
			}
			// The index, local flag and tab are applied again on every show(), reused pages
			// included.
			listView.setIndex(i);
			listView.setLocal(isLocal);
			listView.setTabData(tabs.get(i));
			newViews.add(listView);
		}
		
		setViews(newViews);
		
		// The cast holds for the placeholder list built above, and for whatever list setTabs
		// received.
		getCompColumnBarBase().setTagsList((ArrayList<TabData>) tabs).showColunmBar();
		
		mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
					public void onPageSelect(int position) {
						onPageSelected(position);
					}
				});
	}

	@Override
	public void setTabs(ArrayList<TabData> tabs) {
		this.tabs = tabs;
	}
	
	@Override
	public void setShowHeader(boolean isShowHeader) {
		
	}
	
	/**
	 * 切换页面后延迟加载该页数据
	 */
	@Override
	public void onPageSelected(int position) {
		// The page's data is loaded 300ms after the switch. views.get runs when the delay ends, so
		// it uses the page list current at that moment.
		super.onPageSelected(position);
		this.position = position;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((ListViewLayout)views.get(position)).firstLoad();
			}
		}, 300);
	}

	
	@Override
	public boolean isNonLeftView() {
		// True only while the tab bar is at its first tab.
		return getCompColumnBarBase().getPosition()==0;
	}

	@Override
	public void reinit() {
		
	}

	@Override
	public void destory() {
		
	}
	
	@Override
	public int getPosition() {
		// The last page reported through onPageSelected; 0 until the first selection.
		return position;
	}
	

	@Override
	public View getCurrentListViewLayout() {
		return null;
	}

}
