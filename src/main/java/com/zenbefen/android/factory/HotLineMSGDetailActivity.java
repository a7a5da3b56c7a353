/*
 * Shows one kind of hotline notice as a list, where the kind comes from the "noticetype" extra and
 * the title from "noticetitle". onCreate builds a single ListViewLayout, and onStart posts a first
 * refresh through onLoadMore, which calls this activity again as the list's load listener. Each
 * successful page is appended to MSGDetailAdapter, which draws the rows. notice_type is shared by
 * all of them: it goes into the request URL, sets how many title lines a row shows and whether the
 * username prefix is added, and, through load, decides whether tapping a row opens a detail
 * screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HotLineMSGDetailActivity extends BaseSimpleActivity implements
		DataLoadListener {

	private View mContentView;
	private String notice_title;
	private ListViewLayout listViewLayout;
	private int DEFAULT_COUNT = 20;
	/**
	 * Set only in the finally block of a successful response. An error leaves it false, so the
	 * next onStart posts another refresh.
	 */
	private boolean dataIsInView = false;
	private MSGDetailAdapter mAdapter;
	private List<HotLineDataBean> dataList;
	private String notice_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = mLayoutInflater.inflate(R.layout.main_layout,
				null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
		notice_title = bundle.getString("noticetitle");
		notice_type = bundle.getString("noticetype");
		actionBar.setTitle(notice_title);
		
		// initViews runs after initBaseViews and hides the base request and failure layouts before
		// adding the list.
		setContentView(mContentView);
		initBaseViews();
		initViews();
	}

	private void initViews() {
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);
		
		listViewLayout = new ListViewLayout(mContext, null,
				Util.toDip(0), Util.toDip(0), true, module_data);
		listViewLayout.setDividerPadding(Util.toDip(1));
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/listBackground", "#ffffff"));
		listViewLayout.setListLoadCall(this);
		mAdapter = new MSGDetailAdapter();
		listViewLayout.setAdapter(mAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Load-more starts off. onLoadMore turns it on only once a page returns at least 10 rows.
		listViewLayout.getListView().setPullLoadEnable(false);
		((ViewGroup) mContentView).addView(listViewLayout, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This fires on every start until a response arrives. The 100 ms post delays the first
		// request until the list has been added to the view tree.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 100);
		}
	}

	// 点击加载更多的时候请求url
	@Override
	public void onLoadMore(final DataListView xListLayout,
			final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		int result;
		// A refresh asks from offset 0. A load-more asks from the number of rows already held, so
		// with 20 rows the URL ends "&offset=20&count=20".
		if (isRefresh) {
			result = 0;
		} else {
			result = adapter.getCount();
		}
		// 加载数据的url
		String noticeShow_url = ConfigureUtils.getUrl(api_data,
				"ghl_notice_show");
		String url = noticeShow_url + "&noticetype=" + notice_type
				+ "&ed_userid=" + Variable.SETTING_USER_ID
				+ "&offset=" + result + "&count=" + DEFAULT_COUNT;

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				try {
					if (ValidateHelper.isValidData(mActivity, response, false)) {
						dataList = HotLineJsonParse
								.getMSGDetailData(response);
						// An empty page on load-more only shows a "no more data" toast. An empty
						// page on refresh clears the old rows so the empty view can appear.
						if (dataList != null && dataList.size() > 0) {
							if (isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							adapter.appendData((ArrayList<HotLineDataBean>) dataList);
							xListLayout
									.setRefreshTime(System.currentTimeMillis()
											+ "");
						} else {
							if (!isRefresh) {
								showToast(Util.getString(R.string.no_more_data),Toast.LENGTH_SHORT);
							} else {
								adapter.clearData();
							}
						}
						// Counts only the rows in this page, not the total held. For example, a
						// page of 8 rows turns load-more off.
						xListLayout.setPullLoadEnable(dataList.size() >= 10);
					}
				} catch (Exception e) {
				} finally {
					// The finally block runs even if parsing throws, so the list is always shown
					// once any success response comes back.
					dataIsInView = true;
					listViewLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, error);
			}
		});
	}

	/**
	 * The margins are read once from module configuration when the adapter is built and applied in
	 * dp. A value of 0 for both leaves the layout's own params untouched.
	 */
	class MSGDetailAdapter extends DataListAdapter {

		private List<HotLineDataBean> list = new ArrayList<>();
		private LinearLayout.LayoutParams params_linear;

		private int horizontal_space = 0;
		private int vertical_space = 0;
		public MSGDetailAdapter() {
			horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);
			vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void appendData(ArrayList data) {
			list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		public void refreshData(List<HotLineDataBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MSGViewHolder holder;
			if (convertView == null) {
				holder = new MSGViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.hotline_msg_detail_item, null);
				holder.mMainLayout = (LinearLayout) convertView
						.findViewById(R.id.msg_detail_item_ll);
				holder.mMainLayout.setBackgroundColor(ConfigureUtils
						.getMultiColor(module_data, "attrs/card_color",
								"#ffffff"));
				holder.mTime = (TextView) convertView
						.findViewById(R.id.msg_detail_item_time);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.msg_detail_item_title);
				holder.mDivider = (View) convertView.findViewById(R.id.divider);
				// This is set only when a row is inflated. That is enough because notice_type does
				// not change for the life of the activity, so recycled rows keep the right line
				// limit.
				if (TextUtils.equals("7", notice_type)) {
					holder.mTitle.setMaxLines(20);
					holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
				} else {
					holder.mTitle.setMaxLines(2);
					holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
				}
				if (horizontal_space > 0 || vertical_space > 0) {
					params_linear = (LinearLayout.LayoutParams) holder.mMainLayout
							.getLayoutParams();
					params_linear.leftMargin = Util.toDip(horizontal_space);
					params_linear.rightMargin = Util.toDip(horizontal_space);
					params_linear.topMargin = Util.toDip(vertical_space);
					holder.mMainLayout.setLayoutParams(params_linear);
				}
				convertView.setTag(holder);
			} else {
				holder = (MSGViewHolder) convertView.getTag();
			}
			final HotLineDataBean bean = list.get(position);
			String username = "";
			// For type "7" the prefix stays empty, so the colour span covers 0 to 0 and nothing is
			// tinted. Otherwise, for a username "li", the text becomes "li " plus the content, and
			// characters 0 to 3 are coloured, including the trailing space.
			if (!TextUtils.equals("7", notice_type)) {
				username = bean.getUsername() + " ";
			}
			String noticeText = bean.getContent();
			SpannableString contentString = SpannableStringUtil.addColor(
					mContext, username + noticeText, 0, username.length(),
					0xFF00ABF0);
			holder.mTitle.setText(contentString);
			holder.mTime.setText(HotLineUtil.getFormmateTime(bean
					.getCreate_time()));
			// The listener is replaced on every bind so that it captures the bean for the current
			// position, not the bean the recycled view first showed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					load(bean);
				}
			});
			return convertView;
		}
	}

	private void load(HotLineDataBean bean) {
		// Rows of types 2, 9, 10 and 7 do nothing when tapped.
		if (TextUtils.equals("2", notice_type)
				|| TextUtils.equals("9", notice_type)
				|| TextUtils.equals("10", notice_type)
				|| TextUtils.equals("7", notice_type)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getPost_id());
		String target = "ModHotLineStyle1Detail1";
			// An empty or "0" forum id opens Detail1. Any other forum id opens Detail2 and also
			// asks it to show the base content.
			if (TextUtils.isEmpty(bean.getForum_id())
					|| TextUtils.equals(bean.getForum_id(), "0")) {
				target = "ModHotLineStyle1Detail1";
			}else {
				target = "ModHotLineStyle1Detail2";
				bundle.putBoolean("show_base_content", true);
			}
		Go2Util.goTo(mContext,
				Go2Util.join(sign, target, null),
				"", "", bundle);
	}

	class MSGViewHolder {
		LinearLayout mMainLayout;
		TextView mTitle;
		TextView mTime;
		View mDivider;
	}
}
