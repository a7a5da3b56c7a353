/*
 * Shows nearby bike stations either as a tabbed list or as markers on a Baidu map, with a floating
 * toggle that flips between the two views using a rotate animation. The list side pages through
 * server results per tab in onLoadMore, showing a cached database copy first on refresh. The map
 * side requests every station around a centre point in initRoadMapTitleContent and draws them in
 * addMapMarker, reloading after each drag that passes the one-second throttle. Tapping a marker
 * opens an info window that leads to directions or station details. Which view is showing decides
 * whether the sliding menu may open and whether goBack is handled.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.ui.views.animation.RotateAnimation;
import com.zenbefen.android.factory.util.BikeJsonUtil;
import com.zenbefen.android.factory.util.BikeUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewstyle.BikeDataList;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Because it is registered as the data list's load listener, every list page request for every tab
 * comes back to onLoadMore here.
 */
public class ModBikeStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

	private BaseDataList						dataView;
	private ArrayList<TabData>					tag_list;
	private ImageView							mLocationBtn;
	private Button								mapZoomDown, mapZoomUp;
	private BaiduMap							mBaiduMap;
	private MapView								mMapView;
	private BaiduMapUtils						mBaiduMapUtils;
	private LinearLayout						mBikeListMapLayout;
	private View								bikeMapView;
	/**
	 * Becomes true only in the finally block of a list request's success callback, so onStart
	 * keeps rebuilding the tabs until one list response has arrived.
	 */
	private boolean								dataIsInView	= false;
	/**
	 * Static, so the drag throttle in isFastDragMap is shared by every instance of this fragment.
	 */
	private static long							lastClickTime;
	private List<BikeBean>						mCurrentTagBikeBeanList	= null;
	/**
	 * Cleared while a map station request is in flight so that drag-end events do not start a
	 * second one; the request's callbacks set it again.
	 */
	private boolean								canLoadMap		= true;

	/**
	 * False while the map is showing; goBack only goes back while this is true.
	 */
	private boolean								isCanScrollToRight = true; //判断slding菜单是否可以展开的标志
	private boolean 							isFirstLoaction = true;  //每次重新进入页面，定位一次
	
	private boolean 							mapShouldFirst = false; //显示地图优先显示源获取源数据
	
	private TextView							mapModleView;//切换地图数据显示模式的view

	/**
	 * Holds each tab's adapter, keyed by the tab position the data view reports when a page is
	 * loaded.
	 */
	private SparseArray<DataListAdapter>		road_list_map	= new SparseArray<DataListAdapter>(); //专门缓存list数据

	/**
	 * Public and static: they start from the device location held in Variable and are then moved
	 * to the map centre after each accepted drag, so the map request follows the map rather than
	 * the device.
	 */
	public static String						BIKE_LAT		= Variable.LAT;
	public static String						BIKE_LNG		= Variable.LNG;

	private ArrayList<LatLng>					geolist;
	private ArrayList<BitmapDescriptor>			markIcons;
	private ArrayList<Bundle>					bundles;

	/**
	 * Kept as a field and overwritten by each list load, which is why onLoadMore captures a final
	 * copy for its callback.
	 */
	private String 								url = "";
	
	boolean isDefaultStyle = false;
	
	private SlideActionReceiver 				mSlideActionReceiver;
	
	 @Override  
	    public void goBack() {  
		 // Back is passed to the base class only when the data view reports a non-left view and
		 // the list, not the map, is showing; otherwise the key does nothing here.
		 if (dataView.isNonLeftView() && isCanScrollToRight) {
	            super.goBack();  
	        } 
	 }
	 
	
	 
	//内容不在ActionBar下方布局
		@Override
		protected boolean isBelowActionBar(){
			return false;
		}
	 
	 
	@Override
	public void left2Right() {
	}
	
	@Override
	@SuppressLint({"InlinedApi", "InflateParams"})
	protected View getContentView(LayoutInflater inflater) {
		// Inflated with no parent, so the root's own layout params come from the fragment base
		// once it is attached.
		RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
		mBikeListMapLayout = new LinearLayout(mContext);
		mBikeListMapLayout.setOrientation(LinearLayout.VERTICAL);
		mBikeListMapLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Inserted at index 0 so the list/map container is drawn under the toggle button, which is
		// added later at index 1.
		mContentView.addView(mBikeListMapLayout, 0);
		
		Util.openGPSSettings(mContext);
		//判断GPS定位是否打开


		initBaseViews(mContentView);

		// The list view is built from this module's configuration and action bar, and this
		// fragment becomes its load listener, so tab selection and paging call back into
		// onLoadMore.
		dataView = new BikeDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
		dataView.getCompColumnBarBase().setColumnAverage(true);
		dataView.setDataLoadListener(this);

		mBikeListMapLayout.addView(dataView.getView(), 0);

		bikeMapView = inflater.inflate(R.layout.bike_map_style, null);
		mMapView = (MapView) bikeMapView.findViewById(R.id.bike_map_main);
		mBaiduMapUtils = BaiduMapUtils.getInstance(mMapView);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mBaiduMapUtils.setMapViewFocus(false);
		
		mapZoomDown = (Button) bikeMapView.findViewById(R.id.map_zoomdown);
		mapZoomUp = (Button) bikeMapView.findViewById(R.id.map_zoomup);
		mLocationBtn = (ImageView) bikeMapView.findViewById(R.id.map_location_btn);

		// The map starts hidden below the list in the same vertical container; roadTrunSwitch and
		// the mapShouldFirst branch swap the two visibilities.
		bikeMapView.setVisibility(View.GONE);
		mBikeListMapLayout.addView(bikeMapView, 1);
		
		mapModleView = Util.getNewTextView(mContext);
		ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_map_selector);
		// A 44 by 34 dip button pinned to the bottom right corner, lifted 48 dip above the bottom
		// edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(34));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin = Util.toDip(48);
		mContentView.addView(mapModleView, 1, params);
		
		dataIsInView = false;
		setListener();
		
		// The "attrs/mapShouldFirst" setting, default "0", decides whether the map is shown first.
		// When it is on, this branch blocks the sliding menu with touch mode 0 and asks for a
		// location at once. isFirstLoaction stays true, so the first toggle back to the map asks
		// again.
		mapShouldFirst = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/mapShouldFirst", "0"));
		if(mapShouldFirst){
			if (getActivity() instanceof BaseSlidingActivity) {
				try {
					((BaseSlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isCanScrollToRight = false;
			dataView.getView().setVisibility(View.GONE);  //移除list UI
			bikeMapView.setVisibility(View.VISIBLE);
			ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_list_selector);
			
			mBaiduMapUtils.getLocation();
		}
		
		return mContentView;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The delay posts loadTab after the current start-up work; dataView.reinit still runs on
		// every start, loaded or not.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					loadTab();
				}
			}, 100);
		}

		if (dataView != null) {
			dataView.reinit();
		}
	}

	
	protected void setListener(){
		/**
		 * 注册广播接收者，以便隐藏地图屏幕,使侧滑可以顺畅的进行
		 */
		registerReceiver();
		mapModleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				roadTrunSwitch();
			}
		});
		
		mapZoomDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBaiduMapUtils.mapZoomOut();

			}
		});

		mapZoomUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBaiduMapUtils.mapZoomIn();

			}
		});

		mLocationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBaiduMapUtils.getLocation();
			}
		});

		mBaiduMapUtils.setMapTouchListener(new BaiduMapUtils.MapTouchListener() {
			
			@Override
			public void touchMaping(MapStatus mapStatus) {
				
			}
			
			@Override
			public void touchMapFinish(MapStatus mapStatus) {
				// 判断拖动地图事件不要做的太频繁。1秒以内只触发一次，避免加载数据异常。
				if (!isFastDragMap()) {
					mBaiduMap.clear();
					LatLng centerLatLng = mapStatus.target;
					BIKE_LAT = centerLatLng.latitude + "";
					BIKE_LNG = centerLatLng.longitude + "";
					if(canLoadMap){
						initRoadMapTitleContent();
					}
				}
			}

			@Override
			public void touchMapStart(MapStatus mapStatus) {
			}
		});

	}
	
	/**
	 * 判断是否操作地图过快，局于地图数据不要请求过多地图数据。
	 * 
	 * @return 如果操作过快返回true。
	 */
	public static boolean isFastDragMap() {
		// Trace: last=0, drag at t=5000 is accepted and last becomes 5000; drag at 5600 is
		// rejected and last resets to 0; drag at 5900 is then accepted, because 5900 minus 0 is at
		// least 1000.
		long time = System.currentTimeMillis();
		boolean fastClick;
		if (time - lastClickTime < 1000) {
			lastClickTime = 0;
			fastClick = true;
		} else {
			lastClickTime = time;
			fastClick = false;
		}
		return fastClick;
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		// Nothing is requested when the list has no adapter yet.
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter != null) {
			// 缓存数据
			road_list_map.put(dataView.getPosition(), adapter);
			
			// A refresh starts from offset 0; loading more continues after the rows already held,
			// so an adapter with 20 rows asks for offset=20.
			int offset = 0;
			if (!isRefresh) {
				offset = adapter.getCount();
			}else {
				InitUtil.initLocation(mContext);
			}
			TabData tab = xListLayout.getTab();
			 
			// Tab tags pick the endpoint and adapter type: "line" uses get_region with type 1,
			// "station" uses get_notice with type 2, and any other tag, including the default
			// "near", uses get_station with type 0. The list always uses the device coordinates in
			// Variable, not the map centre.
			if ("line".equals(tab.getTag())) {
				url = ConfigureUtils.getUrl(api_data,
						"get_region")
						+ "&baidu_latitude=" + Variable.LAT 
						+ "&baidu_longitude="+ Variable.LNG 
						+ "&offset="+ offset;
				dataView.setListAdapterType(1);
			} else if ("station".equals(tab.getTag())) {
				url = ConfigureUtils.getUrl(api_data,
						"get_notice")
						+ "&baidu_latitude=" + Variable.LAT 
						+ "&baidu_longitude="+ Variable.LNG 
						+ "&offset=" + offset;
				dataView.setListAdapterType(2);
			} else {
				url = ConfigureUtils.getUrl(api_data,
						"get_station")
						+ "&baidu_latitude=" + Variable.LAT
						+ "&baidu_longitude=" + Variable.LNG 
						+ "&offset=" + offset;
				dataView.setListAdapterType(0);
			}
			
			//先展示DB缓存数据
			if (isRefresh && adapter.isEmpty()) {
				// The cache key is the full URL, coordinates and offset included, so cached rows
				// are found only when a refresh is made from the same stored location.
				DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if (dbBean != null) {
					final ArrayList<BikeBean> newItems = BikeJsonUtil.getBikeList(dbBean.getData()) ;
					adapter.clearData();
					xListLayout.showRefreshProgress((int) (60 * Variable.DESITY)); //DB缓存是瞬间展示数据，此处改用定死的60DP高度。
					xListLayout.setRefreshTime(dbBean.getSave_time());
					adapter.appendData(newItems);
					xListLayout.showData(false);
				}
			}
			
			//请求数据
			final String requestUrl = url;
			mDataRequestUtil.request(url,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String response) {
							try {
								// Returning here still runs the finally block, so invalid data
								// still marks the data as shown and ends the loading state.
								if(!ValidateHelper.isValidData(mActivity,response)){
									return;
								}
								if(isRefresh){
									Util.save(fdb, DBListBean.class, response, requestUrl);
								}
 
								final ArrayList<BikeBean> newItems=BikeJsonUtil.getBikeList(response);
								// An empty page clears nothing, so on refresh any rows shown from
								// the database cache stay. Only a load-more shows the "no more
								// data" toast.
								if (newItems.size() == 0) {
									if (!isRefresh) {
										CustomToast.showToast(mContext,
												Util.getString(R.string.no_more_data), 0);
									}
								} else {
									if (isRefresh) {
										adapter.clearData();
										xListLayout.updateRefreshTime();
									}
									adapter.appendData(newItems);
								}
								// Paging is treated as 20 rows: a page of 20 or more leaves
								// load-more on, while 15 rows turns it off.
								xListLayout.setPullLoadEnable(newItems.size() >= 20);
							} catch (Exception e) {
								
							} finally {
								dataIsInView = true;
								xListLayout.showData(true);
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {
							// On failure dataIsInView stays false, so the next onStart rebuilds
							// the tabs and loads again.
							xListLayout.showFailure();
							ValidateHelper.showFailureError(mActivity, error);
						}
					});
		}
	}

	

	public void loadTab() {
		// Hides the request and failure layouts from the fragment base before the tabs are shown.
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		tag_list = new ArrayList<TabData>();

		try {
			// "attrs/bike_column" is a comma list of tag=title pairs, for example
			// "near=Nearby,line=Lines" gives tag "near" titled "Nearby". An entry without '='
			// throws, and the catch then appends the three default tabs after any entries already
			// parsed.
			String bike_column=ConfigureUtils.getMultiValue(module_data, "attrs/bike_column", "");
			String[] columns = bike_column.split(",");
			for (String column : columns) {
				TabData bean = new TabData();
				String[] columnarray = column.split("=");
				bean.setTitle(columnarray[1]);
				bean.setTag(columnarray[0]);
				tag_list.add(bean);
			}
		} catch (Exception e) {
			tag_list.add(new TabData(Util.getString(R.string.bike_near), "near"));
			tag_list.add(new TabData(Util.getString(R.string.bike_line), "line"));
			tag_list.add(new TabData(Util.getString(R.string.bike_station), "station"));
		}
		if (tag_list.size() > 0) {
			dataView.setTabs(tag_list);
		}
		dataView.show(true);

		// The map's station request is started half a second after the tabs, whether or not the
		// map is visible.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				initRoadMapTitleContent();
			}
		}, 500);
	}
	
    /**
     * Lets the swap in roadTrunSwitch run once per animation: it is set before each start and
     * cleared after the swap.
     */
    private boolean enableRefresh = true;
	
	/**
	 * 以旋转动画切换列表与地图的显示
	 */
	private void roadTrunSwitch() {
		// Rotates about the centre of the container that holds both the list and the map.
		float cx = mBikeListMapLayout.getWidth() / 2.0f;
		float cy = mBikeListMapLayout.getHeight() / 2.0f;
		RotateAnimation animation = new RotateAnimation(cx, cy, true);
		animation.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
			@Override
			public void interpolatedTime(float interpolatedTime) {
				// The listener is called on every animation frame, so the views are swapped only
				// once, on the first frame past the midpoint.
				if(enableRefresh && interpolatedTime > 0.5f){
					if(bikeMapView.getVisibility() == View.VISIBLE){
						// Map to list: sliding menu touch mode 1, back and slide allowed again,
						// and the toggle shows the map icon.
						if (getActivity() instanceof BaseSlidingActivity) {
							try {
								((BaseSlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						isCanScrollToRight = true;
						dataView.getView().setVisibility(View.VISIBLE);
						bikeMapView.setVisibility(View.GONE);
						ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_map_selector);
					}else {
						// List to map: touch mode 2 and sliding blocked. The location is only
						// requested the first time this fragment switches to the map.
						if (getActivity() instanceof BaseSlidingActivity) {
							try {
								((BaseSlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(2);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						isCanScrollToRight = false;
						dataView.getView().setVisibility(View.GONE);  //移除list UI
						bikeMapView.setVisibility(View.VISIBLE);
						ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_list_selector);
						
						if(isFirstLoaction){
							mBaiduMapUtils.getLocation();
							isFirstLoaction = false;
						}
					}
					enableRefresh = false;
				}
			}
		});
		// Keeps the final transformation of the animation applied after it ends.
		animation.setFillAfter(true);
		enableRefresh = true;
		mBikeListMapLayout.startAnimation(animation);
		
		
	}

	/**
	 * 初始化地图UI
	 */

	private void initRoadMapTitleContent() {
		// Built from BIKE_LAT/BIKE_LNG, so after a drag the stations are fetched around the map
		// centre.
		String url = ConfigureUtils.getUrl(api_data, "get_station_all") + "&baidu_latitude="
				+ BIKE_LAT + "&baidu_longitude=" + BIKE_LNG;
		canLoadMap = false;

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				final ArrayList<BikeBean> newItems=BikeJsonUtil.getBikeList(response);
				// canLoadMap is set back to true only when the parsed list is non-null, or in the
				// error callback.
				if(newItems !=null && newItems.size() >=0 ){
					addMapMarker(newItems);
					canLoadMap =  true;
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				canLoadMap = true;
			}
		});

	}

	private void addMapMarker(List<BikeBean> list) {

		// Kept so setMarkerOnClick can ignore taps before any stations have been loaded.
		mCurrentTagBikeBeanList = list;

		// The three lists are made once and then reused, emptied at the start of each redraw.
		if (geolist == null) {
			geolist = new ArrayList<LatLng>();
			bundles = new ArrayList<Bundle>();
			markIcons = new ArrayList<BitmapDescriptor>();
		} else {
			geolist.clear();
			bundles.clear();
			markIcons.clear();
			for (BitmapDescriptor bm : markIcons) {
				if (bm != null) {
					try {
						bm.recycle();
					} catch (Exception e) {
					}
				}
			}
		}

		int size = list.size();
		for (int i = 0; i < size; i++) {
			BikeBean bean = list.get(i);

			// A station whose latitude or longitude is empty or not numeric is skipped.
			LatLng geo;
			try {
				geo = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
			} catch (NumberFormatException e) {
				continue;
			}

			Bundle bundle = new Bundle();
			// The "data" key is the one setMarkerOnClick reads back from the marker's extra info
			// to get this station.
			bundle.putSerializable("data", bean);
			bundles.add(bundle);

			geolist.add(geo);
			markIcons.add(getIcon(bean));
		}

		// The geo, bundle and icon lists are filled in step, one entry per drawn station, so index
		// i in each list belongs to the same station.
		mBaiduMapUtils.addMultiMapMarker(geolist, bundles, markIcons, new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				setMarkerOnClick(marker);
				return true;
			}
		});

	}

	private BitmapDescriptor getIcon(BikeBean bean) {
		BitmapDescriptor icon;
		// Company id "1" uses the second marker image; every other value, empty included, uses the
		// first.
		if(!TextUtils.isEmpty(bean.getCompany_id()) && bean.getCompany_id().equals("1")){
			icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_map_marker_2);
		}else {
			icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_map_marker_1);
		}
		return icon;
	}

	@SuppressLint("InflateParams")
	private void setMarkerOnClick(Marker marker) {
		// Taps are ignored until addMapMarker has stored a non-empty station list.
		if (mCurrentTagBikeBeanList == null || mCurrentTagBikeBeanList.size() <= 0) {
			return;
		}

		View tapview = LayoutInflater.from(mContext).inflate(R.layout.bike_map_custom_pop,
				null);
		ImageView img = (ImageView) tapview.findViewById(R.id.img);
		TextView name = (TextView) tapview.findViewById(R.id.name);
		TextView currentnum = (TextView) tapview.findViewById(R.id.currentnum);
		TextView park_num = (TextView) tapview.findViewById(R.id.park_num);
		GifView img_currentnum = (GifView) tapview.findViewById(R.id.currentnum_img);
		GifView img_parknum = (GifView) tapview.findViewById(R.id.parknum_img);
		Button go2there = (Button) tapview.findViewById(R.id.go2there);
		LatLng ll = marker.getPosition();
		// The marker is projected to screen pixels, moved 94 pixels up and projected back, so the
		// info window sits above the marker icon instead of over it.
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		p.y -= 94;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

		final BikeBean bean = (BikeBean) marker.getExtraInfo().getSerializable("data");

		go2there.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Directions use the keys "lat", "log" and "name" for the "Go2There" page; the
				// info window is then closed.
				Bundle bundle = new Bundle();
				bundle.putString("lat", bean.getLatitude());
				bundle.putString("log", bean.getLongitude());
				bundle.putString("name", bean.getName());
				Go2Util.startDetailActivity(mContext, sign, "Go2There", null,
						bundle);

				mBaiduMap.hideInfoWindow();
			}
		});

		// Counts show "0" when the field is empty. When a GIF image URL is given for a count, the
		// text loses its number and the GIF shows the value instead.
		ImageLoaderUtil.loadingImg(mContext, bean.getStation_icon(), img, 60, 75);
		name.setText(bean.getName());
		currentnum.setText(Util.getString(R.string.bike_borrow_num) + "："+(TextUtils.isEmpty(bean.getCurrentNum()) ? "0" : bean.getCurrentNum()));
		park_num.setText(Util.getString(R.string.bike_park_num) + "："+(TextUtils.isEmpty(bean.getParkNum()) ? "0" : bean.getParkNum()));
		
		if(!TextUtils.isEmpty(bean.getImage_currentNum())){
			currentnum.setText(Util.getString(R.string.bike_borrow_num) + "：");
			BikeUtil.loadGifImage(bean.getImage_currentNum(), img_currentnum);
		}
		if(!TextUtils.isEmpty(bean.getImage_parkNum())){
			park_num.setText(Util.getString(R.string.bike_park_num) + "：");
			BikeUtil.loadGifImage(bean.getImage_parkNum(), img_parknum);
		}
	
		mBaiduMapUtils.showInfoWindow(tapview, llInfo, new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				// Tapping the window body opens the station detail page with the station id,
				// distance and name.
				Bundle bundle = new Bundle();
				bundle.putString("station_id", bean.getDataId());
				bundle.putString("distance", bean.getDistance());
				bundle.putString("station_name", bean.getName());
				Go2Util.startDetailActivity(mContext, sign,
						"ModBikeStyle1StationDetail", null, bundle);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The data view is destroyed and the slide receiver unregistered before the map view
		// itself is destroyed.
		if (dataView != null) {
			dataView.destory();
		}
		unregisterReceiver();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	public void onPause() {
		// The map utilities are paused before, and resumed before, the base fragment's own
		// handling.
		mBaiduMapUtils.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mBaiduMapUtils.onResume();
		super.onResume();
	}
	
	private void registerReceiver() {
        try {
            // The null check means the receiver is registered once, however often setListener
            // runs; errors are only printed.
            if (mSlideActionReceiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.zenbefen.android.factory.main.SLIDE_ACTION");
                mSlideActionReceiver = new SlideActionReceiver();
                mContext.registerReceiver(mSlideActionReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        try {
            // Clearing the field lets a later registerReceiver register again and makes repeated
            // calls do nothing.
            if (mSlideActionReceiver != null) {
                mContext.unregisterReceiver(mSlideActionReceiver);
                mSlideActionReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reacts to the main screen's slide broadcast by hiding the map view while the menu is open.
     */
    class SlideActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbefen.android.factory.main.SLIDE_ACTION")) {
                if (mMapView != null) {
                    // A missing "isOpen" extra counts as closed and shows the map. INVISIBLE keeps
                    // the map's space in the layout, so nothing moves when the menu closes.
                    boolean isOpen = intent.getBooleanExtra("isOpen", false);
                    if (isOpen) {
                        mMapView.setVisibility(View.INVISIBLE);
                    } else {
                        mMapView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
