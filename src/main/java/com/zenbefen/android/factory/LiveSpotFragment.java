/*
 * Shows a pull-to-refresh list of live items under an image slider header that is hidden until it
 * has data. In onStart, a call delayed by 100 ms fetches the slider from "live_spot_slider"; on
 * every outcome of that request the first list page is then requested through onLoadMore with
 * isRefresh true, so slider and list load one after the other. onLoadMore pages with count and
 * offset query parameters, shows the cached first page while the network request runs, and saves
 * each fresh first page in fdb under its url. dataIsInView turns true after the first list success
 * callback and stops later onStart calls from reloading.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.LiveSpotAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveSpotBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LiveJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed to the list layout as its load callback, so pull-to-refresh and load-more both arrive in
 * onLoadMore.
 */
public class LiveSpotFragment extends BaseSimpleFragment implements DataLoadListener {
	private ListViewLayout listViewLayout;
	private SlideImageView slideImageView;
	private LinearLayout live_spot_listheader_slidlayout;
	/**
	 * Set in the list success callback's finally block, even when the data is invalid or parsing
	 * fails.
	 */
	private boolean dataIsInView;
	private LayoutInflater inflater;


	@Override
	protected View getContentView(LayoutInflater inflater) {
		this.inflater = inflater;
		listViewLayout = new ListViewLayout(mContext, null);
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		initHeaderView();
		listViewLayout.setAdapter(new LiveSpotAdapter(mContext, module_data));
		listViewLayout.setListLoadCall(this);
		return listViewLayout;
	}

	private void initHeaderView() {
		View view = inflater.inflate(R.layout.livespot_list_header, null);
		live_spot_listheader_slidlayout = (LinearLayout) view.findViewById(R.id.live_spot_listheader_slidlayout);
		// The slider is 0.5625 of the screen width tall, so a WIDTH of 1080 gives 607.
		slideImageView = new SlideImageView(mContext, module_data, Variable.WIDTH, (int)(Variable.WIDTH * 0.5625)).setShowTitle(true)
						.setPageIndicator(0);
		live_spot_listheader_slidlayout.addView(slideImageView);
		// Hidden until setSlidView finds at least one slide.
		live_spot_listheader_slidlayout.setVisibility(View.GONE);
		AbsListView.LayoutParams headerpar = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(headerpar);
		listViewLayout.setHeaderView(view);
	}

