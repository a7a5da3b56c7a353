/*
 * Loads one contribution's detail by id, lists its comments page by page in a recycler list, and
 * builds the share payload for it. getDataFromNet caches the detail response and keeps the first
 * parsed item in detailBean. It then calls setDataToView to build and report statisticsShareBean,
 * and starts a comment refresh through onLoadMore. onLoadMore pages by adapter item count, shows
 * cached comments first when the list is empty, and enables pull-to-load only after a full page.
 * clickOnShare does nothing until detailBean has been loaded.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.RotateAnimation;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModContributeBaseDetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener{
	/**
	 * Shows failure when the detail or comment request fails, and is the layout passed to
	 * onLoadMore.
	 */
	public RecyclerViewLayout mListView;
	/**
	 * Sent as id in the detail and share URLs and as cid for comments, so it must be set before
	 * getDataFromNet.
	 */
	public String id;
	public ContributeBean detailBean;
	public CloudStatisticsShareBean statisticsShareBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Exact, case-sensitive match on the two client literals; null or any other value gives
	 * user_other.
	 */
	protected String getNameText(String clineName) {
		String clientColor;
		if ("Android客户端".equals(clineName)) {
			clientColor = getString(R.string.user_android);
		} else if ("ios客户端".equals(clineName)) {
			clientColor = getString(R.string.user_ios);
		} else {
			clientColor = getString(R.string.user_other);
		}
		return clientColor;
	}

	/**
	 * The share text is the brief cut to its first 25 characters plus the client name, so a
	 * 40-character brief keeps 25. A non-empty SHARE_Default_Link wins and gets the contribute
	 * page path plus the id. Otherwise the content URL gets the out-link parameters, joined with
	 * '&' if it already holds '?' and with '?' if not. An empty content URL falls back to
	 * SHARE_URL_DEFAULT.
	 */
	public void clickOnShare(String fromFullScreen) {
		if (detailBean != null) {
			String content = "";
			String title = detailBean.getBrief();
			if (!TextUtils.isEmpty(title)) {
				if (title.length() > 25) {
					content = title.substring(0, 25);
				} else {
					content = title;
				}
			}
			// 拼写分享内容
			content += ShareCommonUtil.getShareClientName();
			String contentUrl = detailBean.getContent_url();
			String url;
			if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
				if (!TextUtils.isEmpty(contentUrl)) {
					if(contentUrl.contains("?")){
						url = contentUrl + "&_hgOutLink=contribute/contributeDetail&id=" + id;
					}else{
						url = contentUrl + "?_hgOutLink=contribute/contributeDetail&id=" + id;
					}					
				} else {
					url = Variable.SHARE_URL_DEFAULT;
				}
			} else {
				url = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + id;
			}
			Bundle bundle = new Bundle();
			bundle.putString("content", content);
			bundle.putString("module", sign);
			String shareTitle = TextUtils.isEmpty(detailBean.getTitle())?"":detailBean.getTitle();
			bundle.putString("title", shareTitle);
			bundle.putString("content_url", url);
			// Index picture first, else the first picture entry's URL, else empty.
			String shareImg = "";
			if(!Util.isEmpty(detailBean.getIndexPic())){
				shareImg = detailBean.getIndexPic();
			}else if(detailBean.getPicList()!=null && detailBean.getPicList().size()>0&&detailBean.getPicList().get(0)!=null){
				shareImg = detailBean.getPicImageDataLists().get(0).getUrl();
			}
			bundle.putString("pic_url",shareImg);
			if(TextUtils.equals("1",fromFullScreen)){
				bundle.putString("from_full_video","1");
			}
			bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
			Go2Util.goShareActivity(mContext, sign, bundle, null);
		}
	}

	/**
	 * Keeps the first three and last four characters, so 12345678901 becomes 123****8901. Null or
	 * empty input returns empty; under four characters, substring throws, the exception is printed
	 * and empty is returned.
	 */
	public String getTelText(String tel) {
		String str = "";
		if (Util.isEmpty(tel)) {
			return str;
		}
		try {
			str = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;

	}

	/**
	 * Needs detailBean set first; the statistics bean is built from it and reported at once.
	 */
	public void setDataToView() {
		statisticsShareBean = ContributeJsonUtil.getCloudBean(detailBean);
		ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);
	}

	public void getDataFromNet() {
		final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				if (ValidateHelper.isValidData(mActivity, json)) {
					// The raw response is cached under the request URL before parsing, so a
					// response with no items is stored too.
					Util.save(fdb, DBDetailBean.class, json, url);
					List<ContributeBean> data = ContributeJsonUtil.getSubmitList(json);
					// Only the first parsed item is used; a missing or empty list shows a failure.
					if (data == null || data.isEmpty()) {
						mListView.showFailure();
						return;
					}
					detailBean = data.get(0);
					setDataToView();
					// A null first item stops here, so no comment load starts.
					if(detailBean!=null){
						onLoadMore(mListView, true);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String errorStr) {
				ValidateHelper.showFailureError(mActivity, errorStr);
				mListView.showFailure();
			}
		});
	}



	/**
	 * Does nothing here; onLoadMore calls it with true when comment data validates and false when
	 * it does not.
	 */
	public void showCommentAndLineLayout(boolean isDisplay) {}

	/**
	 * Rotates around the view's centre for 300 ms and keeps the end angle; the Float arguments are
	 * unboxed, so null throws.
	 */
	protected RotateAnimation getRotateAnim(Float fromDegrees, Float toDegrees){
		RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);// 设置动画持续时间
		anim.setFillAfter(true);
		anim.setStartOffset(0);
		return anim;
	}
	@Override
	public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
		final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
		if (adapter == null) {
			return;
		}
		int offset = 0;
		if (!isRefresh) {
			offset = adapter.getAdapterItemCount();
		}
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("cid", id);
		urlParams.put("offset", "" + offset);
		urlParams.put("count", "" + Variable.DEFAULT_COUNT);
		urlParams.put("mod_uniqueid", "contribute");
		urlParams.put("app_uniqueid", "contribute");
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"comment/comment_url", urlParams);

		// On a refresh into an empty list, cached comments for the same URL show before the
		// network answers; a non-empty network page then clears and replaces them.
		if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
			DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
			if (dbListBean != null) {
				ArrayList<CommentBean> commentData = JsonUtil.getCommentBeanList(dbListBean.getData());
				if (commentData != null && commentData.size() != 0) {
					adapter.clearData();
					adapter.appendData(commentData);
					recyclerLayout.showData(false);
				}
			}
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				try {
					// Invalid data hides the comment area rather than showing failure.
					if (ValidateHelper.isValidData(mActivity, json,false)) {
						showCommentAndLineLayout(true);
						if (isRefresh) {
							Util.save(fdb, DBListBean.class, json, url);
						}
						ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(json);
						// An empty page keeps the existing items; only a load-more says there is
						// no more.
						if (list.size() == 0) {
							if (!isRefresh) {
								CustomToast.showToast(mContext,getResources().getString(R.string.no_more_data), CustomToast.DEFAULT);
							}
						} else {
							if (isRefresh) {
								adapter.clearData();
							}
							adapter.appendData(list);
						}
						// A page shorter than DEFAULT_COUNT means the end was reached, so
						// pull-to-load turns off.
						recyclerLayout.setPullLoadEnable(list.size() < Variable.DEFAULT_COUNT ? false : true);
					} else {
						showCommentAndLineLayout(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing throws, so the loading state always ends.
					recyclerLayout.showData(true);
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorStr) {
				recyclerLayout.showFailure();
				ValidateHelper.showFailureError(mActivity,errorStr);
			}
		});


	}
}
