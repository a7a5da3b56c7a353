/*
 * Shows the expert list for the help screen: the view setup picks one of two adapters from the
 * module's configured list style and adds a list layout, and onStart asks for the first page once
 * after a short delay. Each onLoadMore call builds a paged URL. On a first refresh into an empty
 * list it shows the cached copy of that page at once, then requests the network. It saves refresh
 * responses as the new cache and appends parsed experts. The call also enables loading more only
 * while pages come back full. dataIsInView stops later starts from reloading.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertLineNumTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * 专家支招
 * */
public class HelpExpertFragment extends BaseSimpleFragment implements DataLoadListener {

	private ListViewLayout mlistView;
	/**
	 * Page size sent as count on every request; a response with at least this many experts turns
	 * loading more back on.
	 */
	public static final int DETAULT_COUNT = 10;

	/**
	 * Becomes true in the success handler's finally block, so after the first handled response
	 * onStart no longer schedules a reload.
	 */
	private boolean dataIsInView = false;
	private ArrayList<HelpAccountBean> expertlist = new ArrayList<HelpAccountBean>();
	private HelpExpertAdapter adapter1;
	private HelpExpertLineNumTwoAdapter adapter2;
	private String helpExpertsListNum;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		actionBar.setVisibility(View.GONE);
		mContentView = (RelativeLayout) inflater.inflate(
				R.layout.main_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.template_map, "globalBackground", "#eeeeee"));
		mContentView.findViewById(R.id.space).setVisibility(View.GONE);
		// Read before initView, which uses it to choose the adapter; "2" selects
		// HelpExpertLineNumTwoAdapter and any other value HelpExpertAdapter.
		helpExpertsListNum = ConfigureUtils.getMultiValue(module_data,
				"attrs/helpExpertsListNum", "");
		initBaseViews(mContentView);
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		initView();
		return mContentView;
	}

	private void initView() {
		int menuHight = 0;
		try {
			// A missing or non-numeric menuHeight throws and is swallowed, leaving 0.
			menuHight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
		} catch (Exception e) {
		}
		mlistView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuHight));
		mlistView.setListLoadCall(this);
		if (helpExpertsListNum.equals("2")) {
			adapter2 = new HelpExpertLineNumTwoAdapter(mContext, module_data);
			mlistView.setAdapter(adapter2);
		} else {
			adapter1 = new HelpExpertAdapter(mContext, module_data);
			mlistView.setAdapter(adapter1);
		}
		mlistView.setEmptyText("无相关内容");
		mlistView.setEmptyTextColor("#999999");
		mlistView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Loading more stays off until a response returns a full page.
		mlistView.getListView().setPullLoadEnable(false);
		mlistView.getListView().setDividerHeight(0);
		((ViewGroup) mContentView).addView(mlistView);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The Handler is created on the thread running onStart, so the first refresh runs there
		// 200 ms later.
		if (!dataIsInView) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadMore(mlistView, true);
				}
			}, 200);
		}
		if(null != mContentView){
			// Added to ConfigureUtils' ignore list on every start and removed in onDestroy.
			ConfigureUtils.addIngoreView(mContentView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != mContentView){
			ConfigureUtils.removeIngoreView(mContentView);
		}
	}

	@Override
	public void onLoadMore(final DataListView xListLayout,
			final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		int offset = 0;
		// A refresh always starts at offset 0; a load-more starts after what is already shown,
		// using getItemsCount for the two-line adapter instead of getCount. For example, with 20
		// experts loaded the URL ends in &offset=20&count=10.
		if (!isRefresh) {
			if (helpExpertsListNum.equals("2")) {
				offset = ((HelpExpertLineNumTwoAdapter) adapter).getItemsCount();
			}else {
				offset = adapter.getCount();
			}
		}
		final String url =  ConfigureUtils.getUrl(api_data, "seekhelp_account")
				+ "&offset=" + offset + "&count=" + DETAULT_COUNT;
		// The cache is keyed by the full URL, so only the offset-0 page saved by an earlier
		// refresh can match. The network request below still runs and replaces this data.
		if (isRefresh && adapter.getCount() == 0) {
			DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (dbListBean != null) {
				try {
					expertlist = HelpUtil.getExpertListData(dbListBean.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.clearData();
				adapter.appendData(expertlist);
				xListLayout.setRefreshTime(dbListBean.getSave_time());
				xListLayout.showData(false);
			}
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						try {
							// Returning here still runs the finally block, so the list is shown
							// and dataIsInView is set even for an invalid response.
							if (!ValidateHelper.isValidData(mActivity, response)) {
								return;
							}
							if (isRefresh) {
								// Only refresh responses are cached, under the same URL the lookup
								// above uses.
								Util.save(fdb, DBListBean.class, response, url);
							}
							expertlist = HelpUtil
									.getExpertListData(response);
							if (expertlist.size() == 0) {
								if (isRefresh) {
									adapter.clearData();
								}
								if (!isRefresh) {
									CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
									mlistView.getListView().setPullLoadEnable(
											false);
								}
							} else {
								if (isRefresh) {
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								adapter.appendData(expertlist);
								xListLayout
										.setRefreshTime(System.currentTimeMillis()
												+ "");
								mlistView
										.getListView()
										.setPullLoadEnable(
												expertlist.size() >= DETAULT_COUNT);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							dataIsInView = true;
							mlistView.showData(true);
						}

					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						// The failure view always appears; a toast is shown when there is no
						// connection, or when connected but the error text is empty.
						xListLayout.showFailure();
						if (!Util.isConnected()) {
							CustomToast.showToast(mContext,
									R.string.error_connection, CustomToast.WARM);
						} else {
							if (TextUtils.isEmpty(error)) {
								CustomToast.showToast(mContext,
										R.string.error_connection, CustomToast.WARM);
							}
						}

					}
				});
	}
}
