/*
 * Shows one place on a Baidu map with its name and address and offers bus, driving and walking
 * routes to it. The name, address, lat and lng come from the bundle; when both coordinates are
 * present, a delayed handler message centres the map on them and drops a marker. The three route
 * buttons open DiscountRouteSelect with the same place data and a position of 0, 1 or 2, and the
 * location button centres the map on the device position. Lifecycle calls are forwarded to the
 * MapView, and both marker bitmaps are recycled on destroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.BaiduMapUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class DiscountDetailMapActivity extends BaseActivity {
	private ImageView mBackBtn, mBusBtn, mDriverBtn, mWalkBtn, mLocationBtn;
	private TextView mName, mAdress;
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * Coordinates are kept as the strings from the bundle and parsed with Double.parseDouble only
	 * when drawn, so a non-numeric value throws at that point.
	 */
	private String name, address, lat, lng;

	private BaiduMapUtils mMapUtils;

	/**
	 * bd marks the place and location_bd marks the device position; both are released in
	 * onDestroy.
	 */
	private BitmapDescriptor bd, location_bd;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.discount_detail_map_layout);

		// Views and listeners are set up before the bundle is read, so mBaiduMap already exists
		// when the map callback is registered.
		getViews();
		setListeners();

		name = bundle.getString("name");
		address = bundle.getString("address");
		lat = bundle.getString("lat");
		lng = bundle.getString("lng");
		// A missing name or address hides its text view instead of leaving an empty line.
		if (!Util.isEmpty(name)) {
			mName.setText(name);
		} else {
			mName.setVisibility(View.GONE);
		}
		if (!Util.isEmpty(address)) {
			mAdress.setText(address);
		} else {
			mAdress.setVisibility(View.GONE);
		}
		if (!Util.isEmpty(lat) && !Util.isEmpty(lng)) {
			// The marker is drawn 300 ms later through handler rather than inside onCreate;
			// without both coordinates it is never drawn.
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	private void getViews() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mBusBtn = (ImageView) findViewById(R.id.bus_btn);
		mDriverBtn = (ImageView) findViewById(R.id.driver_btn);
		mWalkBtn = (ImageView) findViewById(R.id.walk_btn);
		mLocationBtn = (ImageView) findViewById(R.id.location_btn);
		mName = (TextView) findViewById(R.id.name);
		mAdress = (TextView) findViewById(R.id.address);
		mMapView = (MapView) findViewById(R.id.map);

		mMapUtils = new BaiduMapUtils(mMapView);
		mBaiduMap = mMapUtils.getBaiduMap();

		bd = BitmapDescriptorFactory.fromResource(R.drawable.buybenefits_icon_marka);
		location_bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
	}

	private void setListeners() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mBusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("lat", lat);
				bundle.putString("lng", lng);
				// The three route buttons differ only in position: 0 from the bus button, 1 from
				// driving, 2 from walking.
				bundle.putInt("position", 0);
				Go2Util.goTo(mContext, Go2Util.join(sign, "DiscountRouteSelect", null), "", "", bundle);
			}
		});
		mDriverBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("lat", lat);
				bundle.putString("lng", lng);
				bundle.putInt("position", 1);
				Go2Util.goTo(mContext, Go2Util.join(sign, "DiscountRouteSelect", null), "", "", bundle);
			}
		});
		mWalkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("lat", lat);
				bundle.putString("lng", lng);
				bundle.putInt("position", 2);
				Go2Util.goTo(mContext, Go2Util.join(sign, "DiscountRouteSelect", null), "", "", bundle);
			}
		});
		mLocationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				location();
			}
		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// Once the map has loaded it is zoomed to level 15, whether or not the place
				// marker has been drawn yet.
				MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(15.0f);
				mBaiduMap.setMapStatus(status);
			}
		});
	}

	private void location() {
		LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {

			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				// The position is read from Variable.LAT and Variable.LNG, not from the location
				// argument, and each success adds another marker without removing earlier ones.
				LatLng ll = new LatLng(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG));
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
				OverlayOptions ovp = new MarkerOptions().position(ll).icon(location_bd);
				mBaiduMap.addOverlay(ovp);
			}

			@Override
			public void onReceiveLocationFail() {
			}
		});
	}

	@Override
	public void left2Right() {

	}

	@Override
	protected void onPause() {
		// The MapView follows the activity lifecycle: it is paused before super.onPause and
		// resumed before super.onResume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// The map view is destroyed and dropped first; the null checks skip any descriptor that
		// was never created.
		mMapView = null;
		if (bd != null) {
			bd.recycle();
		}
		if (location_bd != null) {
			location_bd.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Handles every message the same way without looking at msg.what; the only sender here is the
	 * delayed message 0 from onCreate.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			OverlayOptions ovp = new MarkerOptions().position(ll).icon(bd);
			mBaiduMap.addOverlay(ovp);
			super.handleMessage(msg);
		}
	};
}
