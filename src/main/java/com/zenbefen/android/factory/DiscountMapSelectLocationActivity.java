/*
 * Lets the user pick a location by panning a map under a fixed center mark, then returns that
 * point's coordinates and address to the caller. When a pan starts, a progress bar appears and the
 * confirm button is hidden. When it ends, the mark's tip pixel (x, y) is projected to a LatLng and
 * passed to the GeoCoder for a reverse lookup. Its callback fills selected_lat, selected_lng and
 * selected_address and shows the button again. If lat and lng extras arrive, the handler recenters
 * the map on them and runs the same lookup; the locate button centers on the device position.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.BaiduMapUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

public class DiscountMapSelectLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	private ImageView mBackBtn, mLocationBtn;
	private static ImageView mCenterBtn;
	private static ProgressBar mCenterBar;
	private ImageView mCenterMark;
	private TextView mCenterText;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor location_bd;
	private BaiduMapUtils mMapUtils;
	private GeoCoder mSearch = null;
	private String lat,lng;
	/**
	 * Only a successful reverse lookup fills these, using the result's own location and address;
	 * the confirm button returns nothing while any of them is empty.
	 */
	private String selected_lat,selected_lng,selected_address;
	/**
	 * Map-view coordinates of the center mark's tip, refreshed on every focus change; map-status callbacks
	 * project this pixel back to a LatLng, so before the first focus change it is (0,0).
	 */
	private int x,y;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_map_select_location_layout);
		getViews();
		setListeners();
		initMap();
		lat=getIntent().getStringExtra("lat");
		lng=getIntent().getStringExtra("lng");
		// Both extras are optional. Once both are non-empty they must parse as doubles, or the
		// handler's parseDouble throws NumberFormatException about one second later.
		if(!Util.isEmpty(lat)&&!Util.isEmpty(lng)){
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// With the mark at window position (500, 800), the map at (0, 150) and a 40x60 mark, x =
		// 500 - 0 + 20 = 520 and y = 800 - 150 + 60 = 710.
		int[] location = new int[2];
		int[] mapLocation = new int[2];
		// getLocationInWindow gives the view's top-left corner, so it is made relative to the map
		// and moved to the mark's bottom-center tip.
		mCenterMark.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
		mMapView.getLocationInWindow(mapLocation);
		x=location[0]-mapLocation[0]+mCenterMark.getWidth()/2;
		y=location[1]-mapLocation[1]+mCenterMark.getHeight();
		super.onWindowFocusChanged(hasFocus);
	}
	
	private void getViews() {
		mBackBtn = (ImageView) this.findViewById(R.id.back_btn);
		mLocationBtn = (ImageView) this
				.findViewById(R.id.location_btn);
		mCenterMark = (ImageView) this.findViewById(R.id.near_map_center_mark);
		mCenterText = (TextView) this.findViewById(R.id.near_map_center_text);
		mCenterBtn = (ImageView) this.findViewById(R.id.near_map_center_confirm_btn);
		mCenterBar = (ProgressBar) this.findViewById(R.id.near_map_center_prgressbar);
		mMapView = (MapView) this.findViewById(R.id.map);
		mMapUtils = new BaiduMapUtils(mMapView);
		mBaiduMap = mMapUtils.getBaiduMap();
		
		location_bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	
	private void setListeners() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		mLocationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				location();
			}
		});
		
		mCenterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before the first successful lookup do nothing. A full selection finishes
				// with result code 222 and the extras lat, lng and address.
				if(!Util.isEmpty(selected_lat)&&!Util.isEmpty(selected_lng)&&!Util.isEmpty(selected_address)){
					Intent intent=new Intent();
					intent.putExtra("lat",selected_lat);
					intent.putExtra("lng",selected_lng);
					intent.putExtra("address",selected_address);
					setResult(222,intent);
					finish();
				}
			}
		});
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				// The bar stays shown and the button hidden until onGetReverseGeoCodeResult
				// succeeds, so the user can't confirm while a lookup is pending or after it
				// failed.
				mCenterBar.setVisibility(View.VISIBLE);
				mCenterBtn.setVisibility(View.GONE);
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// The point comes from the pixel under the mark's tip via the current projection,
				// not from mapStatus, so the address matches what the mark points at.
				LatLng ll = mBaiduMap.getProjection().fromScreenLocation(new Point(x, y));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
			
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});
	}
	
	private void initMap() {
		// Any ZoomControls child of the MapView is hidden, then the zoom is set to level 17
		// without animation.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(status);
	}
	
	private void location() {
		LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {

			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				// Centers on coordinates parsed from Variable.LAT and Variable.LNG, not on the
				// BDLocation passed in. Each success adds one more marker overlay that uses
				// location_bd.
				LatLng center = new LatLng(Double.parseDouble(Variable.LAT),Double.parseDouble(Variable.LNG));
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(center);
				mBaiduMap.animateMapStatus(status);

				OverlayOptions ovp = new MarkerOptions().position(center).icon(location_bd);
				mBaiduMap.addOverlay(ovp);
			}

			// A failed fix leaves the map and markers unchanged.
			@Override
			public void onReceiveLocationFail() {

			}
		});
	}
	
	@Override
	protected void onPause() {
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
		// The map view is destroyed before the marker icon it draws is recycled.
		mMapView.onDestroy();
		mMapView = null;
		if (location_bd != null){
			location_bd.recycle();
		}
		super.onDestroy();
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result only a warning shows. The bar stays visible, the button stays
		// hidden and earlier selected_* values are kept, so nothing can be confirmed until a later
		// lookup succeeds.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未能找到结果", CustomToast.WARM);
			return;
		}else {
			mCenterBar.setVisibility(View.GONE);
			mCenterBtn.setVisibility(View.VISIBLE);
			selected_address=result.getAddress();
			mCenterText.setText(selected_address);
			
			// Coordinates are stored as the default double-to-text form, so 39.915 becomes
			// "39.915".
			selected_lat=""+result.getLocation().latitude;
			selected_lng=""+result.getLocation().longitude;
		}
	}
	
	@Override
	public void left2Right() {
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored. Each message animates the map to the lat/lng extras
			// and starts a reverse lookup for that exact point, filling the selection without any
			// pan.
			LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(status);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			super.handleMessage(msg);
		}
	};
}
