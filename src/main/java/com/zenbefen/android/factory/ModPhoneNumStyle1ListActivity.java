/*
 * Lists the phone entries of one category, one entry per row, under an action-bar title taken from
 * the launch bundle. onCreate runs initData first, because the adapter built in initRecycleView
 * needs the title, the image URL and the showNewStyle flag that initData reads; only then does it
 * set the finished layout as content. onLoadMore fetches pages from the phone_know API for the
 * bundle's id. It runs first as a refresh and later whenever the list asks for more, and either
 * appends the entries or shows the empty, end or failed state.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.MobileListAadpter;
import com.zenbefen.android.factory.adapter.MobileNewStyleListAadpter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ModPhoneNumStyle1ListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
	private String title;
	private String id;
	protected ViewGroup mContentView;

	private RecyclerViewLayout xRefreshRecycleView;
	private BaseSimpleRecycleAdapter adapter;
	private String imgUrl;

	private boolean showNewStyle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initRecycleView();
		// mContentView exists only after initRecycleView, so this call must come last.
		setContentView(mContentView);
	}

	private void initRecycleView() {
		mContentView = new RelativeLayout(mContext);
		xRefreshRecycleView = new RecyclerViewLayout(mContext);
		mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(-1, -1));
		mContentView.setBackgroundColor(ConfigureUtils.parseColor("#eeeeee"));
		
		// The flag picks between the two adapter styles; both receive the same title and image
		// URL.
		if(showNewStyle) {
			adapter = new MobileNewStyleListAadpter(mContext,sign,title,imgUrl);
		} else {
			adapter = new MobileListAadpter(mContext,sign,title,imgUrl);
		}

		adapter.appendData(new ArrayList<>());
		xRefreshRecycleView.setListLoadCall(this);
		xRefreshRecycleView.setAdapter(adapter);
		// Paging stays off until the first page shows whether more data exists.
		xRefreshRecycleView.setPullLoadEnable(false);
		xRefreshRecycleView.showLoading();
		xRefreshRecycleView.setPadding(0, Util.dip2px(5), 0,Util.dip2px(5));
		// The first load is a refresh, so its offset is 0 and a successful result replaces the
		// empty starting list.
		onLoadMore(xRefreshRecycleView, true);
		xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
	}

	private void initData() {
		title = bundle.getString("name");
		// A null or empty name falls back to the phonenum_tong string resource.
		if(!TextUtils.isEmpty(title)){
			actionBar.setTitle(title);
		}else{
			actionBar.setTitle(Util.getString(R.string.phonenum_tong));
		}
		id = bundle.getString("id");
		imgUrl = bundle.getString("imgUrl");

		if(module_data != null) {
			// Without module configuration the flag stays false and the classic adapter is used.
			showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
		}
	}

	@Override
	public void onLoadMore(RecyclerListener recyclerLayout,
                           boolean isRefresh) {
		int offset = 0;
		if (!isRefresh) {
			// Here each adapter row is one entry, so the row count is used directly as the offset;
			// after 20 rows the next request starts at offset 20.
			offset = adapter.getAdapterItemCount();
		}
		String url = ConfigureUtils.getUrl(api_data, "phone_know")
				+ "&sort_id=" + id + "&offset=" + offset + "&count="
				+ Variable.DEFAULT_COUNT;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {

				// An invalid response is shown as a failure and ends paging without touching the
				// rows already loaded.
				if (!ValidateHelper.isValidData(mActivity, response, false)) {
					xRefreshRecycleView.showData(false);
					xRefreshRecycleView.setPullLoadEnable(false);
					return;
				}
				ArrayList<MobileBean> more_list = MobileJsonUtil
						.getMobileList(response);
				if (more_list != null && more_list.size() > 0) {
					if (isRefresh) {
						// Old rows are cleared only now that a non-empty refresh has arrived.
						adapter.clearData();
					}
					adapter.appendData(more_list);
					// Paging continues only after a full page; a shorter page marks the end.
					xRefreshRecycleView.setPullLoadEnable(more_list.size() >= Variable.DEFAULT_COUNT);
				} else {
					if (isRefresh) {
						adapter.clearData();
						// An empty refresh shows the empty view, while an empty later page only
						// shows the no-more-data toast.
						xRefreshRecycleView.showEmpty();
					}else {
						showToast(Util.getString(mContext,R.string.no_more_data));
					}
					xRefreshRecycleView.setPullLoadEnable(false);
				}
				xRefreshRecycleView.showData(true);
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// Errors only switch to the failed state and leave paging unchanged.
				xRefreshRecycleView.showData(false);
			}
		});

	}
}
