/*
 * Shows a live channel's program schedule as a swipeable row of weekday tabs, each holding its own
 * program list. onCreateView builds the view once and fetches the channel detail; its save_time
 * decides how many tabs setTagData creates, and each tab is keyed by a zone offset. Selecting a
 * page schedules a load for that zone, which shows any cached list first and then refreshes from
 * the network. setProgramData builds the adapter, marks the current program and wires up clicks,
 * which play a program through LiveInteractiveListener. One selected row is shared across all tabs
 * through oldAdapter and oldPosition.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LiveInteractiveProgramTypeTwoFragment extends BaseFragment {

	/**
	 * Index 0 is Sunday, which matches Calendar.DAY_OF_WEEK minus one.
	 */
	private static final String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	@InjectByName
	private LinearLayout loading_failure_layout;
	@InjectByName
	private LinearLayout request_layout;
	@InjectByName
	private FrameLayout program_layout;

	private SimplePagerView mPagerView;

	private String channel_name = "";
	private String channel_id = "";
	private String save_time;
	private LiveInteractiveListener mLiveInteractiveListener;
	private boolean isFirst;
	private boolean isAudio = false;
	private int nowPosition = 0;
	private int dayOfWeek;
	private int begin;
	private int num;
	private int day = 0;// 当前播放的直播节目所在天数
	private int oldPosition;
	/**
	 * Keyed by zone, running from 2 - num up to 1, with 0 for the tab selected at start.
	 * mAdapterMap and mRequestLayoutMap use the same keys.
	 */
	private SparseArray<XListView> mListMap = new SparseArray<>();
	private SparseArray<LiveInteractiveProgramTypeTwoAdapter> mAdapterMap = new SparseArray<>();
	private LiveInteractiveProgramTypeTwoAdapter oldAdapter;
	private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();

	/**
	 * Android uses this constructor when recreating the fragment, and all fields then keep their
	 * declared defaults.
	 */
	public LiveInteractiveProgramTypeTwoFragment() {

	}

	public LiveInteractiveProgramTypeTwoFragment(Map<String, String> module_data, String channel_name, String id,
                                                 int position, boolean isFirst, boolean isAudio, int day) {
		this.module_data = module_data;
		this.channel_name = channel_name;
		this.channel_id = id;
		this.isAudio = isAudio;
		this.isFirst = isFirst;
		this.nowPosition = position;
		this.day = day;
	}

	public void setLiveInteractiveListener(LiveInteractiveListener mLiveInteractiveListener) {
		this.mLiveInteractiveListener = mLiveInteractiveListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content view is built only once. Later calls reuse it and detach it from its old
		// parent, because a view can have only one parent.
		if (mContentView == null) {
			mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_interactive_program2, null);
			initBaseViews();
			Injection.init(this, mContentView);
			mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
			mPagerView.enableTabBar(true);
			mPagerView.setEnablePager(true);
			program_layout.addView(mPagerView);
			// Paired with the unregister call in onDestroy.
			EventUtil.getInstance().register(this);
			setListeners();
			getChannelData();
		}
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void setListeners() {
		mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				mPagerView.getTagLayout().updatePosition(arg0, true);
				// Converts the page index to a zone. For example, with num = 3, page 0 is zone -1,
				// page 1 is zone 0 and page 2 is zone 1.
				int currentZone = 2 - num + arg0;
				index = currentZone;
				if (mAdapterMap.get(currentZone) == null) {
					// The zone travels as Message.what, which may be negative. Swiping quickly can
					// queue several delayed loads.
					mLoadDataHandler.sendEmptyMessageDelayed(currentZone, 500);
				} else if (oldAdapter != null && oldAdapter == mAdapterMap.get(currentZone)
						&& mListMap.get(currentZone) != null) {
					mListMap.get(currentZone).setSelection(oldPosition);
				}
			};

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				mPagerView.getTagLayout().move(arg0, arg1);
			};

			public void onPageScrollStateChanged(int arg0) {
			};
		});
	}

    private int index = 0;
    @SuppressLint("HandlerLeak")
	private Handler mLoadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			getProgramDataFromDB(msg.what);
		};
    };

	private void getChannelData() {
		// With no connection only a toast is shown, and with an empty channel_id nothing happens;
		// in both cases no tabs are built.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
		} else if (!TextUtils.isEmpty(channel_id)) {
			String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					request_layout.setVisibility(View.GONE);
					if (!Util.isEmpty(response)) {
						try {
							// An empty result, a cast failure or a non-numeric save_time is
							// swallowed here, leaving the program layout hidden.
							LiveChannelBean bean = (LiveChannelBean) LiveJsonParse.getChannelData(response).get(0);
							save_time = bean.getSave_time();
							program_layout.setVisibility(View.VISIBLE);
							setTagData(save_time);
						} catch (Exception e) {
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					if (Util.isConnected()) {
						showToast(R.string.error_connection, CustomToast.WARM);
					}
					loading_failure_layout.setVisibility(View.VISIBLE);
					// Tapping the failure layout retries only when connected, switching back to
					// the loading state first.
					loading_failure_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!Util.isConnected()) {
								showToast(R.string.no_connection, CustomToast.WARM);
								return;
							}
							program_layout.setVisibility(View.GONE);
							loading_failure_layout.setVisibility(View.GONE);
							request_layout.setVisibility(View.VISIBLE);
							getChannelData();
						}
					});
				}
			});
		}
	}

	private void setTagData(String save_time) {
		if (TextUtils.isEmpty(save_time)) {
			num = 3;
		} else {
			// save_time is divided into whole days with a minimum of 3 tabs. For example, "48"
			// gives 2, which is raised to 3, and "168" gives 7.
			num = Integer.parseInt(save_time) / 24;
			if (num < 3) {
				num = 3;
			}
		}
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// First tab's weekday; the tabs then run to tomorrow. Example: on Wednesday (3) with num =
		// 3, begin = ((3 - 3 + 2) % 7 + 7) % 7 = 2, giving Tuesday, Wednesday and Thursday.
		begin = ((dayOfWeek - num + 2) % 7 + 7) % 7;
		List<View> views = new ArrayList<>();
		List<TabData> tabs = new ArrayList<>();
		int top = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/columnHeight", "35")));
		// week[i % 7] wraps past Saturday. For example, begin = 5 with num = 3 gives Friday,
		// Saturday and Sunday.
		for (int i = begin; i < num + begin; i++) {
			TabData tab = new TabData(week[i % 7], week[i % 7]);
			tabs.add(tab);
			View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
			XListView mListView = (XListView) view.findViewById(R.id.list_view);
			mListView.init(top, 0);
			LinearLayout requestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
			ConfigureUtils.getLoadingGifView(mContext, requestLayout);
			views.add(view);
			// For the first tab i = begin, so its key is 2 - num. The last tab's key is 1.
			mListMap.put(i - begin - num + 2, mListView);
			mRequestLayoutMap.put(i - begin - num + 2, requestLayout);
		}
		mPagerView.getTagLayout().setTags(tabs);
		mPagerView.setViews(views);
		// The delay lets the pager take the new views before it moves to page num - 2, which is
		// zone 0. That page change then triggers the first load.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mPagerView.getViewPager().setCurrentItem(num - 2, true);
			}
		}, 100);
	}

	private void getProgramDataFromDB(int zone) {
		String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
		// Cache entries are keyed by the full request URL, so each channel and zone pair has its
		// own entry.
		DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
		LinearLayout requestLayout = mRequestLayoutMap.get(zone);
		if (bean != null) {
			requestLayout.setVisibility(View.GONE);
			setProgramData(url, bean.getData(), zone);
		}
		// The network request always runs, even after cached data was shown, so the list is
		// refreshed.
		getProgramData(zone);
	}

	private void getProgramData(final int zone) {
		final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
		final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
			    if (requestLayout != null){
                    requestLayout.setVisibility(View.GONE);
                }
				if (!Util.isEmpty(response)) {
					// The raw response is cached before parsing, so the error path can rebuild the
					// list from it.
					Util.save(fdb, DBListBean.class, response, url);
					setProgramData(url, response, zone);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
                if (requestLayout != null){
                    requestLayout.setVisibility(View.GONE);
                }
				if (Util.isConnected()) {
					showToast(R.string.error_connection, CustomToast.WARM);
				}
				// If the request fails, the last cached response for this URL is shown instead.
				DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if (bean != null) {
					setProgramData(url, bean.getData(), zone);
				}
			}
		});
	}

	private void setProgramData(String url, String response, final int zone) {
		final XListView mListView = mListMap.get(zone);
		if (mListView != null) {
			// An unknown zone, or an empty or unparseable list, leaves the tab unchanged.
			final ArrayList<LiveProgramBean> items = LiveJsonParse.parseJsonData(response);
			if (items != null && items.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				final LiveInteractiveProgramTypeTwoAdapter adapter = new LiveInteractiveProgramTypeTwoAdapter(
						mContext, module_data, items);
				mAdapterMap.put(zone, adapter);
				mListView.setAdapter(adapter);
				mListView.setPullLoadEnable(false);
				mListView.setPullRefreshEnable(false);
				if (isAudio) {// 音频
					// The first audio load takes the position from LiveJsonParse.nowPosition, a
					// static value, and stores it as live_play_position.
					if (isFirst) {
						nowPosition = LiveJsonParse.nowPosition;
						isFirst = false;
						mSharedPreferenceService.put("live_play_position", nowPosition);
					}
					// Highlights the row only for the saved day's tab, and only when this channel
					// is the one recorded in live_play_id.
					if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
						setAdapterPoition(mAdapterMap.get(zone), zone, LiveJsonParse.nowPosition);
						mListView.setSelection(nowPosition);
						LiveProgramBean bean = null;
						// Guards against a stored position beyond this list's length.
						if (nowPosition < items.size()) {
							bean = items.get(nowPosition);
						}
						if (bean != null) {
							mLiveInteractiveListener.setProgramText(channel_name, bean.getTheme());
							mSharedPreferenceService.put("live_play_program", bean.getTheme());
						}
					}
				} else if (zone == 0) {// 视频
					setAdapterPoition(mAdapterMap.get(zone), zone, LiveJsonParse.nowPosition);
					mListView.setSelection(LiveJsonParse.nowPosition);
					EventUtil.getInstance().post(new EventBean(sign, "RefreshFaver", mAdapterMap.get(zone)));
				}
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// The first two list positions are skipped, and adapter index i equals the
						// click position minus 2.
						int i = arg2 - 2;
						if (i >= 0) {
							LiveProgramBean bean = (LiveProgramBean) mAdapterMap.get(zone).getItem(i);
							String time = bean.getDates() + " " + bean.getStart_time();
							// Playback starts only when display is not "0" and
							// DataConvertUtil.compareTime returns false for the program's start
							// time against now.
							if (!"0".equals(bean.getDisplay())
									&& !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"),
											DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
								mLiveInteractiveListener.setProgramText(channel_name, bean.getTheme());
								mLiveInteractiveListener.loadVideoHandler(bean.getM3u8(), bean.getZhi_play(),
										bean.getChannel_stream());
								// In audio mode the chosen day, row and theme are saved so a later
								// load can highlight the same program again.
								if (isAudio) {
									day = zone;
									nowPosition = i;
									mSharedPreferenceService.put("live_play_program", bean.getTheme());
									mSharedPreferenceService.put("live_play_position", nowPosition);
									mSharedPreferenceService.put("live_play_zone", day);
								}
								setAdapterPoition(mAdapterMap.get(zone), zone, i);
								EventUtil.getInstance().post(new EventBean(sign, "RefreshFaver", mAdapterMap.get(zone)));
							}
						}
					}
				});
			}
		}
	}

	private void setAdapterPoition(LiveInteractiveProgramTypeTwoAdapter adapter, int zone, int position) {
		// Clears the old highlight with -1 so only one row is marked across all tabs. oldPosition
		// is used again when a tab is reselected.
		if (oldAdapter != null) {
			oldAdapter.setSelectedItem(-1);
		}
		adapter.setSelectedItem(position);
		oldAdapter = adapter;
		oldPosition = position;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}
}
