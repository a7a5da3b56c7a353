/*
 * Shows one bike station as a two-page swipe screen: page 0 holds the station info (address,
 * counts, map marker, photo, operator) and page 1 holds its notice list, with a row of tab buttons
 * and an animated underline kept in step with the pager. onCreate reads the station id and name,
 * builds both pages, wires the listeners, and then setTags schedules the data load. That load
 * reads a cached copy of the station detail from the local database, requests fresh JSON, and
 * renders either the reply or the cached copy through showInfo2View. The notice list loads the
 * same way through getNoticeData and setNoticeData. The SparseArrays requsetViews and noDataView
 * hold each page's loading and failure layouts under keys 0 and 1, so both pages must be built
 * before any request starts.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.BikeJsonUtil;
import com.zenbefen.android.factory.util.BikeUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as bundle, actionBar, module_data, api_data, fdb, sign, mDataRequestUtil,
 * mRequestLayout and mLoadingFailureLayout are used here but not declared here, so they are
 * inherited.
 */
public class ModBikeStyle1StationDetailActivity extends BaseSimpleActivity {

	private Context mContext;
	private LayoutInflater mInflater;

	// info 信息
	private TextView address;
	private ImageView indexPic;// 封面图
	private TextView imgNum;
	private TextView brief;
	private TextView time;// 时间
	private Button infoGo2ThereBtn;// 去这里
	private TextView distanceTv;// 显示距离
	private MapView mMapView;// 地图
	private BaiduMapUtils mBaiduMapUtils;// 百度地图工具类
	// 车站
	private TextView currentNum;
	private TextView parkNum;
	private GifView img_currentnum;
	private GifView img_parknum;
	// 运营单位
	private TextView companyName;
	private TextView hotLine;// 服务热线

	private LinearLayout mDetailFooter;
	private TextView company_brief;// 介绍
	/**
	 * lat and log stay null until showInfo2View copies them from the station bean, and go2There
	 * does nothing while either is empty.
	 */
	String lat = null;// 纬度
	String log = null;// 经度

	// viewpager
	private ViewPager mPager;
	/**
	 * Page order is fixed: index 0 is the info view and index 1 the notice view, matching the tab
	 * ids and the SparseArray keys.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	// notice list
	private TextView emptyTv;// 暂无数据

	private XListView noticeListView;

	private ImageView mCursorBtn;
	private RadioGroup mRadioGroup;

	private String stationName = "";
	private String sAddress = null;
	private String distance = null;

	private ImageView mShareImg;
	/**
	 * Set from the station icon in showInfo2View; tapping the photo only fetches the gallery once
	 * this is non-empty.
	 */
	private String mIndexpicUrl = "";

	private String station_id = "";

	/**
	 * Cached JSON read from the database, used by the error listeners as a fallback when the
	 * network request fails.
	 */
	private String data = "";
	private String noticeData = "";
	/**
	 * Tab index the underline animation starts from; scrollLine overwrites it with each new index.
	 */
	private int oldIndex = 0;
	/**
	 * Tab buttons indexed by position; setTags gives each button the id equal to its index, so a
	 * checked id doubles as a page number.
	 */
	private ArrayList<RadioButton> childs = new ArrayList<RadioButton>();
	/**
	 * Share parameters taken from the loaded station, passed to the share screen; null until info
	 * has been shown.
	 */
	private Map<String, String> map;
	private ProgressDialog mProgressDialog;

