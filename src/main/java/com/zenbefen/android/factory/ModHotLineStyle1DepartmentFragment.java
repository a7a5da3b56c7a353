/*
 * Shows a department list loaded from a paged URL and grouped by the first pinyin letter of each
 * title, with a letter side bar that scrolls the list. onStart schedules onLoadMore until a
 * response has been shown. On a refresh with an empty adapter, onLoadMore first shows any cached
 * response for the same URL, then requests the network and passes the parsed beans to
 * setData2View. setData2View rebuilds the sort models through filledData, which also collects the
 * section letters and sets needSort; only when needSort is set does getSortAZ build and wire the
 * side bar.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineDepartmentSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.sort.PinyinComparator;
import com.zenbefen.android.factory.sort.SideBar;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The suppression covers the Bundle constructor; Android recreates fragments through the empty
 * constructor, so in that case title, isSecondView, mUrl and sign keep their defaults.
 */
@SuppressLint("ValidFragment")
public class ModHotLineStyle1DepartmentFragment extends BaseSimpleFragment implements DataLoadListener {
	private View mContentView;
	private ListViewLayout listViewLayout;
	private HotLineDepartmentSortAdapter dataListAdapter;
	/**
	 * Set to true in the finally block of a successful response; while it is false, every onStart
	 * schedules a fresh load.
	 */
	private boolean dataIsInView = false;
	/**
	 * Holds every page loaded so far, so each page is sorted together with the earlier ones; it is
	 * cleared on refresh.
	 */
	private ArrayList<HotLineDepartmentBean> allDataList = new ArrayList<HotLineDepartmentBean>();
	private String title;
	private boolean isSecondView;
	/**
	 * The last request URL, including offset and count; it also serves as the cache key for
	 * Util.find and Util.save.
	 */
	private String url = "";
	/**
	 * The base URL for the second-view case, read from the bundle; the first view uses the
	 * configured "ghl_forum_index" URL instead.
	 */
	private String mUrl = "";

	public ModHotLineStyle1DepartmentFragment() {
	}

