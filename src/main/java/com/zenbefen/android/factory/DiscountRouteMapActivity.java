/*
 * Shows one planned route between two points on a map, with its steps listed in a pull-up bottom
 * panel. onCreate reads the route bean, route type, route index and start/end coordinates from the
 * bundle and builds PlanNodes from the coordinates. setData then fills the step list and posts the
 * type to the handler. The handler sends a transit, driving or walking search for type 0, 1 or 2.
 * The matching callback draws the route line at position index as an overlay and zooms to fit it.
 * The step list comes from the bean and not from the search result, so the list and the map are
 * filled independently.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DiscountRouteBean;
import com.zenbefen.android.factory.bean.DiscountStepBean;
import com.zenbefen.android.factory.util.BaiduMapUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.PanelBom;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class DiscountRouteMapActivity extends BaseSimpleActivity implements OnGetRoutePlanResultListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BaiduMapUtils mMapUtils;
	private RoutePlanSearch mSearch = null;
	private PanelBom mPanelBom;
	private ImageView mArrow;
	private ListView mListView;
	private MyAdapter adapter;
	private DiscountRouteBean bean;
	private String start_lat,start_lng,end_lat,end_lng;
	/**
	 * type picks both the search kind and the row styling (0 transit, 1 driving, 2 walking), and
	 * -1 means it was absent, which stops setData. index picks which returned route line is drawn
	 * and must be below that result's line count, or get(index) throws IndexOutOfBoundsException.
	 */
	private int type,index;
	/**
	 * Each node stays null unless both its latitude and longitude strings are non-empty, and with
	 * either node null no search is sent.
	 */
	private PlanNode sNode,eNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		actionBar.setBackView(R.drawable.nav_back_selector);
		actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"navBarBackground","#ffffff"));
		actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"moduleNavTitleColor","#ffffff"));
		View convertView = mLayoutInflater.inflate(R.layout.rout_map_layout,null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
		actionBar.setTitle("路线详情");
		getView();

		bean = (DiscountRouteBean) bundle.getSerializable("data");
		type = bundle.getInt("type", -1);
		index = bundle.getInt("index", 0);

		start_lat = bundle.getString("start_lat");
		start_lng = bundle.getString("start_lng");
		end_lat = bundle.getString("end_lat");
		end_lng = bundle.getString("end_lng");
		
		// Non-empty coordinate strings must parse as doubles, or parseDouble throws
		// NumberFormatException inside onCreate.
		if(!Util.isEmpty(start_lat)&&!Util.isEmpty(start_lng)){
			LatLng ll = new LatLng(Double.parseDouble(start_lat), Double.parseDouble(start_lng));
			sNode=PlanNode.withLocation(ll);
		}
		
		if(!Util.isEmpty(end_lat)&&!Util.isEmpty(end_lng)){
			LatLng ll = new LatLng(Double.parseDouble(end_lat), Double.parseDouble(end_lng));
			eNode=PlanNode.withLocation(ll);
		}

		setData();
	}

	private void getView() {
		mMapView = (MapView) this.findViewById(R.id.map);
		mMapUtils = new BaiduMapUtils(mMapView);
		mBaiduMap = mMapUtils.getBaiduMap();
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(status);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this); // 设置路线规划检索监听者
		
		mListView = (ListView) findViewById(R.id.route_step);
		mArrow = (ImageView) findViewById(R.id.arrow);
		mPanelBom = (PanelBom) findViewById(R.id.route_cont);
		// Sized from screen width: with Variable.WIDTH 1080, img_height = (int)1479.6 = 1479,
		// top_height = (int)313.2 = 313 and maxHeight = 1166. The negative bottom margin puts 1166
		// px below the screen edge, so only the top 313 px of the panel start on screen, and
		// setMaxHeight hands the hidden 1166 px to the panel.
		int img_height = (int) (Variable.WIDTH * 1.37);
		int top_height = (int) (Variable.WIDTH * 0.29);
		int maxHeight = img_height - top_height;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH,img_height);
		params.bottomMargin = -maxHeight;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mPanelBom.setMaxHeight(maxHeight);
		mPanelBom.setLayoutParams(params);
		// Only swaps the arrow drawable when the panel reports it was pulled up or down.
		mPanelBom.setOnPullListener(new PanelBom.OnPullListener() {

			@Override
			public void up() {
				ThemeUtil.setImageResource(mContext, mArrow, R.drawable.buybenefits_xiangxia_jiantou_2x);
			}

			@Override
			public void down() {
				ThemeUtil.setImageResource(mContext, mArrow, R.drawable.buybenefits_xianluxiangqing_jiantou);
			}
		});
		
	}

	private void setData() {
		if(bean==null||type==-1){
			return;
		}
		List<DiscountStepBean> list = bean.getSteps();
		adapter = new MyAdapter(type, list);
		mListView.setAdapter(adapter);
		
		// Posting instead of calling directly runs the search on the main looper after onCreate
		// returns, with the message's what carrying type.
		if(sNode!=null&&eNode!=null){
			handler.sendEmptyMessage(type);
		}
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果", CustomToast.WARM);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The overlay becomes the marker click listener so its markers get taps. setData takes
			// the line at index, addToMap draws it, and zoomToSpan fits the camera around it.
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(index));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果", CustomToast.WARM);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same flow as the driving result, drawn with a transit overlay.
			TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(index));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果", CustomToast.WARM);
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same flow as the driving result, drawn with a walking overlay.
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(index));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {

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
		// Both the map view and the route search, whose listener is this activity, are released
		// here.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void left2Right() {
	}

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Transit search also needs a city, taken from Variable.CITY_NAME, while driving and
			// walking use only the two nodes. Any other what value sends nothing.
			switch (msg.what) {
				case 0:
					mSearch.transitSearch((new TransitRoutePlanOption()).from(sNode).city(Variable.CITY_NAME).to(eNode));
					break;
				case 1:
					mSearch.drivingSearch((new DrivingRoutePlanOption()).from(sNode).to(eNode));
					break;
				case 2:
					mSearch.walkingSearch((new WalkingRoutePlanOption()).from(sNode).to(eNode));
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Lists the bean's steps, styled by the route type fixed when the adapter is built.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<DiscountStepBean> list;
		private int type;

		public MyAdapter(int type, List<DiscountStepBean> list) {
			this.type = type;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null step list shows as an empty list instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder kept in the tag. Each styled branch below therefore
			// sets both the icon and the line visibility, or a recycled row would keep the
			// previous row's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.discount_route_map_list_item, null);
				holder.mark = (ImageView) convertView.findViewById(R.id.item_mark);
				holder.line = (ImageView) convertView.findViewById(R.id.item_line);
				holder.route = (TextView) convertView.findViewById(R.id.item_route);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DiscountStepBean step = list.get(position);
			if (type == 0) {// 公交路线
				// For transit, step types 0, 1 and 2 each choose their own icon, and any other
				// value gets the dot icon.
				if (step.getType() == 0) {
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_xianluxiangqing_buxing);
				} else if (1 == step.getType()) {
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_xianluxiangqing_gongjiao);
				} else if (2 == step.getType()){
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_xianluxiangqing_ditie);
				} else {
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_tuikuan_dot);
				}

				// The last row overrides the icon with the arrival icon and hides its connector
				// line. With 5 steps only position 4 does this.
				if (position == list.size() - 1) {
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_xianluxiangqing_daoda);
					holder.line.setVisibility(View.GONE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
				}
				holder.route.setText(step.getInstructions());
			} else if (type == 1) {
				// Driving and walking rows look alike: the dot icon on every row, with the last
				// row getting the same arrival treatment as transit.
				ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_tuikuan_dot);

				if (position == list.size() - 1) {
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_xianluxiangqing_daoda);
					holder.line.setVisibility(View.GONE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
				}
				holder.route.setText(step.getInstructions());
			} else if (type == 2) {
				ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_tuikuan_dot);

				if (position == list.size() - 1) {
					ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.buybenefits_xianluxiangqing_daoda);
					holder.line.setVisibility(View.GONE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
				}
				holder.route.setText(step.getInstructions());
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's three child views so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		ImageView mark;
		ImageView line;
		TextView route;
	}
}