	private LinearLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.bike_station_detail_2);
		mInflater = LayoutInflater.from(this);
		// Call order matters: setListener attaches handlers to views that initViewPager creates,
		// and setTags comes last because it schedules the data load.
		station_id = bundle.getString("station_id");
		stationName = bundle.getString("station_name");
		actionBar.setTitle(stationName);
		initView();
		initViewPager();
		setListener();
		setTags();

	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case -2:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Tab titles in page order; the count must equal the number of pages in views, because a tab's
	 * index is used directly as the pager item.
	 */
	private ArrayList<String> tagList = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;

		{
			add(Util.getString(R.string.bike_situation));
			add(Util.getString(R.string.bike_notice));
		}
	};

	private void initView() {
		initBaseViews();
		mDetailFooter = (LinearLayout) findViewById(R.id.detail_footer);
		mShareImg = (ImageView) findViewById(R.id.share_img);
		mRadioGroup = (RadioGroup) findViewById(R.id.bus_tag_group);
		mCursorBtn = (ImageView) findViewById(R.id.bus_cursor);
		mPager = (ViewPager) findViewById(R.id.bike_pager);
		mCursorBtn.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
				"#3d9ac6"));
		mCursorBtn.setImageDrawable(null);
		// The share footer is hidden only when the configured isOpenShare value is "0"; a missing
		// value defaults to "1" and keeps it.
		if ("0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "1"))) {
			mDetailFooter.setVisibility(View.GONE);
		}

		// Retrying from the inherited failure layout switches back to the inherited loading layout
		// and repeats the info request.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				getData();
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void setTags() {
		// Rebuilds the tabs from scratch so that repeated calls do not add duplicate buttons.
		mRadioGroup.removeAllViews();
		childs = new ArrayList<RadioButton>();

		int size = tagList.size();
		for (int i = 0; i < size; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.tag_item, null);
			rb.setTextColor(ConfigureUtils.getTabTextColor(module_data));
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
			params.gravity = Gravity.CENTER;
			rb.setLayoutParams(params);
			mRadioGroup.addView(rb);
			childs.add(rb);
			rb.setId(i);
			rb.setText(tagList.get(i));
		}
		// scrollLine reads getLeft and getWidth of the buttons, which are only meaningful after
		// layout, so selecting tab 0 runs 100 ms later.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollLine(0);
				childs.get(0).setChecked(true);
				setTagTextColor(0);
			}
		}, 100);

		// Message 0 reaches the handler after 500 ms and starts getDataFromDB, by which time both
		// pages and their loading layouts exist.
		handler.sendEmptyMessageDelayed(0, 500);

	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		// Cleared first so that calling this again does not append extra pages.
		views.clear();

		View infoView = mInflater.inflate(R.layout.bike_station_detail_info, null);
		initInfoViews(infoView);
		views.add(infoView);

		View noticeView = mInflater.inflate(R.layout.bike_station_detail_notice, null);

		initNoticeViews(noticeView);
		views.add(noticeView);
		mPager.setAdapter(new MyPagerAdapter(views));

		// Each page has its own loading and failure layouts, so the inherited ones are hidden
		// here.
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
	}

	/**
	 * Keyed by page index: 0 is filled by initInfoViews and 1 by initNoticeViews, and getData,
	 * getNoticeData and the render methods look them up by those keys.
	 */
	private SparseArray<LinearLayout> requsetViews = new SparseArray<LinearLayout>();
	private SparseArray<LinearLayout> noDataView = new SparseArray<LinearLayout>();

	@SuppressLint("InlinedApi")
	private void initInfoViews(View v) {
		mContentLayout = (LinearLayout) v.findViewById(R.id.content_layout);

		address = (TextView) v.findViewById(R.id.address);
		imgNum = (TextView) v.findViewById(R.id.img_num);
		companyName = (TextView) v.findViewById(R.id.company_name);
		time = (TextView) v.findViewById(R.id.data_line);
		hotLine = (TextView) v.findViewById(R.id.hotline);
		currentNum = (TextView) v.findViewById(R.id.currentnum);
		parkNum = (TextView) v.findViewById(R.id.park_num);
		img_currentnum = (GifView) v.findViewById(R.id.currentnum_img);
		img_parknum = (GifView) v.findViewById(R.id.parknum_img);
		indexPic = (ImageView) v.findViewById(R.id.bike_station_detail_info_photo);
		infoGo2ThereBtn = (Button) v.findViewById(R.id.go_there_btn);
		distanceTv = (TextView) v.findViewById(R.id.distance_tv);
		brief = (TextView) v.findViewById(R.id.brief);
		company_brief = (TextView) v.findViewById(R.id.company_brief);
		mMapView = (MapView) v.findViewById(R.id.bike_map_main);
		// The map helper drives the marker drawing and receives the map lifecycle calls from
		// onPause, onResume and onDestroy.
		mBaiduMapUtils = BaiduMapUtils.getInstance(mMapView);
		LinearLayout requestLayout = (LinearLayout) v.findViewById(R.id.request_layout);
		LinearLayout noDataLayout = (LinearLayout) v.findViewById(R.id.loading_failure_layout);
		ConfigureUtils.getLoadingGifView(mContext, requestLayout);
		// On SDK level 10 or lower the info page's loading layout starts hidden; above that it is
		// shown until data arrives.
		if (Build.VERSION.SDK_INT <= 10) {
			requestLayout.setVisibility(View.GONE);
		} else {
			requestLayout.setVisibility(View.VISIBLE);
		}
		requsetViews.put(0, requestLayout);
		noDataView.put(0, noDataLayout);

	}

	private void setListener() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals the page index because setTags assigned ids 0 to n-1.
				mPager.setCurrentItem(checkedId);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {// 监听viewpager改变事件
				// Swiping moves the underline, checks the matching tab and recolors it; checking
				// the tab sets the already selected page again through the radio listener.
				scrollLine(position);
				childs.get(position).setChecked(true);
				setTagTextColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 去这
		infoGo2ThereBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				go2There();
			}
		});
		indexPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery request is only sent after showInfo2View has supplied a station icon
				// URL.
				if (!TextUtils.isEmpty(mIndexpicUrl)) {
					getBikeData(station_id);

				}
			}
		});
		mShareImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
				} else {
					// Sharing needs a station name; the text is the network label in brackets, the
					// name, and sAddress, which is set by showInfo2View.
					if (!TextUtils.isEmpty(stationName)) {
						String content = "【" + Util.getString(R.string.bike_public_bike_net) + "】 " + stationName + " "
								+ sAddress;
						// Replaces the inherited bundle field; onCreate has already read
						// station_id and station_name from the previous one.
						bundle = new Bundle();
						bundle.putString("content", content);
						bundle.putString("pic_url", TextUtils.isEmpty(mIndexpicUrl) ? "" : mIndexpicUrl);
						bundle.putString("module", sign);
						bundle.putString("title", "【" + Util.getString(R.string.bike_public_bike_net) + "】");
						Go2Util.goShareActivity(mContext, sign, bundle, map);
					} else {
						showToast(Util.getString(R.string.bike_no_share_content), CustomToast.WARM);
					}

				}
			}
		});

	}

	ArrayList<String> list = new ArrayList<String>();

	private void getBikeData(String id) {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
		} else {
			String url = ConfigureUtils.getUrl(api_data, "get_station_img") + "&station_id=" + id;
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					try {
						list = new ArrayList<String>();

						// The reply must be a JSON array of objects with host, dir, filepath and
						// filename; each URL is their plain concatenation, for example "h/" + "d/"
						// + "p/" + "f.jpg" gives "h/d/p/f.jpg".
						JSONArray arr = new JSONArray(response);
						int size = arr.length();
						for (int i = 0; i < size; i++) {
							JSONObject json = arr.getJSONObject(i);

							String host = json.getString("host");
							String dir = json.getString("dir");
							String filePath = json.getString("filepath");
							String filename = json.getString("filename");

							String path = host + dir + filePath + filename;
							list.add(path);
						}

						if (null != mProgressDialog) {
							mProgressDialog.dismiss();
							mProgressDialog.cancel();
						}

						// Opens the image viewer through an implicit action made of the package
						// name plus ".viewimgs", passing the URL list as "urls".
						Intent intent = new Intent(mContext.getPackageName() + ".viewimgs");

						intent.putStringArrayListExtra("urls", list);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					// The error toast is shown only while connected.
					if (Util.isConnected()) {
						showToast(R.string.error_connection, CustomToast.WARM);
					}
				}
			});
		}
	}

	/**
	 * 去此处
	 */
	private void go2There() {
		if (!Util.isConnected()) {// 未联网
			showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
		} else {
			// Navigation needs both coordinates, which exist only after station info was rendered;
			// otherwise the tap has no effect.
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(log)) {
				Bundle bundle = new Bundle();
				bundle.putString("lat", lat);
				bundle.putString("log", log);
				bundle.putString("name", stationName);
				bundle.putString("distance", distance);
				Go2Util.startDetailActivity(mContext, sign, "Go2There", null, bundle);
			}

		}
	}

	/**
	 * Only message 0 is handled; it starts the cached-then-network load of station info.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getDataFromDB();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 初始化站台信息数据库数据
	 */
	private void getDataFromDB() {// 去数据库取
		// The cache key is this exact URL, so it must be built the same way as in getData; because
		// it includes the current latitude and longitude from ModBikeStyle1Fragment, a new
		// position gives a different key and misses the cache.
		String gkUrl = ConfigureUtils.getUrl(api_data, "get_station_detail") + "&station_id=" + station_id
				+ "&baidu_latitude=" + ModBikeStyle1Fragment.BIKE_LAT + "&baidu_longitude="
				+ ModBikeStyle1Fragment.BIKE_LNG;
		DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, gkUrl);
		if (bean != null) {
			data = bean.getData();
		}

		getData();

	}

	/**
	 * 初始化站台信息
	 */
	private void getData() {
		final LinearLayout requestLayout = requsetViews.get(0);
		final LinearLayout noDataLayout = noDataView.get(0);
		// Re-registered on every call; tapping the failure layout hides the content, shows the
		// loading layout and repeats this request.
		noDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noDataLayout.setVisibility(View.GONE);
				requestLayout.setVisibility(View.VISIBLE);
				mContentLayout.setVisibility(View.GONE);
				getData();
			}
		});
		final String gkUrl = ConfigureUtils.getUrl(api_data, "get_station_detail") + "&station_id=" + station_id
				+ "&baidu_latitude=" + ModBikeStyle1Fragment.BIKE_LAT + "&baidu_longitude="
				+ ModBikeStyle1Fragment.BIKE_LNG;
		mDataRequestUtil.request(gkUrl, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					// A non-empty reply is stored under the request URL before rendering, which is
					// what getDataFromDB reads on the next visit.
					Util.save(fdb, DBDetailBean.class, response, gkUrl);
					requestLayout.setVisibility(View.GONE);
					showInfo2View(response);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					requestLayout.setVisibility(View.GONE);
					mContentLayout.setVisibility(View.GONE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
				} else {
					showToast(getResources().getString(R.string.error_connection), CustomToast.WARM);
				}
				// On failure the cached copy loaded by getDataFromDB is rendered; with no cache
				// the failure layout is shown.
				if (!TextUtils.isEmpty(data)) {
					showInfo2View(data);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					requestLayout.setVisibility(View.GONE);
					mContentLayout.setVisibility(View.GONE);

				}

			}
		});
		// The notice load starts right after the info request is sent, without waiting for its
		// reply.
		getNoticeDataFromDB();// 站点公告列表
	}

	/**
	 * 初始化车站信息界面
	 * 
	 * @param data
	 */
	private void showInfo2View(String data) {
		LinearLayout requestLayout = requsetViews.get(0);
		requestLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		ArrayList<BikeBean> list = BikeJsonUtil.getBikeStationList(data);
		// Only the first station in the response is used; an empty list shows the failure layout.
		if (list == null || list.isEmpty()) {
			noDataView.get(0).setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			return;
		}
		BikeBean mBikeBean = list.get(0);
		// The title is replaced by the name in the reply, which can differ from the name passed in
		// the intent.
		actionBar.setTitle("" + mBikeBean.getName());
		sAddress = Util.getString(R.string.bike_address) + ":" + mBikeBean.getAddress();
		address.setText(sAddress);
		brief.setText(mBikeBean.getBrief());
		String num = mBikeBean.getImg_num();
		// The photo count is shown only when there is more than one picture: "", "0" and "1" hide
		// it, while "3" shows "3" followed by the bike_zhang suffix.
		if (TextUtils.isEmpty(num) || "0".equals(num) || "1".equals(num)) {
			imgNum.setVisibility(View.GONE);
		} else {
			imgNum.setVisibility(View.VISIBLE);
			imgNum.setText(num + Util.getString(R.string.bike_zhang));
		}

		distance = mBikeBean.getDistance();
		// The literal string "null" is treated as no distance, hiding the distance row.
		if (TextUtils.isEmpty(distance) || "null".equals(distance)) {
			findViewById(R.id.distance_layout).setVisibility(View.GONE);
		} else {
			distanceTv.setText("" + distance);
			findViewById(R.id.distance_layout).setVisibility(View.VISIBLE);
		}
		company_brief.setText("" + mBikeBean.getCompany_brief());
		time.setText(Util.getString(R.string.bike_data_update) + "：" + mBikeBean.getDateline());
		String cNumc = mBikeBean.getCurrentNum();
		String pNumc = mBikeBean.getParkNum();
		// Counts are wrapped in a colored font tag for Html.fromHtml, and an empty count becomes
		// "0"; for example "5" renders as the label, a colon and a colored 5.
		String cNum = Util.getString(R.string.bike_borrow_num) + "：" + "<font color=#f5ad1a>"
				+ (TextUtils.isEmpty(cNumc) ? "0" : cNumc) + "</font>";
		String pNum = Util.getString(R.string.bike_park_num) + "：" + "<font color=#f5ad1a>"
				+ (TextUtils.isEmpty(pNumc) ? "0" : pNumc) + "</font>";
		currentNum.setText(Html.fromHtml(cNum));
		parkNum.setText(Html.fromHtml(pNum));

		if (!TextUtils.isEmpty(mBikeBean.getImage_currentNum())) {
			BikeUtil.loadGifImage(mBikeBean.getImage_currentNum(), img_currentnum);

		}

		// When a parking-count image exists, the text keeps only its label and the image shows the
		// count; the borrow-count text stays beside its own image.
		if (!TextUtils.isEmpty(mBikeBean.getImage_parkNum())) {
			parkNum.setText(Util.getString(R.string.bike_park_num) + "：");
			BikeUtil.loadGifImage(mBikeBean.getImage_parkNum(), img_parknum);

		}

		companyName.setText(Util.getString(R.string.bike_operate_unit) + "："
				+ (TextUtils.isEmpty(mBikeBean.getCompany_name()) ? Util.getString(R.string.bike_no_now)
						: mBikeBean.getCompany_name()));
		hotLine.setText(Util.getString(R.string.bike_service_hotline) + "："
				+ (TextUtils.isEmpty(mBikeBean.getCustomer_hotline()) ? Util.getString(R.string.bike_no_now)
						: mBikeBean.getCustomer_hotline()));
		lat = mBikeBean.getLatitude();
		log = mBikeBean.getLongitude();
		String company_id = mBikeBean.getCompany_id();
		mIndexpicUrl = mBikeBean.getStation_icon();
		map = mBikeBean.getShareMap();
		// The map is display only: gestures are turned off and one marker is placed at the station
		// coordinates.
		mBaiduMapUtils.setAllGesturesEnabled(false);
		mBaiduMapUtils.addSingleMapMarker(lat, log, getIcon(company_id), null);
		ImageLoaderUtil.loadingImg(mContext, mIndexpicUrl, indexPic);
	}

	/**
	 * 创建图标
	 * 
	 * @param id
	 * @return
	 */
	private BitmapDescriptor getIcon(String id) {
		// Company id "1" selects bike_map_marker_2; any other id, including empty or null, selects
		// bike_map_marker_1.
		if (!TextUtils.isEmpty(id) && id.equals("1")) {
			return BitmapDescriptorFactory.fromResource(R.drawable.bike_map_marker_2);

		} else {
			return BitmapDescriptorFactory.fromResource(R.drawable.bike_map_marker_1);
		}
	}

	/**
	 * 初始化站台公告数据库数据
	 */
	private void getNoticeDataFromDB() {// 去数据库取
		// Same key format as getNoticeData's request URL, so the cached notice reply is found
		// under it.
		String noticsUrl = ConfigureUtils.getUrl(api_data, "get_notice") + "&station_id=" + station_id;
		DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, noticsUrl);
		if (bean != null) {
			noticeData = bean.getData();
		}
		getNoticeData();

	}

	/**
	 * 初始化站台公告信息
	 */
	private void getNoticeData() {
		// Key 1 is the notice page, filled by initNoticeViews.
		final LinearLayout requestLayout = requsetViews.get(1);
		final LinearLayout noDataLayout = noDataView.get(1);
		noDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noDataLayout.setVisibility(View.GONE);
				requestLayout.setVisibility(View.VISIBLE);
				getNoticeData();
			}
		});
		String url = ConfigureUtils.getUrl(api_data, "get_notice") + "&station_id=" + station_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// An empty reply or the literal "null" shows the notice page's failure layout
				// instead of the list.
				if (!TextUtils.isEmpty(response) && !response.equals("null")) {
					requestLayout.setVisibility(View.GONE);
					setNoticeData(response);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					requestLayout.setVisibility(View.GONE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Ends a pull-to-refresh that may have started this request.
				noticeListView.stopRefresh();
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
				} else {
					showToast(getResources().getString(R.string.error_connection), CustomToast.WARM);
				}
				// Falls back to the cached notice JSON; parse errors are printed instead of
				// thrown.
				if (!TextUtils.isEmpty(noticeData)) {
					try {
						setNoticeData(noticeData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					requestLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setNoticeData(String data) {
		LinearLayout requestLayout = requsetViews.get(1);
		LinearLayout noDataLayout = noDataView.get(1);
		requestLayout.setVisibility(View.GONE);
		emptyTv.setVisibility(View.GONE);
		ArrayList<BikeBean> list = BikeJsonUtil.getBikeList(data);
		// A reply that parses to no notices shows the empty text and hides the list, which differs
		// from the failure layout used for empty or failed replies.
		if (list == null || list.size() <= 0) {
			noDataLayout.setVisibility(View.GONE);
			requestLayout.setVisibility(View.GONE);
			noticeListView.setVisibility(View.GONE);
			emptyTv.setVisibility(View.VISIBLE);
		} else {
			noticeListView.stopRefresh();
			// The refresh label is set to the current time in milliseconds as plain text.
			noticeListView.setRefreshTime("" + System.currentTimeMillis());
			StationNoticeAdapter adapter = new StationNoticeAdapter(list);
			noticeListView.setAdapter(adapter);
			// With fewer than 20 notices, pull-to-load-more is turned off; onLoadMore has no body.
			if (list.size() < 20) {
				noticeListView.setPullLoadEnable(false);
			}
		}

	}

	/**
	 * Builds one row per notice with its title and a month-day date, and opens the notice detail
	 * screen on tap.
	 */
	class StationNoticeAdapter extends BaseAdapter {
		private ArrayList<BikeBean> list;

		public StationNoticeAdapter(ArrayList<BikeBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and keep their text views in a ViewHolder tag; recycled
			// rows reuse it.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bike_station_detail_notice_list_item,
						null);
				holder = new ViewHolder();
				holder.mNoticeTextTv = (TextView) convertView.findViewById(R.id.notice_text);
				holder.mNoticeTimeTv = (TextView) convertView.findViewById(R.id.notice_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BikeBean bean = list.get(position);

			holder.mNoticeTextTv.setText(bean.getTitle());
			String fomatStr = "MM-dd";

			// create_time is in seconds, so appending "000" gives milliseconds for Date; for
			// example "1700000000" becomes 1700000000000.
			String time = new SimpleDateFormat(fomatStr)
					.format(new Date(Long.parseLong(bean.getCreate_time() + "000")));
			if (!TextUtils.isEmpty(time)) {
				String month = time.split("-")[0];
				String sun = time.split("-")[1];
				// Leading zeros are dropped: "03-07" gives month "3" and day "7", joined with the
				// month and day suffix strings.
				holder.mNoticeTimeTv.setText((Integer.parseInt(month) < 10 ? month.charAt(1) : month)
						+ Util.getString(R.string.month)
						+ (Integer.parseInt(sun) < 10 ? sun.charAt(1) : sun)
						+ Util.getString(R.string.sun));
			}

			// The tap replaces the inherited bundle with the notice's id and opens the
			// ModBikeStyle1NoticeDetail screen of this module.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bundle = new Bundle();
					bundle.putString("notice_id", bean.getDataId());
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModBikeStyle1NoticeDetail", null), "", "", bundle);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView mNoticeTextTv;
			TextView mNoticeTimeTv;
		}
	}

	private void initNoticeViews(View v) {
		noticeListView = (XListView) v.findViewById(R.id.notice_listview);
		LinearLayout requestLayout = (LinearLayout) v.findViewById(R.id.request_layout);
		LinearLayout noDataLayout = (LinearLayout) v.findViewById(R.id.loading_failure_layout);

		ConfigureUtils.getLoadingGifView(mContext, requestLayout);
		emptyTv = (TextView) v.findViewById(R.id.empty_layout_foot);
		requsetViews.put(1, requestLayout);
		noDataView.put(1, noDataLayout);
		noticeListView.init(0, 0);
		noticeListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the network request only, without rereading the database
				// cache.
				getNoticeData();
			}

			@Override
			public void onLoadMore() {

			}
		});

	}

	/**
	 * 下面滚动线
	 */
	private void scrollLine(int index) {
		RadioButton view = childs.get(index);
		RadioButton oldView = childs.get(oldIndex);
		// Slides the underline from the old tab's left edge to the new one's; fill-after keeps it
		// there after 500 ms, and oldIndex is updated at once for the next move.
		Animation showAction = new TranslateAnimation(oldView.getLeft(), view.getLeft(), 0, 0);
		oldIndex = index;
		showAction.setFillAfter(true);
		showAction.setFillEnabled(true);
		showAction.setDuration(500);
		// The underline takes the new tab's width, with a height from module config of 1 dip by
		// default.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(view.getWidth(), Util
				.dip2px(1));
		lp.height = Util
				.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnUnderLineHeight", 1));
		mCursorBtn.startAnimation(showAction);
		mCursorBtn.setLayoutParams(lp);
	}

	@Override
	public void onPause() {
		// Map lifecycle calls go to the map helper before the superclass call.
		mBaiduMapUtils.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mBaiduMapUtils.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mBaiduMapUtils.onDestroy();
		super.onDestroy();
	}

	@Override
	public void left2Right() {

	}

	/**
	 * Every tab is reset to grey, then the selected one gets the configured button color, white by
	 * default.
	 */
	private void setTagTextColor(int position) {
		for (RadioButton rb : childs) {
			rb.setTextColor(Color.parseColor("#747474"));
		}
		if (childs.get(position) != null) {
			childs.get(position).setTextColor(
					ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
		}

	}
}
