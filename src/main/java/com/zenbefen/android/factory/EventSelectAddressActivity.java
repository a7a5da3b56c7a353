/*
 * Lets the user pick an event location on a Baidu map and hands it back to the calling screen as a
 * result. At start it gets the device location, reverse-geocodes that point and fills a list with
 * a made-up "位置" row for the geocoded spot, followed by nearby POIs. Dragging the map, searching a
 * keyword from the keyboard and tapping the locate button each repeat that lookup through
 * showSuccess. Tapping a list row moves the map and overwrites the shared latitude, longitude and
 * address fields, and the isCanUpdateMap flag makes the next drag-finish callback skip its lookup.
 * The 完成 menu item returns those three fields as strings in a RESULT_OK intent.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenbefen.android.factory.adapter.EventAroundPoiAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.library.baidumap.BaiduMapUtilByRacer;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.bean.LocationBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class EventSelectAddressActivity extends BaseSimpleActivity{
	private EditText address_edit;
	private MapView address_mapview;
	private ImageView address_map_loc;

	private BaiduMap mBaiduMap;
	/**
	 * Start empty, so pressing 完成 before any lookup has succeeded returns empty strings.
	 */
	protected String latitude = "";
	protected String longitude = "";
	private String address = "";
	private BaiduMapUtils mBaiduMapUtils;
	private LocationBean mLocationBean;
	private EventAroundPoiAdapter adapter;
	private ListView address_mapview_list;
	private ArrayList<PoiInfo> aroundPoiList;
	/**
	 * Reset to 0 by updatePoiListAdapter whenever the list is rebuilt, so the geocoded first row
	 * counts as selected and tapping it again does nothing.
	 */
	private int preCheckedPosition = 0;//当前被选中的item的position
	/**
	 * Set to false by a list tap so that touchMapFinish skips one reverse-geocode and then sets it
	 * back to true; this keeps the list from being replaced right after the user picks from it.
	 */
	private boolean isCanUpdateMap = true;
	private ImageView address_search_icon;
	private RelativeLayout address_search_rl;
	/**
	 * Must match the literal 9 passed to actionBar.addMenu in initMyActionBar, or onMenuClick
	 * never sees the 完成 button.
	 */
	public final int RIGHT_COMPLETE = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_edit_select_address);
		assignViews();
		address_search_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(10, Color.WHITE, 1d, 0, Color.WHITE));
		// initMap has to run before setListener, which calls mBaiduMapUtils.setMapTouchListener
		// and would otherwise hit a null field.
		initMap();
		initMyActionBar();
		setListener();
	}

	private void assignViews() {
		address_search_rl = (RelativeLayout) findViewById(R.id.address_search_rl);
		address_search_icon = (ImageView) findViewById(R.id.address_search_icon);
		address_edit = (EditText) findViewById(R.id.address_edit);
		address_mapview = (MapView) findViewById(R.id.address_mapview);
		address_map_loc = (ImageView) findViewById(R.id.address_map_loc);
		address_mapview_list = (ListView) findViewById(R.id.address_mapview_list);
	}

	/**
	 * 设置标题栏的标题、完成按钮和取消按钮
	 */
	private void initMyActionBar() {
		actionBar.setTitle("活动地点");
		TextView send = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, Util.dip2px(15), 0);
		send.setText("完成");
		send.setTextSize(15);
		send.setLayoutParams(params);
		send.setTextColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.config_map, "attrs/navBarTitleColor",
				"#ffffff"));

		TextView cancel = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cancel_params.setMargins(Util.dip2px(15), 0, 0, 0);
		cancel.setText("取消");
		cancel.setTextSize(15);
		cancel.setLayoutParams(cancel_params);
		cancel.setTextColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.config_map, "attrs/navBarTitleColor",
				"#ffffff"));

		actionBar.removeAllLeftView();
		actionBar.setBackView(cancel);
		// Registered with id 9, which equals RIGHT_COMPLETE.
		actionBar.addMenu(9, send, false);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Only the 完成 id builds a result; any other id goes straight to the superclass.
		switch (mid) {
			case RIGHT_COMPLETE:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("longitude", longitude);
				bundle.putString("latitude", latitude);
				bundle.putString("address", address);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				goBackFI_SR();
				break;
		}
		super.onMenuClick(mid, v);
	}

	private void setListener() {
//		动态处理编辑框里的软键盘的搜索action
		address_edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Takes either the IME search action or a hardware Enter key; event is null for
				// plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||  (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String keyword = v.getText().toString();
					// An empty keyword returns false, so no search is made and the key event is
					// not consumed.
					if(!TextUtils.isEmpty(keyword)){
						Util.hideSoftInput(v);
						BaiduMapUtilByRacer.getPoisByGeoCode(keyword, new BaiduMapUtilByRacer.GeoCodePoiListener() {
							
							@Override
							public void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList) {
								// true makes showSuccess animate the map to the found place; drag
								// and locate lookups pass false.
								showSuccess(locationBean, poiList, true);
								
							}
							
							@Override
							public void onGetFailed() {
								showToast("未搜索到相关地址", CustomToast.WARM);
								
							}
						});
						flag = true;
					}
				}
				return flag;
			}
		});
		
		mBaiduMapUtils.setMapTouchListener(new BaiduMapUtils.MapTouchListener() {

			@Override
			public void touchMaping(MapStatus status) {

			}

			@Override
			public void touchMapStart(MapStatus status) {

			}

			@Override
			public void touchMapFinish(MapStatus status) {
				// 拖动地图结束后按新的中心点查找周边；点击列表引起的地图移动则跳过一次
				if(isCanUpdateMap){
					LatLng ptCenter = new LatLng(status.target.latitude, status.target.longitude);
					reverseGeoCode(ptCenter);
				}else{
					// Re-arms the flag so the drag after a list-tap move triggers a lookup again.
					isCanUpdateMap = true;
				}
			}
		});
		
		address_mapview_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//需要点击后，地图移动到点击的item
				if(preCheckedPosition != position){
					// Cleared before animating so the touchMapFinish callback for this move does
					// not rebuild the list.
					isCanUpdateMap = false;
					preCheckedPosition = position;
					adapter.setSelectedItem(position);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLngZoom(aroundPoiList.get(position).location, 17f);
					mBaiduMap.animateMapStatus(u);
					longitude = ConvertUtils.toString(aroundPoiList.get(position).location.longitude);
					latitude = ConvertUtils.toString(aroundPoiList.get(position).location.latitude);
					//第一个item是查找到的位置本身，取其地址
					if(position == 0){
						address = aroundPoiList.get(0).address;
					}else{
						// Other rows store the POI name rather than its street address, so tapping
						// row 3 returns that POI's name as the address.
						address = aroundPoiList.get(position).name;
					}
				}
			}
		});
		
		address_map_loc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears any skip left by an earlier list tap; the lookup for the device position
				// itself is done directly below, not through touchMapFinish.
				isCanUpdateMap = true;
				mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {
					
					@Override
					public void getLocationSuccess(BDLocation location) {
						LatLng llA = new LatLng(location.getLatitude(),
								location.getLongitude());
						reverseGeoCode(llA);
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(llA, 17f);
						mBaiduMap.animateMapStatus(u);
					}
				});
			}
		});
	}

	private void initMap() {
		mBaiduMapUtils = BaiduMapUtils.getInstance(address_mapview);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mBaiduMapUtils.setOpenToastShow(true);

		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, false, null, 0, 0);
		mBaiduMap.setMyLocationConfigeration(config);
		// 设定中心点坐标
		mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {
			
			@Override
			public void getLocationSuccess(BDLocation location) {
				LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
				// The first list comes from this callback; until it arrives adapter and
				// aroundPoiList are still null.
				reverseGeoCode(ptCenter);
			}
		});
	}

	/**
	 * 根据经纬度查找周边的地址信息
	 */
	private void reverseGeoCode(LatLng ll){
		// A failed lookup is ignored, leaving the previous list, selection and result fields in
		// place.
		BaiduMapUtilByRacer.getPoisByGeoCode(ll.latitude, ll.longitude,new BaiduMapUtilByRacer.GeoCodePoiListener() {
			
			@Override
			public void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList) {
				showSuccess(locationBean, poiList, false);
			}
			
			@Override
			public void onGetFailed() {
				
			}
		});
	}
	
	protected void showSuccess(LocationBean locationBean, List<PoiInfo> poiList, boolean move_to_first){
		mLocationBean = (LocationBean) locationBean.clone();
		if(aroundPoiList == null){
			aroundPoiList = new ArrayList<>();
		}
		// The same list object is cleared and refilled, so after the first call it is the one the
		// adapter was built with.
		aroundPoiList.clear();
		if (mLocationBean != null) {
			// Synthetic first row for the geocoded point itself, named "位置" and carrying the full
			// address; onItemClick reads its address instead of its name for this reason.
			PoiInfo info = new PoiInfo();
			info.address = mLocationBean.getAddress();
			info.name = "位置";
			LatLng lat = new LatLng(mLocationBean.getLatitude(), mLocationBean.getLongitude());
			info.location = lat;
			aroundPoiList.add(info);
			// The result fields are set to the geocoded point, matching row 0 being selected by
			// updatePoiListAdapter below.
			longitude = ConvertUtils.toString(mLocationBean.getLongitude());
			latitude = ConvertUtils.toString(mLocationBean.getLatitude());
			address = mLocationBean.getAddress();
			if(move_to_first){
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(lat, 17f);
				mBaiduMap.animateMapStatus(u);
			}
		}
		
		if(poiList != null){
			aroundPoiList.addAll(poiList);
		}else{
			// With no POIs the list still shows the single "位置" row.
			showToast("该周边没有热点");
		}
		
		// Always selects index 0 after a rebuild.
		updatePoiListAdapter(aroundPoiList, 0);
	}
	
	private void updatePoiListAdapter(List<PoiInfo> list, int checkedPosition){
		preCheckedPosition = checkedPosition;
		address_mapview_list.setVisibility(View.VISIBLE);
		// The adapter is created on the first result and reused afterwards through setNewList.
		if(adapter == null){
			adapter = new EventAroundPoiAdapter(module_data,mContext, list);
			address_mapview_list.setAdapter(adapter);
		}else{
			adapter.setNewList(list, checkedPosition);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Map lifecycle calls are forwarded in each of onResume, onPause and onDestroy.
		mBaiduMapUtils.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaiduMapUtils.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaiduMapUtils.onDestroy();
	}

}