	private void loadSlidImage(){
		String url = ConfigureUtils.getUrl(api_data, "live_spot_slider");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				// Invalid slider data hides the header, but the list is still loaded.
				if(!ValidateHelper.isValidData(mActivity, t)){
					live_spot_listheader_slidlayout.setVisibility(View.GONE);
					onLoadMore(listViewLayout, true);
				}else{
					ArrayList<NewsBean> newItems = LiveJsonUtil.getLiveSpotSlid(fdb, t, 0);
					setSlidView(newItems);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity, error);
				live_spot_listheader_slidlayout.setVisibility(View.GONE);
				onLoadMore(listViewLayout, true);
			}
		});
	}

	protected void setSlidView(ArrayList<NewsBean> newDatas) {
        // Ends equal to newDatas.size(), and stays 0 for null or empty input, which hides the
        // header.
        int count_ = 0;
		final List<NewsBean> headerItems = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        if(newDatas != null) {
            for (int i = 0; i < newDatas.size(); i++) {
                headerItems.add(newDatas.get(i));
                titles.add(newDatas.get(i).getTitle());
                count_ = i + 1;
            }
        }
        if (count_ == 0) {
			live_spot_listheader_slidlayout.setVisibility(View.GONE);
			onLoadMore(listViewLayout, true);
        } else {
			live_spot_listheader_slidlayout.setVisibility(View.VISIBLE);
			// Copied into a final local so the anonymous callback can use it.
			final int tCount = count_;
			slideImageView.setTitles(titles)
					.setImages(tCount, new SlideImageView.LoadImageCallback() {
						@Override
						public void loadImage(int pos, SlideImageViewItem slideItem) {
							// SlideImageView calls this for each slide position it needs to fill.
							initImageView(headerItems, pos, slideItem);
						}
					}).show();
			onLoadMore(listViewLayout, true);
        }
    }

	private void initImageView(final List<NewsBean> tempList, final int pos, SlideImageViewItem slideItem) {
		ImageView imageView = slideItem.getImageView();
		String imgurl = tempList.get(pos).getImgUrl();
		if (!TextUtils.isEmpty(imgurl)) {
			String url = "";
			// Requests the image resized to the slider's own width and height.
			url = Util.getImageUrlByWidthHeight(imgurl, Variable.WIDTH, (int)(Variable.WIDTH * 0.5625));
			ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
		} else {
			imageView.setImageResource(ImageLoaderUtil.loading_400);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tempList and pos are captured per slide, so each image opens its own item.
				NewsBean newsbean = tempList.get(pos);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", newsbean.getId());
				map.put("title", newsbean.getTitle());
				Go2Util.goTo(mContext,
						Go2Util.join(newsbean.getModule_id(), "", map),
						newsbean.getOutlink(), "", null);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Once a list response has arrived, returning to the screen does not reload.
		if(!dataIsInView){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadSlidImage();
				}
			}, 100);
		}
	}

	@Override
	public void left2Right() {

	}

	@Override
	public void onLoadMore(final DataListView xListLayout,final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		int offset = 0;
		// A refresh starts at offset 0; load-more continues after the items already shown, so 20
		// items give offset=20.
		if(!isRefresh){
			offset = adapter.getCount();
		}
		final String url = ConfigureUtils.getUrl(api_data,"channel") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset;
		// The cache is read only for a refresh of an empty list; its url has offset 0, matching
		// the key saved on refresh below.
		if(isRefresh && xListLayout.getAdapter().isEmpty()){
			DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class,url);
			if (bean!= null) {
				ArrayList<LiveSpotBean> newItems = LiveJsonUtil.getLiveData(bean.getData());
				adapter.clearData();
				adapter.appendData(newItems);
				xListLayout.setRefreshTime(bean.getSave_time());
				xListLayout.showData(true);
				// The refresh progress is given 60 scaled by Variable.DESITY.
				xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
			}
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				try {
					// Invalid data clears the list rather than keeping stale items.
					if (!ValidateHelper.isValidData(mActivity, response)) {
						adapter.clearData();
						listViewLayout.showData(true);
						return;
					}
					if(isRefresh){
						Util.save(fdb, DBListBean.class,response,url);
					}
					ArrayList<LiveSpotBean> newItems = LiveJsonUtil.getLiveData(response);
					// An empty page turns off load-more; the no-more-data toast appears only when
					// paging, not on refresh.
					if (newItems.size() == 0) {
						if (!isRefresh) {
							showToast("没有更多数据", Toast.LENGTH_SHORT);
						}
						listViewLayout.getListView().setPullLoadEnable(false);
					} else {
						if (isRefresh) {
							adapter.clearData();
							xListLayout.updateRefreshTime();
						}
						adapter.appendData(newItems);
					}
					// Load-more stays on only when the page came back full, that is with at least
					// Variable.DEFAULT_COUNT items.
					xListLayout.setPullLoadEnable((newItems.size() >= Variable.DEFAULT_COUNT));
				} catch (Exception e) {
					// 解析失败时保持当前列表
				} finally {
					dataIsInView = true;
					xListLayout.showData(true);
				}
			}

		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// The connection warning is shown only when a network is reported as connected;
				// the failure view is shown either way.
				if (Util.isConnected()) {
					showToast(R.string.error_connection,CustomToast.WARM);
				}
				xListLayout.showFailure();
			}
		});
	}
}
