package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.adapter.SpotIndexAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotHeaderBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.BaiduMapUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.TabLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SpotListTypeTwoFragment extends BaseSimpleFragment implements ModuleBackEvent,DataLoadListener,OnPageSelectListener, TabLayout.InitTagCallback {
	public static final int DETAULT_COUNT = 10;
	private ImageView circle_list_icon_iv, circle_map_icon_iv, circle_map_go, circle_map_update;
	private RelativeLayout circle_map;
	private TabLayout circle_classify_tablayout;
	private  ImageView tab_right_fade_view;
	View mContentView;
	private View mListLayout;
	private BaiduMapUtils mBaiduMapUtils;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LayoutInflater mInflater;
	private ViewPager mSlidViewPager;
	private boolean isCanScrollToRight = true;
	private ArrayList<View> views = new ArrayList<View>();
	double lat;
	double lng;
	int colorButon;
	private RadioGroup mRadioGroup;
	private ArrayList<RadioButton> childs = new ArrayList<RadioButton>();
	private HashMap<Integer,Integer> reRefreshList = new HashMap<>();
	private ArrayList<String> tagList = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			// 添加元素
			add("按时间排序");
			add("按热度排序");
		}
	};
	private List<TabData> tags;
	private ImageView mCursorView;
	private ArrayList<SpotHeaderBean> typelist = new ArrayList<SpotHeaderBean>();
	private ArrayList<SpotBean> circleItem = new ArrayList<SpotBean>();
	private ColorStateList tabStateList;
	private boolean isCloseCreateScene = false;
	private ImageView circle_create_scene;
	private LinearLayout circle_tag_layout;
	private LinearLayout header;
	private SpotRefreshReceiver sdcardStateReceiver;
	private String isOpenHeader;
	private String tuwenol_should_establish;
	private int menuHight = 0;
	private int colorMain;
	private float textSize=15;
	private int tagPading=Util.toDip(12);
	private boolean isFirst=false;
	private boolean isRefreshing = false;

	String sid;
	private String currentSelect = "";
	private int currentSelectIndex = 0;
	private ArrayList<SpotHeaderBean> typeHeaderlist;
	private String fid;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.spot_circle, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/listBackground", "#ffffff"));
		colorMain = ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "");
		isOpenHeader = ConfigureUtils.getMultiValue(api_data,"showOperationView", "1");
		tuwenol_should_establish = ConfigureUtils.getMultiValue(api_data, "tuwenol_should_establish", "1");
		if(TextUtils.equals("0", tuwenol_should_establish)) {
			isCloseCreateScene = true;
		}
		colorButon = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"));
		mInflater = LayoutInflater.from(mContext);
		initBaseViews(mContentView);
		mRequestLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		initView();
		initMap();
		setListeners();
		setMapTouch();
		registerRefreshReceiver();
		LoginUtil.getInstance(mContext).register(this);
		loadTypeHeaderList();
		return mContentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mBaiduMapUtils != null) {
			mBaiduMapUtils.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mBaiduMapUtils != null) {
			mBaiduMapUtils.onResume();
		}
		if (currentSelectIndex == typelist.size() - 1 && !isCloseCreateScene && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					circle_classify_tablayout.setCurrentIndex(0);
				}
			}, 100);
		}
		handler = new Handler();
		handler.postDelayed(runnable, 300);
	}

	private void initView() {
		try {
			boolean in_menu = ConfigureUtils.isMoreModule(sign);
			if (!in_menu) {
				menuHight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
			} else {
				menuHight = 0;
			}
		} catch (Exception e) {
		}

		tabStateList = ConfigureUtils.getTabTextColor(module_data);
		circle_classify_tablayout = (TabLayout) mContentView.findViewById(R.id.circle_tablayout);
		tab_right_fade_view = (ImageView) mContentView.findViewById(R.id.circle_tab_right_fade_view);
		circle_classify_tablayout.setModule_data(module_data);
		circle_classify_tablayout.setPageSelectListener(this);
		circle_classify_tablayout.setTagItemLayout(R.layout.spot_circle_map_custom_item);
		circle_classify_tablayout.setInitTagCallback(this);
		if (tab_right_fade_view != null) {
			RelativeLayout.LayoutParams fadePar = (RelativeLayout.LayoutParams) tab_right_fade_view.getLayoutParams();
			fadePar.height = Util.toDip(ConfigureUtils.getMultiNum(module_data,"attrs/columnHeight", 35));
			tab_right_fade_view.setLayoutParams(fadePar);
			circle_classify_tablayout.setFadeView(tab_right_fade_view);
		}
		circle_tag_layout = (LinearLayout) mContentView.findViewById(R.id.circle_tag_layout);

		mRadioGroup = (RadioGroup) mContentView.findViewById(R.id.circle_tag_group);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						currentSort = checkedId;
						updateData(currentSelectIndex);
					}
				});
		ImageView cursorView = (ImageView) mContentView.findViewById(R.id.circle__cursor);
		setTags();

		mListLayout = mContentView.findViewById(R.id.circle_list_layout);
		mSlidViewPager = (ViewPager) mListLayout.findViewById(R.id.circle_slidViewPager);

		circle_list_icon_iv = (ImageView) mContentView.findViewById(R.id.circle_list_icon_iv);
		circle_map_icon_iv = (ImageView) mContentView.findViewById(R.id.circle_map_icon_iv);
		circle_map_go = (ImageView) mContentView.findViewById(R.id.circle_map_go);
		circle_map_update = (ImageView) mContentView.findViewById(R.id.circle_map_update);
		circle_map = (RelativeLayout) mContentView.findViewById(R.id.circle_map);
		android.widget.LinearLayout.LayoutParams map_params = (android.widget.LinearLayout.LayoutParams) circle_map.getLayoutParams();
		map_params.setMargins(0, 0, 0, Util.toDip(menuHight));
		circle_map.setLayoutParams(map_params);
		header = (LinearLayout) mContentView.findViewById(R.id.header);
		circle_create_scene = (ImageView) mContentView.findViewById(R.id.circle_create_scene);
		if(isCloseCreateScene) {
			Util.setVisibility(circle_create_scene, View.GONE);
		}
		circle_create_scene.setScaleType(ImageView.ScaleType.FIT_XY);
		ThemeUtil.setImageResource(mContext, circle_create_scene, R.drawable.spot_create_scene_edit_icon);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) circle_create_scene.getLayoutParams();
		lp.width = Util.toDip(60);
		lp.height = Util.toDip(60);
		lp.setMargins(0, 0, Util.toDip(10), Util.toDip(menuHight) + Util.toDip(10));
		circle_create_scene.setLayoutParams(lp);

		mMapView = (MapView) mContentView.findViewById(R.id.circle_map_mmv);
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {
		views.clear();
		for (int i = 0; i < typelist.size(); i++) {
			reRefreshList.put(i,0);
			SpotIndexAdapter adapter;
			adapter = new SpotIndexAdapter(mContext, sign, true);

			View view = mInflater.inflate(R.layout.spot_circle_list_null_layout, null);
			RelativeLayout circle_tag_listview_rl = (RelativeLayout) view.findViewById(R.id.circle_tag_listview_rl);
			ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuHight), true, module_data);
			listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
			listViewLayout.setListLoadCall(this);
			listViewLayout.setAdapter(adapter);
			listViewLayout.setEmptyText("无相关数据");
			listViewLayout.setEmptyTextColor("#999999");
			listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
			listViewLayout.getListView().setDividerHeight(0);
			circle_tag_listview_rl.addView(listViewLayout, 0);
			views.add(view);
		}
		mSlidViewPager.setAdapter(new MyPagerAdapter(views));
	}

	private void initMap() {
		try {
			lat = Double.parseDouble(Variable.LAT);
			lng = Double.parseDouble(Variable.LNG);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mBaiduMapUtils = new BaiduMapUtils(mMapView);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mBaiduMapUtils.setMapViewFocus(true);
		mBaiduMapUtils.setOpenToastShow(false);

	}

	private double myLat;
	private double myLon;
	private String myAddress;

	private void getLocation(){
		mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {
			@Override
			public void getLocationSuccess(BDLocation mLocation) {
				lat = mLocation.getLatitude();
				lng = mLocation.getLongitude();
				myLat = mLocation.getLatitude();
				myLon = mLocation.getLongitude();
				myAddress = mLocation.getAddrStr();
			}
		});
	}

	private void setTags() {
		mRadioGroup.removeAllViews();
		int size = tagList.size();
		for (int i = 0; i < size; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.spot_circle_list_tag_item, null);
			rb.setTextColor(ConfigureUtils.getTabTextColor(module_data));
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
			params.gravity = Gravity.LEFT;
			rb.setLayoutParams(params);
			mRadioGroup.addView(rb);
			childs.add(rb);
			rb.setId(i);
			rb.setText(tagList.get(i));
			if (i == 0) {
				rb.setTextColor(colorMain);
			} else if (i == tagList.size() - 1) {
				rb.setTextColor(Color.parseColor("#959595"));
			}
		}

	}

	private int currentSort = 0;
	private int oldSort = 0;

	private void setTagTextColor(int checkId) {
		for (int i = 0; i < childs.size(); i++) {
			RadioButton rb = childs.get(i);
			rb.setTextColor(Color.parseColor("#959595"));
			rb.setChecked(false);
		}
		if(childs.get(checkId) != null) {
			childs.get(checkId).setChecked(true);
			childs.get(checkId).setTextColor(colorMain);
		}
	}

	private void setListeners() {
		circle_map_icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (circle_map_icon_iv.getVisibility() == View.VISIBLE) {
					Util.setVisibility(circle_map_icon_iv, View.GONE);
					Util.setVisibility(circle_list_icon_iv, View.VISIBLE);
				}
				mListLayout.setVisibility(View.VISIBLE);
				circle_tag_layout.setVisibility(View.VISIBLE);
				circle_map.setVisibility(View.GONE);
			}
		});
		circle_list_icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (circle_list_icon_iv.getVisibility() == View.VISIBLE) {
					Util.setVisibility(circle_list_icon_iv, View.GONE);
					Util.setVisibility(circle_map_icon_iv, View.VISIBLE);
				}
				circle_tag_layout.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				circle_map.setVisibility(View.VISIBLE);
			}
		});
		circle_map_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {
					@Override
					public void getLocationSuccess(BDLocation mLocation) {
                      myLat = mLocation.getLatitude();
                      myLon = mLocation.getLongitude();
                      myAddress = mLocation.getAddrStr();
					}
                });
			}
		});
		circle_map_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						if (!isRefreshing) {
							updateData(currentSelectIndex);
							isRefreshing = true;
						}
			}
		});
		circle_create_scene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
					new Handler() {
						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context mContext) {
									Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateScene", null), "",
											"", null);
								}
							});
						};
					}.sendEmptyMessageDelayed(0, 500);
				} else {
					Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateScene", null), "",
					"", null);
				}
			}
		});
		mSlidViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				if (position == typelist.size() - 1 && !isCloseCreateScene) {
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
						LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
							
							@Override
							public void onLoginSuccess(Context mContext) {
								mSlidViewPager.setCurrentItem(position);
								updateData(position);
							}
						});
						new Handler() {
							public void handleMessage(Message msg) {
								if(position > 0) {
									mSlidViewPager.setCurrentItem(position - 1);
								}
							};
						}.sendEmptyMessageDelayed(0, 1000);
						return;
					} else {
						updateData(position);
					}
				} else {
					updateData(position);
				}
				if (position == 0) {
					isCanScrollToRight = true;
				} else {
					isCanScrollToRight = false;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

    private Marker cur_marker;
	private void addMapMarker(List<SpotBean> list) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.spot_weizhi);
		ArrayList<LatLng> geolist = new ArrayList<LatLng>();
		ArrayList<Bundle> bundles = new ArrayList<Bundle>();
		ArrayList<BitmapDescriptor> markIcons = new ArrayList<BitmapDescriptor>();
		// at most the first two spots get a marker
		for (int i = 0, l = Math.min(2, list.size()); i < l; i++) {
			SpotBean bean = list.get(i);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bean);
			bundles.add(bundle);
			LatLng geo = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
			geolist.add(geo);
			markIcons.add(descriptor);
		}
		final ArrayList<Marker> markers = mBaiduMapUtils.addMultiMapMarker(geolist, bundles,
				markIcons, new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker arg0) {
						setMarkerOnClick(arg0);
						return true;
					}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(markers != null) {
					markers.get(0).getPosition();
				}

				if(mBaiduMap.getProjection() != null) {
					setMarkerOnClick(markers.get(0));
				}
			}
		}, 1000);
		if(!isFirst) {
			isFirst = true;
			getLocation();
		}
	}

	private void setMarkerOnClick(Marker marker) {
		if(marker != null) {
			cur_marker = marker;
			View tapview = LayoutInflater.from(mContext).inflate(
					R.layout.spot_circle_map_custom_pop, null);
			ImageView img = (ImageView) tapview.findViewById(R.id.circle_map_custom_pic);
			TextView title = (TextView) tapview.findViewById(R.id.circle_map_custom_title);
			TextView content = (TextView) tapview.findViewById(R.id.circle_map_custom_content);

			LatLng ll = marker.getPosition();
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			p.y += 305;
			LatLng llInfo = mBaiduMap.getProjection()
					.fromScreenLocation(p);
			final SpotBean bean = (SpotBean) marker.getExtraInfo()
					.getSerializable("data");
			if (bean.getVideoPic() != null
					&& bean.getVideoPic().getTitle().equals("video")) {
				SpotUtil.loadImage(mContext, bean.getVideoPic(), img,
						Util.toDip(60), Util.toDip(45), 0);
				Util.setVisibility(img, View.VISIBLE);
			} else if (bean.getPicList() != null
					&& bean.getPicList().size() > 0) {
				SpotUtil.loadImage(mContext, bean.getPicList().get(0), img,
						Util.toDip(60), Util.toDip(45), 0);
				Util.setVisibility(img, View.VISIBLE);

			} else {
				Util.setVisibility(img, View.GONE);
			}
			title.setText(bean.getTitle());
			if (!TextUtils.isEmpty(bean.getContent())) {
				content.setText(bean.getContent());
				content.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.GONE);
			}
			mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

				@Override
				public void onMapStatusChangeStart(MapStatus arg0) {

				}

				@Override
				public void onMapStatusChangeFinish(MapStatus arg0) {
					if(!isRefreshing){
							setMarkerOnClick(cur_marker);
					}
					isRefreshing = false;
				}

				@Override
				public void onMapStatusChange(MapStatus arg0) {

				}
			});

			mBaiduMapUtils.showInfoWindow(tapview, llInfo,
					new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							Bundle bundle = new Bundle();
							bundle.putString("id", bean.getId());
							if(!Util.isEmpty(bean.getIs_live_detail()) && TextUtils.equals("1", bean.getIs_live_detail())) {
								Go2Util.goTo(
										mContext,
										Go2Util.join(sign,
												"SpotLiveDetails", null),
										"", "", bundle);
							} else {
								Go2Util.goTo(
										mContext,
										Go2Util.join(sign,
												"SpotDetails", null),
										"", "", bundle);
							}
							
						}
					});
		}
	}

	private void setMapTouch() {
		isCanScrollToRight = false;
		mBaiduMapUtils.setMapTouchListener(new BaiduMapUtils.MapTouchListener() {
			@Override
			public void touchMaping(MapStatus mMapStatus) {
			}

			@Override
			public void touchMapStart(MapStatus mMapStatus) {
			}

			@Override
			public void touchMapFinish(MapStatus mMapStatus) {
				LatLng mlatLng = mMapStatus.target;
				lat = mlatLng.latitude;
				lng = mlatLng.longitude;
			}
		});
	}

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	@Override
	public void goBack() {
		if (isCanScrollToRight) {
			super.goBack();
		}
	}

	private void setTypeListTags() {
		if(!isCloseCreateScene) {
			SpotHeaderBean mine = new SpotHeaderBean();
			mine.setName("我的");
			typelist.add(mine);
		}
		tags = new ArrayList<TabData>();
		for (int i = 0, l = typelist.size(); i < l; i++) {
			TabData data = new TabData();
			data.setTitle(typelist.get(i).getName());
			tags.add(data);
		}
		circle_classify_tablayout.setTags(tags);
		circle_tag_layout.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				childs.get(0).setChecked(true);
			}
		}, 100);
		initViewPager();
	}

	Handler handler;
	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			requestRedPonint();
			if(handler != null) {
				handler.postDelayed(this, 30000);
			}
		}
	};

	private boolean hasMsg = false;

	private void requestRedPonint(){
		if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
		{
			String url = ConfigureUtils.getUrl(api_data, "tuwenol_red_point")+ "&_member_id=" + Variable.SETTING_USER_ID + "&topic_id=1&type=1";
			mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						try{
							if (TextUtils.isEmpty(response) || response.equals("[]")
									|| response.equals("\"\"")
									|| response.equalsIgnoreCase("null")) {
							} else {
								String total = new JSONArray(response).getJSONObject(0).getString("total");
								DBListBean bean = (DBListBean) Util
										.find(fdb, DBListBean.class, url);
								if(bean != null){
									if(!TextUtils.equals(total, bean.getData())){
										if(!TextUtils.equals(currentSelect,"我的")){
											hasMsg = true;
											circle_classify_tablayout.updateTagsView(currentSelectIndex);
										}else{
											hasMsg = false;
										}
									}else{
										hasMsg = false;
									}
								}else{
									if(!TextUtils.equals(currentSelect,"我的")){
										hasMsg = true;
										circle_classify_tablayout.updateTagsView(currentSelectIndex);
									}else{
										hasMsg = false;
									}
								}
								Util.save(fdb, DBListBean.class, total, url);
							}

						}
						catch (Exception e){

						}

					}
				},
				new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
					}
				});
		}
	}

	private void loadTypeHeaderList() {
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_node");

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isValidData(mActivity, response)) {
					Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
					Util.setVisibility(mRequestLayout, View.GONE);
				} else {
					typeHeaderlist = SpotJsonUtil.getSpotHeaderList(response);
					if (typeHeaderlist != null && typeHeaderlist.size() > 0) {
						if(typeHeaderlist.size() >= 2){
							fid = typeHeaderlist.get(1).getId();
						} else if(typeHeaderlist.size() == 1){
							fid = typeHeaderlist.get(0).getId();
						}
						loadChildTab(fid);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
				Util.setVisibility(mRequestLayout, View.GONE);
			}
		});
	}

	private void loadChildTab(String fid) {
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_node") + "&fid=" + fid;
		final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(ValidateHelper.isValidData(mActivity, response)){
					typelist = SpotJsonUtil.getSpotHeaderList(response);
					if (typelist != null && typelist.size() > 0) {
						currentSelect = typelist.get(0).getName();
						sid = typelist.get(0).getId();
						setTypeListTags();
						updateData(currentSelectIndex);
					}
					Util.save(fdb, DBDetailBean.class, response, url);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				if(detailBean!=null){
					typelist = SpotJsonUtil.getSpotHeaderList(detailBean.getData());
					if (typelist != null && typelist.size() > 0) {
						currentSelect = typelist.get(0).getName();
						sid = typelist.get(0).getId();
						setTypeListTags();
						updateData(currentSelectIndex);
					}
				}
			}
		});
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onLoadMore(final DataListView xListLayout,final boolean isRefresh) {
		final DataListAdapter adapter=xListLayout.getAdapter();
		int offset = 0;
		if(!isRefresh){
			offset = adapter.getCount();
		}
		String url = ConfigureUtils.getUrl(api_data, "tuwenol") + "&offset=" + offset +"&lat="+lat+"&lng="+lng;
		if(!Util.isEmpty(sid))
		{
			url += "&sid="+sid;
		}
		if(TextUtils.equals(currentSelect,"我的")){
			url += "&my_topic=1";
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
				LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context mContext) {
						xListLayout.showData(true);
					}
				});
				return;
			}
		}
		if(currentSort==1){
			url +="&order_by=by_hot";
		}
		if (isRefresh && adapter.getCount() == 0) {
			DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if(bean!=null){
				circleItem = null;
				try {
					circleItem = SpotJsonUtil.getSpotList(bean.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.clearData();
				if(isCloseCreateScene) {
					((SpotIndexAdapter)adapter).appendData(circleItem,false);
				} else {
					((SpotIndexAdapter)adapter).appendData(circleItem,(currentSelectIndex == typelist.size() - 1 ? true : false));
				}
				xListLayout.setRefreshTime(bean.getSave_time());
			}
		}
		final String url2= url;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					circleItem = new ArrayList<SpotBean>();
					mRequestLayout.setVisibility(View.GONE);
					if(ValidateHelper.isValidData(mActivity, response, false)){
						if (isRefresh) {
							Util.save(fdb, DBListBean.class, response, url2);
						}
						circleItem = SpotJsonUtil.getSpotList(response);
						mBaiduMap.clear();
						if (circleItem != null && circleItem.size() > 0 ) {
							if(isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							if(isCloseCreateScene) {
								((SpotIndexAdapter)adapter).appendData(circleItem,false);
							} else {
								((SpotIndexAdapter)adapter).appendData(circleItem, (currentSelectIndex == typelist.size() - 1 ? true : false));
							}
							addMapMarker(circleItem);
							xListLayout.setRefreshTime(System
									.currentTimeMillis() + "");
						} else {
							if (isRefresh) {
								adapter.clearData();
							} else {
								CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
							}
						}
						xListLayout.setPullLoadEnable(circleItem.size() >= DETAULT_COUNT ? true : false);
					} else {
						if (!isRefresh) {
							xListLayout.setPullLoadEnable(false);
						}
					}
				} catch (Exception e) {
				} finally {
					xListLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
			}
		});
	}
	
	private void registerRefreshReceiver()
	{
		if (sdcardStateReceiver == null)
		{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("Spot_Index_Updata");
			sdcardStateReceiver = new SpotRefreshReceiver();
			mContext.registerReceiver(sdcardStateReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBaiduMapUtils != null) {
			mBaiduMapUtils.onDestroy();
		}
		if (sdcardStateReceiver != null) {
			mContext.unregisterReceiver(sdcardStateReceiver);
			sdcardStateReceiver = null;
		}
		LoginUtil.getInstance(mContext).unregister(this);
	}

	@Override
	public void onPageSelect(final int position) {
		if (position == typelist.size() - 1 && !isCloseCreateScene) {
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
				new Handler() {
					public void handleMessage(Message msg) {
						LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
							@Override
							public void onLoginSuccess(Context mContext) {
								mSlidViewPager.setCurrentItem(position);
							}
						});
					};
				}.sendEmptyMessageDelayed(0, 500);
			} else {
				mSlidViewPager.setCurrentItem(position);
			}
		} else {
			mSlidViewPager.setCurrentItem(position);
		}
	}

	private void updateData(int position) {
		currentSelectIndex = position;
		setTagTextColor(currentSort);
		if(typelist != null && typelist.size()>0){
			currentSelect = typelist.get(position).getName();
			if(currentSelectIndex == typelist.size() - 1){
				hasMsg = false;
			}
			circle_classify_tablayout.updateTagsView(currentSelectIndex);
			sid = typelist.get(position).getId();
			View view = views.get(position);
			RelativeLayout circle_tag_listview_rl = (RelativeLayout) view.findViewById(R.id.circle_tag_listview_rl);
			if (circle_tag_listview_rl.getChildCount() > 0) {
				ListViewLayout listview = (ListViewLayout) circle_tag_listview_rl.getChildAt(0);
				if(reRefreshList.get(position) != currentSort){
					listview.onRefresh();
				}else{
					onLoadMore(listview, true);
				}
			}
			oldSort = currentSort;
			reRefreshList.put(position, oldSort);
		}
	}

	@Override
	public View getView(int position, TabData item) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.spot_circle_map_custom_item, null);
		ImageView mView = (ImageView) v.findViewById(R.id.circle_select_up);
		TextView textView = (TextView) v.findViewById(R.id.circle_map_custom_name);
		textView.setText(item.getTitle());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
		if (tabStateList != null) {
			textView.setTextColor(tabStateList);
		}
		if(typelist != null){
			if(position == typelist.size() - 1){
				if(currentSelectIndex == typelist.size() - 1 || hasMsg == false){
					mView.setVisibility(View.GONE);
				}else{
					mView.setVisibility(View.VISIBLE);
				}
			}else{
				mView.setVisibility(View.GONE);
			}
		}
		return v;
	}

	@Override
	public void right2Left() {
	}

	class SpotRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String update = intent.getExtras().getString("update");
			if(TextUtils.equals("1", update)) {
				if(!Util.isEmpty(sid)) {
					loadTypeHeaderList();
				}
			}
		}
	}


}
