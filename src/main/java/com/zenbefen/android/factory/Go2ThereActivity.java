/*
 * Shows a route on a Baidu map from the device to a destination given in the launching bundle.
 * onCreate reads the destination fields, places a marker there, prepares route planning and, 100
 * ms later, asks for a route with mode 0, the same mode the walk button uses. The walk, bus and
 * drive radio buttons request the route again with mode 0, 1 or 2, and two buttons zoom the map.
 * Lifecycle calls are forwarded to the map and search helpers.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

public class Go2ThereActivity extends BaseSimpleActivity implements BaiduMap.OnMapClickListener {
	/**
	 * Destination coordinates as strings from the bundle keys "lat" and "log"; passed unchanged to
	 * the marker and every route request.
	 */
	String tlat = "";
	String tlog = "";
	String distance = "";
	String name = "";

	private BaiduMapUtils mBaiduMapUtils;
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private BaiduSearchUtil mbaiduSearchUtil;
	// 底层布局
	private Button mapZoomDown, mapZoomUp;
	private RadioButton drive_btn, walk_btn, bus_btn;


	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_2_there);
		mapZoomDown = (Button) findViewById(R.id.map_zoomdown);
		mapZoomUp = (Button) findViewById(R.id.map_zoomup);
		walk_btn = (RadioButton) findViewById(R.id.walk_btn);
		bus_btn = (RadioButton) findViewById(R.id.bus_btn);
		drive_btn = (RadioButton) findViewById(R.id.drive_btn);
		// initDate must run first because initMap uses tlat and tlog.
		initDate();
		initMap();
		setListener();
		mCanL2R = false;
	}

	private void initDate() {
		// Bundle.getString returns null for a missing key, and that null is passed on as it is.
		tlat = bundle.getString("lat");
		tlog = bundle.getString("log");
		name = bundle.getString("name");
		distance = bundle.getString("distance");
		actionBar.setTitle(name);
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMapUtils = BaiduMapUtils.getInstance(mMapView);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mbaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
		// The search helper is bound to this map's utilities and route planning is set up before
		// any getRoutePlan call.
		mbaiduSearchUtil.setMapUtilToSearch(mBaiduMapUtils);
		mbaiduSearchUtil.initRoutePlan(true, null);
		mBaiduMapUtils.addSingleMapMarker(tlat, tlog,
				BitmapDescriptorFactory
						.fromResource(R.drawable.bike_map_marker_2), null);
		mBaiduMapUtils.getLocation();
		// The first route request is posted to a handler with a 100 ms delay instead of being made
		// here directly.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				// 默认步行路线
				mbaiduSearchUtil.getRoutePlan(tlat, tlog,0);
			}
		},100);
	}



	private void setListener() {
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

		walk_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				mbaiduSearchUtil.getRoutePlan(tlat, tlog,0);
			}
		});
		bus_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Mode 1 is what the bus button sends; walk sends 0 and drive sends 2.
				mbaiduSearchUtil.getRoutePlan(tlat, tlog,1);
			}
		});
		drive_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				mbaiduSearchUtil.getRoutePlan(tlat, tlog,2);
			}
		});
	}

	/**
	 * 地图监听接口
	 */
	@Override
	public void onMapClick(LatLng pt) {
		// Tapping the map closes any open info window.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unconsumed.
		return false;
	}

	@Override
	public void onPause() {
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
		// Both helpers are torn down before super.onDestroy.
		mBaiduMapUtils.onDestroy();
		mbaiduSearchUtil.onDestory();
		super.onDestroy();
	}
}