	public ModHotLineStyle1DepartmentFragment(Bundle bundle) {
		if (bundle != null) {
			title = bundle.getString("moduleTitle");
			isSecondView = bundle.getBoolean("isSecondView");
			if (isSecondView) {
				mUrl = bundle.getString("url");
				// sign is read before initView runs and is passed to the adapter there, so it must
				// be set at construction.
				sign = bundle.getString("sign");
			}
		}
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The inflated view is reused between calls; initView runs only when it is first inflated,
		// so the ListViewLayout and adapter at index 0 are kept with it.
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.hotline_department_list, null);
			initView();
		}
		// The cached view may still be attached to a previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private SideBar sideBar;
	private TextView dialog;
	private List<SortModel> list;
	private List<String> sort_list;
	private String[] sts;
	/**
	 * Maps the touched letter to the adapter's first position for that section; -1 means no item
	 * has that letter, and the list then stays where it is.
	 */
	private void setListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = dataListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listViewLayout.setSelection(position);
				}
			}
		});
	}
	private void initView() {
		initBaseViews(mContentView);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);

		// The list is built in code and placed at index 0 of the layout; setListLoadCall routes
		// its refresh and load-more requests back to onLoadMore.
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true,module_data);
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		listViewLayout.setListLoadCall(this);
		dataListAdapter = new HotLineDepartmentSortAdapter(mContext,sign);
		listViewLayout.setAdapter(dataListAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Paging starts disabled; a response re-enables it only when it returned a full page of 20
		// items.
		listViewLayout.getListView().setPullLoadEnable(false);
		((ViewGroup) mContentView).addView(listViewLayout, 0);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.removeAllLeftView();
		actionBar.setTitle(title);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!dataIsInView) {
			// The load runs 100 ms later on the handler, not within onStart itself.
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 100);
		}
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (null == adapter)
			return;
		// Without a connection this only warns; the cache lookup and the request still go ahead.
		if (!Util.isConnected()) {
			CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
		}
		// A refresh always asks from offset 0; a load-more continues from the current item count,
		// so with 20 items shown the URL ends in "&offset=20&count=20".
		int off = 0;
		if (!isRefresh) {
			off = adapter.getCount();
		}
		if (isSecondView) {
			url = mUrl + "&offset=" + off + "&count=" + 20;
		} else {
			url = ConfigureUtils.getUrl(api_data, "ghl_forum_index") + "&offset=" + off + "&count=" + 20;
			dataListAdapter.getUrl(ConfigureUtils.getUrl(api_data, "ghl_forum_index"));
		}

		// Cached data is shown only when the list is empty, so a refresh of a list that is already
		// filled goes straight to the network.
		if (isRefresh && xListLayout.getAdapter().isEmpty()) {
			DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (listBean != null) {
				ArrayList<HotLineDepartmentBean> beanList = HotLineJsonParse.getBBSBeanList(listBean.getData());
				if (beanList != null && beanList.size() != 0) {
					adapter.clearData();
					// The refresh indicator height is 60 dp converted to pixels with the screen
					// density.
					xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
					xListLayout.setRefreshTime(listBean.getSave_time());
					setData2View(beanList, true);
					xListLayout.showData(false);
				}
			}
		}

		mDataRequestUtil.request(url,new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						Util.setVisibility(mLoadingFailureLayout, View.GONE);
						Util.setVisibility(mRequestLayout, View.GONE);
						try {
							// An invalid response ends loading: paging is disabled, and a
							// load-more also shows "no more data".
							if (!ValidateHelper.isValidData(mActivity, response, false)) {
								if (!isRefresh) {
									showToast(Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
								}
								xListLayout.setPullLoadEnable(false);
								return;
							}
							if (isRefresh) {
								// Only refresh responses are cached, so the cache key is always a
								// URL with offset 0, the same key the cache lookup above uses.
								Util.save(fdb, DBListBean.class, response, url);
							}
							ArrayList<HotLineDepartmentBean> beanList = HotLineJsonParse.getBBSBeanList(response);
							if (beanList.size() == 0 || beanList == null) {
								if (!isRefresh) {
									showToast(Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
								} else {
									adapter.clearData();
								}
							} else {
								if (isRefresh) {
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								xListLayout.setRefreshTime(System.currentTimeMillis() + "");
								setData2View(beanList, isRefresh);
							}
							// A page of 20 items suggests more may follow and re-enables paging; 7
							// items disable it.
							xListLayout.setPullLoadEnable(beanList.size() >= 20 ? true : false);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs even when parsing throws, so the list leaves its loading state
							// and onStart stops reloading.
							dataIsInView = true;
							xListLayout.showData(true);
						}
					}
				},

				new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String response) {
						// A network error shows the failure view but leaves dataIsInView false, so
						// the next onStart tries again.
						xListLayout.showFailure();
						ValidateHelper.showFailureError(mActivity, response);
					}
				});
	}

	/**
	 * Re-sorts the whole accumulated list on every page, so items from a new page mix in with the
	 * earlier ones by letter.
	 */
	private void setData2View(final ArrayList<HotLineDepartmentBean> j, final boolean isRefresh) {
		list = new ArrayList<SortModel>();
		sort_list = new ArrayList<String>();
		if (isRefresh) {
			allDataList.clear();
		}
		allDataList.addAll(j);
		// filledData must run before the needSort check, because it resets that flag and fills
		// sort_list.
		sourceDateList = filledData(allDataList);
		if(needSort){
		getSortAZ();
		Collections.sort(sourceDateList, pinyinComparator);
		}
		dataListAdapter.updateListView(sourceDateList);
	
	}
	private boolean needSort;
	/**
	 * Turns the distinct section letters into sorted SortModel entries and copies their names into
	 * sts for the side bar.
	 */
	private void getSortAZ() {
		for (int i = 0; i < sort_list.size(); i++) {
			String name = sort_list.get(i);
			SortModel bean = new SortModel();
			bean.setName(name);
			bean.setSortLetters(name);
			list.add(bean);
		}
		Collections.sort(list, pinyinComparator);
		if(list.size() > 0){
		sts = new String[list.size()];
		}
		for (int i = 0; i < list.size(); i++) {
			sts[i] = list.get(i).getName();
		}
		// The side bar lookup and its listener are only set here, so they stay unset until some
		// title sorts under a letter from A to Z.
		sideBar = (SideBar) mContentView.findViewById(R.id.sidrbar);
		dialog = (TextView) mContentView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		updateSideBar();
		setListener();
	}

	private void updateSideBar() {
		if (sideBar != null) {
			if (sts != null && sts.length > 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
				// Centres the letter column vertically, with 20 dp per row plus one extra row and
				// 100 dp reserved. With 5 letters, a screen height of 1920 px and 2 px per dp, the
				// top margin is (1920 − 200 − 6·40)/2 = 740 px.
				lp.setMargins(0, (Variable.HEIGHT - Util.dip2px(100) - (sts.length + 1) * Util.dip2px(20)) / 2, 0, 0);
				sideBar.setLayoutParams(lp);
				sideBar.updateData(sts);
				sideBar.setVisibility(View.VISIBLE);
			} else {
				sideBar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 汉字转换为拼音的工具类
	 */
	private CharacterParser characterParser;

	private ArrayList<SortModel> sourceDateList;

	/**
	 * 根据拼音来排序
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * 为ListView填充数据
	 */
	private ArrayList<SortModel> filledData(ArrayList<HotLineDepartmentBean> date) {
        // needSort is recomputed on each call and is set only when at least one title yields a
        // letter from A to Z.
        needSort =false;
		ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setBbsBean(date.get(i));
			sortModel.setName(date.get(i).getTitle());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getTitle());
			// Takes the first pinyin character of the title and upper-cases it; anything that is
			// not A–Z afterwards, or an empty title, is grouped under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			String s;
			// A pinyin string starting with "w" gives "W"; one starting with a digit or a symbol
			// falls into "#".
			if (sortString.matches("[A-Z]")) {
				s = sortString.toUpperCase();
				needSort =true;
			} else {
				s ="#";
			}
			sortModel.setSortLetters(s);
			// sort_list keeps each distinct letter once, in the order it was first seen; getSortAZ
			// sorts it afterwards.
			if(!sort_list.contains(s)){
				sort_list.add(s);
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}
}
