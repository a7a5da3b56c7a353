/*
 * Shows the bus lines that pass near the user's current or map-picked position, with arrival info
 * for each row, a direction swap and favourites. A refresh runs as a chain of handler messages.
 * GET_LOCATION asks the location service, and a success posts GET_NEAR_DATA with the coordinates.
 * getNearData then requests the segments and posts PARSE_NEAR_DATA. parseNearData builds the
 * adapter and starts a reverse geocode, whose address fills a banner that SHOW_PROGRESS hides
 * three seconds later. A map-picked position arrives as an event and joins the chain at
 * GET_NEAR_DATA, and pull-to-refresh clears the cached arrival responses first.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.BusFavorRouteBean;
import com.zenbefen.android.factory.bean.BusStationDetailBean;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the geocoder listener, so the reverse-geocode result for the list's centre point
 * comes back to getReverseGeoCodeResult.
 */
@SuppressLint("UseSparseArrays")
public class RealTimeBusNearFragment extends BaseFragment implements BaiduSearchUtil.GeoCoderResultListener{
	
	private XListView list_view;
	private TextView bus_select_location_btn;
	private View bus_select_location_btn_line;
	private TextView bus_relocation_btn;
	private ImageView near_to_line_btn;
	private ImageView near_to_station_btn;
	private ImageView near_to_transfer_btn;
	private LinearLayout near_location_layout;
	private TextView near_location_text;
	private ImageView bus_near_empty;
	private LinearLayout near_location_failed_layout;
	private TextView bus_near_declare;
	private Animation anim_top_in;
	private Animation anim_top_out;
	private MyNearAdapter mNearAdapter;
	/**
	 * The last coordinates requested, as strings; GET_NEAR_DATA sets them before getNearData runs.
	 */
	private String lat = "";
	private String lng = "";
	/**
	 * Created in onCreate, so onCreate must run before initView, which sends GET_LOCATION through
	 * it; every step of the refresh chain that touches the UI passes through this handler.
	 */
	private Handler handler;
	/**
	 * Message codes for the handler; dispatchMessage maps each one to its step.
	 */
	private final static int GET_LOCATION = 0;
	private final static int GET_NEAR_DATA = 1;
	private final static int SHOW_LOCATION_FAILED_UI = 2;
	private final static int PARSE_NEAR_DATA = 3;
	private final static int SHOW_PROGRESS = 4;
	/**
	 * One entry per list row; each inner list holds the directions of one segment, at index 0 and,
	 * when present, index 1.
	 */
	private List<ArrayList<BusStationDetailBean>> near_data;

	private BaiduSearchUtil mBaiduSearchUtil;

	private OnSelectItem mOnSelectItem;
	/**
	 * Arrival-info responses by row position, with real_data1 for the first direction and
	 * real_data2 for the second. The positions index the current near_data, so the maps are
	 * cleared when a new position is loaded by refresh or by the map picker.
	 */
	private Map<Integer,String> real_data1 = new HashMap<Integer,String>();
	private Map<Integer,String> real_data2 = new HashMap<Integer,String>();
	
	/**
	 * True while the location banner is shown; show and hide use it so the slide animation runs
	 * only when the state changes.
	 */
	private boolean isShow = false;
	/**
	 * Action key handed to the map picker and matched in onEventMainThread to recognise the picked
	 * location.
	 */
	private String near_action = "action_near_choose";
	
	/**
	 * Lets the host react to the three near_to_* buttons, which pass "line", "station" or
	 * "transfer".
	 */
	public interface OnSelectItem{
		public void onSelect(String type);
	}
	
	/**
	 * The public no-arg constructor is what the platform uses when it re-creates a fragment.
	 */
	public RealTimeBusNearFragment() {
		super();
	}
	

	/**
	 * module_data supplies the attrs values that initView reads.
	 */
	public RealTimeBusNearFragment(Map<String, String> module_data) {
		super();
		this.module_data = module_data;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		anim_top_in = AnimationUtils.loadAnimation(mContext,R.anim.slide_in_top);
		anim_top_out = AnimationUtils.loadAnimation(mContext,R.anim.slide_out_top);

		// Registers this fragment as the geocoder listener, so the reverse geocode started in
		// parseNearData reports to getReverseGeoCodeResult.
		mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
		mBaiduSearchUtil.initGeoCoderEngine(this);
		
		handler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case GET_LOCATION:
					getLocation();
					break;
				case GET_NEAR_DATA:
					// The coordinates travel in the message bundle and are stored in lat and lng
					// before the request is made.
					Bundle bundle = msg.getData();
					lat = bundle.getString("latitude");
					lng = bundle.getString("longitude");
					getNearData(lat,lng);
					break;
				case SHOW_LOCATION_FAILED_UI:
					// Location failure hides the progress, the list and the empty image, and shows
					// the layout that holds the relocation button.
					mRequestLayout.setVisibility(View.GONE);
					list_view.setVisibility(View.GONE);
					bus_near_empty.setVisibility(View.GONE);
					near_location_failed_layout.setVisibility(View.VISIBLE);
					break;
				case PARSE_NEAR_DATA:
					// arg1 and arg2 carry the coordinates that getNearData's success callback
					// packed into the message.
					parseNearData(msg.obj + "",msg.arg1,msg.arg2);
					break;
				case SHOW_PROGRESS:
					// Arrives three seconds after the latest show() and slides the banner away.
					hide();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is re-created. A view may
		// have only one parent, so it is detached from its old container before being returned.
		if (mContentView == null) {
			initView();
		}
		ViewGroup mViewGroup = (ViewGroup) mContentView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(mContentView);
		}
		return mContentView;
	}

	private void initView() {
		mContentView = mLayoutInflater.inflate(R.layout.bus_near, null);
		initViews(mContentView);
		initBaseViews();
		
		list_view.init(Util.toDip(25),0);
		
		// The map-picker button and its divider show only when attrs/hasMapFun is exactly "1"; the
		// default is "0".
		if(ConfigureUtils.getMultiValue(module_data, "attrs/hasMapFun", "0").equals("1")){
			bus_select_location_btn.setVisibility(View.VISIBLE);
			bus_select_location_btn_line.setVisibility(View.VISIBLE);
		}else{
			bus_select_location_btn.setVisibility(View.GONE);
			bus_select_location_btn_line.setVisibility(View.GONE);
		}
		
		// With no disclaimer text the declaration line is hidden; otherwise it shows the text, and
		// a tap opens attrs/declareurl.
		final String gongjiao_declareinfo = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
		final String gongjiao_declareurl = ConfigureUtils.getMultiValue(module_data, "attrs/declareurl", "");
		if (TextUtils.isEmpty(gongjiao_declareinfo)) {
			bus_near_declare.setVisibility(View.GONE);
		}else {
			bus_near_declare.setVisibility(View.VISIBLE);
			bus_near_declare.setText(gongjiao_declareinfo);
			if (!TextUtils.isEmpty(gongjiao_declareinfo)) {
				bus_near_declare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Go2Util.goTo(mContext, "", gongjiao_declareurl, "",null);
					}
				});
			}
		}
		
		// Starts the first location lookup; this runs once per inflated view, because initView is
		// skipped when mContentView already exists.
		handler.sendEmptyMessage(GET_LOCATION);

		setListeners();
		// Registered here and unregistered in onDestroy, so picked locations reach
		// onEventMainThread while the fragment lives.
		EventUtil.getInstance().register(this);
	}

	private void initViews(View view) {
		list_view = (XListView) view.findViewById(R.id.list_view);
		near_location_failed_layout = (LinearLayout) view.findViewById(R.id.near_location_failed_layout);
		bus_select_location_btn = (TextView) view.findViewById(R.id.bus_select_location_btn);
		bus_select_location_btn_line = view.findViewById(R.id.bus_select_location_btn_line);
		bus_relocation_btn = (TextView) view.findViewById(R.id.bus_relocation_btn);
		near_to_line_btn = (ImageView) view.findViewById(R.id.near_to_line_btn);
		near_to_station_btn = (ImageView) view.findViewById(R.id.near_to_station_btn);
		near_to_transfer_btn = (ImageView) view.findViewById(R.id.near_to_transfer_btn);
		near_location_layout = (LinearLayout) view.findViewById(R.id.near_location_layout);
		near_location_text = (TextView) view.findViewById(R.id.near_location_text);
		bus_near_empty = (ImageView) view.findViewById(R.id.bus_near_empty);
		bus_near_declare = (TextView) view.findViewById(R.id.bus_near_declare);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}
	
	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		// Handles only events for this module's sign and the near_action key; the bundle carries
		// address, lat and lng.
		if (EventUtil.isEvent(event, sign, near_action)) {
			Bundle mBundle = (Bundle) event.object;
			if (mBundle != null) {
				String name = mBundle.getString("address");
				String lat = mBundle.getString("lat");
				String lng = mBundle.getString("lng");
				// The caches are cleared before the new request, because their position keys would
				// otherwise point at rows of the old list.
				if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
					real_data1.clear();
					real_data2.clear();
					handlerNearData(lat,lng);
				}
				// The picked address is shown at once; the reverse geocode started by
				// parseNearData may replace it later.
				if (!TextUtils.isEmpty(name)) {
					StringBuilder date = new StringBuilder();
					date.append("<font color='#999999'>").append("位置 ").append("</font>");
					date.append("<font color='#3b9ac6'>").append(name).append("</font>");
					near_location_text.setText(Html.fromHtml(date.toString()));
					show();
				}
			}
		}
	}

	private void setListeners() {
		list_view.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh drops the cached arrival info and reruns the chain from
				// GET_LOCATION.
				real_data1.clear();
				real_data2.clear();
				
				handler.sendEmptyMessage(GET_LOCATION);
			}

			// parseNearData turns pull-to-load off, so this paging callback does nothing.
			@Override
			public void onLoadMore() {
			}
		});
		
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (getActivity() == null) {
					return;
				}
				// skip the rows the list puts before the data items
				position = position - list_view.getHeaderViewsCount();
				if (position < 0) {
					return;
				}
				
				// The tag is the bean of the direction showing. getView sets it to the first
				// direction and the reverse button replaces it along with stationFlag.
				BusStationDetailBean bean = (BusStationDetailBean) view.getTag();
				try {
					TextView num = (TextView) view.findViewById(R.id.bus_item_line_name);
					TextView type = (TextView) view.findViewById(R.id.bus_item_line_type);
					TextView lately = (TextView) view.findViewById(R.id.bus_item_lately_station);
					
					Bundle mBundle = new Bundle();
					mBundle.putString("segmentid", bean.getSegmentid());
					mBundle.putString("stationname", bean.getSegmentname());
					mBundle.putString("routeid", bean.getRouteid());
					mBundle.putString("stationseq", bean.getStationseq());
					// The flag comes from the adapter's stationFlag for this row, which holds "1"
					// or "2" for the direction showing.
					mBundle.putString("station_flag", mNearAdapter.getStationFlag(position));
					// Strips the label prefix that getView writes, leaving only the station name.
					mBundle.putString("near_station", lately.getText().toString().replace("离我最近站 ", ""));
					Go2Util.startDetailActivity(mContext, sign,"RealTimeBusLineDetailList", null, mBundle);
				} catch (Exception e) {
				}
			}
		});
		
		// Opens the map picker with the near_action key; the chosen spot comes back as an event
		// handled in onEventMainThread.
		bus_select_location_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getActivity() == null) {
					return;
				}
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "line");
				mBundle.putString("action", near_action);
				Go2Util.startDetailActivityForResult(mContext, sign, "RealTimeBusNearMap", null,mBundle,111);
			}
		});
		
		bus_relocation_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the progress layout again and reruns the chain from GET_LOCATION.
				mRequestLayout.setVisibility(View.VISIBLE);
				list_view.setVisibility(View.GONE);
				near_location_failed_layout.setVisibility(View.GONE);
				handler.sendEmptyMessage(GET_LOCATION);
			}
		});
		
		// Each of the three buttons forwards its type to the host, and a tap does nothing when no
		// OnSelectItem is set.
		near_to_line_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnSelectItem != null) {
					mOnSelectItem.onSelect("line");
				}
			}
		});
		
		near_to_station_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnSelectItem != null) {
					mOnSelectItem.onSelect("station");
				}
			
			}
		});
		
		near_to_transfer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnSelectItem != null) {
					mOnSelectItem.onSelect("transfer");
				}
			
			}
		});
		
	}
	
	@Override
	public void getGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void getReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result shows a warning toast; an address is still shown whenever the
		// result carries one.
		if (result == null ||  result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未能找到结果", CustomToast.DEFAULT);
		}
		if (result != null && !TextUtils.isEmpty(result.getAddress())) {
			StringBuilder date = new StringBuilder();
			date.append("<font color='#999999'>").append("位置 ").append("</font>");
			date.append("<font color='#3b9ac6'>").append(result.getAddress()).append("</font>");
			near_location_text.setText(Html.fromHtml(date.toString()));
			show();
		}
	}
			

	public void setOnSelectItem(OnSelectItem mOnSelectItem) {
		this.mOnSelectItem = mOnSelectItem;
	}

	/**
	 * Uses the application context for the lookup. On success the coordinates are read from
	 * Variable.LAT and Variable.LNG rather than from the location argument. On failure the failure
	 * layout is shown through the handler.
	 */
	private void getLocation() {
		LocationUtil.getLocation(BaseApplication.getInstance(),
		            new CurrentLocationListener() {
						
			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				handlerNearData(Variable.LAT,Variable.LNG);
			}
			
			@Override
			public void onReceiveLocationFail() {
				showToast(R.string.bus_location_failed,CustomToast.FAILURE);
				handler.sendEmptyMessage(SHOW_LOCATION_FAILED_UI);
			}
		});
	}
	
	/**
	 * Wraps the coordinates in a GET_NEAR_DATA message, so the request always starts on the
	 * handler's thread whichever callback supplied the position.
	 */
	private void handlerNearData(String lat,String lng) {
		Message msg = new Message();
		msg.what = GET_NEAR_DATA;
		Bundle bundle = new Bundle();
		bundle.putString("latitude", lat);
		bundle.putString("longitude", lng);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	private void getNearData(final String lat,final String lng) {
		// Without a connection this only warns the user; the request below is still sent.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection,CustomToast.WARM);
		}
		// lat and lng are appended as given and must be numeric strings, because the success
		// callback parses them with Double.parseDouble.
		String url = ConfigureUtils.getUrl(api_data, "get_segment")+ "&lat=" + lat + "&lng=" + lng+"&rad=1000.000000";
		Log.d("wuxi", "url = "+url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				list_view.stopRefresh();
				list_view.setRefreshTime(System.currentTimeMillis() + "");
				// Example: lat "31.5" becomes arg1 31500000; any digits past the sixth decimal are
				// cut off by the int cast.
				Message msg = new Message();
				msg.what = PARSE_NEAR_DATA;
				msg.obj = response;
				// coordinates are passed on as millionths of a degree
				msg.arg1 = (int)(Double.parseDouble(lat)*1e6);
				msg.arg2 = (int)(Double.parseDouble(lng)*1e6);
				handler.sendMessage(msg);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// On a failed request the list is hidden, and the empty image appears only when no
				// earlier rows exist. The location-failure layout stays hidden, since this is not
				// a location failure.
				list_view.stopRefresh();
				showToast(R.string.bus_location_failed,CustomToast.WARM);
				mRequestLayout.setVisibility(View.GONE);
				list_view.setVisibility(View.GONE);
					
				near_location_failed_layout.setVisibility(View.GONE);
				if (list_view == null || list_view.getAdapter()==null|| list_view.getAdapter().getCount() <= 0) {
					bus_near_empty.setVisibility(View.VISIBLE);
				} else {
					bus_near_empty.setVisibility(View.GONE);
				}
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return, which reads favourite state from the database again in
		// getView.
		if (mNearAdapter != null) {
			mNearAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The response must be a JSON array of segments, each with a "station" array. The segment's
	 * segmentname2 is copied into every station bean of that segment. Any parse error leaves the
	 * earlier adapter on the list and keeps it shown, or shows the empty state when there is none.
	 */
	private void parseNearData(String data,int lat,int lng) {
		try {
			// near_data is replaced before parsing, while the old adapter keeps its own reference
			// to the previous list.
			near_data = new ArrayList<ArrayList<BusStationDetailBean>>();
			JSONArray items = new JSONArray(data);
			int len = items.length();
			for (int i = 0; i < len; i++) {
				JSONObject item = items.getJSONObject(i);
				JSONArray array = item.getJSONArray("station");
				ArrayList<BusStationDetailBean> line;
				line = new ArrayList<BusStationDetailBean>();
				int l = array.length();
				for (int j = 0; j < l; j++) {
					JSONObject child_item = array.getJSONObject(j);
					BusStationDetailBean bean = new BusStationDetailBean();
					bean.setSegmentname(JsonUtil.parseJsonBykey(item,"segmentname2"));
					bean.setRouteid(JsonUtil.parseJsonBykey(child_item,"routeid"));
					bean.setSegmentid(JsonUtil.parseJsonBykey(child_item,"segmentid"));
					bean.setStationid(JsonUtil.parseJsonBykey(child_item,"stationid"));
					bean.setStationseq(JsonUtil.parseJsonBykey(child_item,"stationseq"));
					bean.setStationname(JsonUtil.parseJsonBykey(child_item,"stationname"));
					bean.setBlatitude(JsonUtil.parseJsonBykey(child_item,"blatitude"));
					bean.setBlongitude(JsonUtil.parseJsonBykey(child_item,"blongitude"));
					bean.setStarttime(JsonUtil.parseJsonBykey(child_item,"starttime"));
					bean.setStart_station(JsonUtil.parseJsonBykey(child_item,"start_station"));
					bean.setEnd_station(JsonUtil.parseJsonBykey(child_item,"end_station"));
					bean.setRemoving(JsonUtil.parseJsonBykey(child_item,"removing"));
					// The station flag is the direction's 1-based tab number.
					bean.setStation_flag(String.valueOf(j + 1));
					line.add(bean);
				}
				near_data.add(line);
			}
			// A new adapter creates fresh flags, favored and stationFlag arrays sized to the new
			// rows, so every row starts on its first direction.
			mNearAdapter = new MyNearAdapter(near_data);
			list_view.setAdapter(mNearAdapter);
			list_view.setPullLoadEnable(false);
			mRequestLayout.setVisibility(View.GONE);
			
			near_location_failed_layout.setVisibility(View.GONE);
			
			// The arguments are the micro-degree ints from arg1 and arg2, scaled back to degrees.
			LatLng ptCenter = new LatLng(lat / 1e6, lng / 1e6);
			// The reverse-geocode result arrives in getReverseGeoCodeResult and fills the location
			// banner.
			mBaiduSearchUtil.getGeoInfoSearchResult(ptCenter);
			
			list_view.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			Log.d("wuxi", "BusFragmen getNearData() e = "+e);
			mRequestLayout.setVisibility(View.GONE);
			list_view.setVisibility(View.GONE);
			
			near_location_failed_layout.setVisibility(View.GONE);
			if(list_view == null || list_view.getAdapter()==null || list_view.getAdapter().getCount() <= 0){
				bus_near_empty.setVisibility(View.VISIBLE);
			}else{
				bus_near_empty.setVisibility(View.GONE);
				list_view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Slides the banner in if it is hidden and sets a single hide three seconds later. Earlier
	 * SHOW_PROGRESS messages are removed first, so repeated calls extend the display instead of
	 * hiding it early.
	 */
	private void show(){
		if (!isShow) {
			near_location_layout.setVisibility(View.VISIBLE);
			near_location_layout.startAnimation(anim_top_in);
		}
		isShow = true;
		handler.removeMessages(SHOW_PROGRESS);
		handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 3000);
	}
	
	/**
	 * Slides the banner out only if it is showing, then marks it hidden.
	 */
	private void hide(){
		if (isShow) {
			near_location_layout.setVisibility(View.GONE);
			near_location_layout.startAnimation(anim_top_out);
		}
		isShow = false;
	}
	
	
	/**
	 * Builds one row per nearby segment and shows one direction at a time. Its per-row arrays are
	 * indexed by adapter position. flags is true while the second direction shows, favored mirrors
	 * whether the route is saved, and stationFlag holds the flag of the direction showing, for the
	 * item click.
	 */
	private class MyNearAdapter extends BaseAdapter {
		private List<ArrayList<BusStationDetailBean>> list;
		private boolean[] flags;
		private final boolean[] favored;
		/**
		 * Shared by all rows: every getView call and every reverse tap overwrites it, so a row's
		 * own direction lives in its view tag and in stationFlag.
		 */
		private BusStationDetailBean bean;
		private String[] stationFlag;
		public MyNearAdapter(List<ArrayList<BusStationDetailBean>> list) {
			this.list = list;
			flags = new boolean[list.size()];
			favored = new boolean[list.size()];
			stationFlag = new String[list.size()];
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
			return 0;
		}
		
		public String getStationFlag(int position){
			return stationFlag[position];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, and the listeners below capture this row's views and
			// position as finals.
			final View view = mLayoutInflater.inflate(R.layout.bus_near_list_item,null);
			TextView num = (TextView) view.findViewById(R.id.bus_item_line_name);
			final TextView type = (TextView) view.findViewById(R.id.bus_item_line_type);
			final TextView travel = (TextView) view.findViewById(R.id.bus_item_travel);
			final TextView lately = (TextView) view.findViewById(R.id.bus_item_lately_station);
			final TextView num2 = (TextView)view.findViewById(R.id.bus_item_station_num);
			ImageView reverse = (ImageView) view.findViewById(R.id.bus_item_reverse_btn);
			final ImageView favor = (ImageView) view.findViewById(R.id.bus_item_favor_btn);
			final ArrayList<BusStationDetailBean> childs = list.get(position);
			// A row always starts on its first direction; childs must be non-empty, or get(0)
			// throws.
			bean = childs.get(0);
			view.setTag(bean);
			
			stationFlag[position] = bean.getStation_flag();
			final String s = bean.getSegmentname();
			
			String name_;
			// The first two characters of the segment name go in the name box and the rest in the
			// type box. For example, "B12x" shows "B1" and "2x". A name of two or fewer characters
			// is shown whole, with the type box hidden.
			if (s.length() > 2) {
				name_ = s.substring(0,2);
				type.setText(s.substring(2, s.length()));
				type.setVisibility(View.VISIBLE);
			}else {
				name_ = s;
				type.setVisibility(View.GONE);
			}
			num.setText(name_);
			
			// The swap button shows only for two directions; with one it is invisible but still
			// takes its space.
			if (1 == childs.size()) {
				reverse.setVisibility(View.INVISIBLE);
			} else if (2 == childs.size()) {
				reverse.setVisibility(View.VISIBLE);
			}
			
			// Single quotes in the route id are doubled to fit the quoted where clause, so a'b
			// becomes routeid='a''b'. Favourite state is looked up by the first direction's route
			// id.
			String where = "routeid='" + String.valueOf(bean.getRouteid()).replace("'", "''") + "'";
			List<BusFavorRouteBean> favors = fdb.findAllByWhere(BusFavorRouteBean.class,where);
			if (favors.size() > 0) {
				ThemeUtil.setImageResource(mContext, favor,R.drawable.bus_route_favored_btn_select_bg);
				favored[position] = true;
			} else {
				ThemeUtil.setImageResource(mContext, favor,R.drawable.bus_route_favor_btn_select_bg);
				favored[position] = false;
			}
			
			StringBuilder date = new StringBuilder();
			date.append("<font color='#999999'>").append("开往 ").append("</font>");
			date.append("<font color='#3b9ac6'>").append(bean.getEnd_station()).append("</font>");
			travel.setText(Html.fromHtml(date.toString()));
			
			StringBuilder date2 = new StringBuilder();
			date2.append("<font color='#999999'>").append("离我最近站 ").append("</font>");
			date2.append("<font color='#DD5858'>").append(bean.getStationname()).append("</font>");
			lately.setText(Html.fromHtml(date2.toString()));
			
			// Arrival info is fetched per direction, identified by route, segment and station
			// sequence.
			String url = ConfigureUtils.getUrl(api_data,"station_info_common")+ "&routeid="
					+ bean.getRouteid()+ "&segmentid=" + bean.getSegmentid()+ "&stationseq=" + bean.getStationseq();
			Log.d("wuxi", "url = "+url);
			
			// A cached response is re-rendered without a new request. The callback stores its
			// response under the position it was made for and writes into this row's num2 view.
			if (real_data1.get(position) == null) {
				mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						real_data1.put(position, response);
						try {
							JSONObject info_json = new JSONObject(response);
							// An empty message means success: the first result's near_des text is
							// shown, or, when that is empty, the station count and the distance. A
							// non-empty message is shown as it is.
							if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(info_json,"message"))) {
								JSONArray result = info_json.getJSONArray("result");
								if (result.length() > 0) {
									final JSONObject json = result.getJSONObject(0);
									
									if (Util.isEmpty(JsonUtil.parseJsonBykey(json,"near_des"))) {
										StringBuilder date2 = new StringBuilder();
										date2.append("<font color='#999999'>").append("最近一班车距离 ").append("</font>");
										date2.append("<font color='#DD5858'>").append(JsonUtil.parseJsonBykey(json,"stationnum")+ "站,").append(JsonUtil.parseJsonBykey(json,"distance")).append("</font>");
										num2.setText(Html.fromHtml(date2.toString()));
									}else {
										num2.setText(Html.fromHtml(JsonUtil.parseJsonBykey(json,"near_des")));
									}
								}
							}else {
								num2.setText(JsonUtil.parseJsonBykey(info_json,"message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
			}else {
				try {
					JSONObject info_json = new JSONObject(real_data1.get(position));
					// Renders the cached response the same way as the request callback above.
					if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(info_json,"message"))) {
						JSONArray result = info_json.getJSONArray("result");
						if (result.length() > 0) {
							final JSONObject json = result.getJSONObject(0);
							if (Util.isEmpty(JsonUtil.parseJsonBykey(json,"near_des"))) {
								StringBuilder date3 = new StringBuilder();
								date3.append("<font color='#999999'>").append("最近一班车距离 ").append("</font>");
								date3.append("<font color='#DD5858'>").append(JsonUtil.parseJsonBykey(json,"stationnum")+ "站,").append(JsonUtil.parseJsonBykey(json,"distance")).append("</font>");
								num2.setText(Html.fromHtml(date3.toString()));
							}else {
								num2.setText(Html.fromHtml(JsonUtil.parseJsonBykey(json,"near_des")));
							}
						}
					}else {
						num2.setText(JsonUtil.parseJsonBykey(info_json,"message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Switches between directions 0 and 1 and rebuilds the row's texts. The tag and
			// stationFlag change with it, so an item click opens the direction that is showing.
			reverse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flags[position]) {
						 bean = childs.get(0);
						 flags[position] = false;
					}else {
						 bean = childs.get(1);
						 flags[position] = true
						 ;
					}
					stationFlag[position] = bean.getStation_flag();
					view.setTag(bean);
					
					StringBuilder date = new StringBuilder();
					date.append("<font color='#999999'>").append("开往 ").append("</font>");
					date.append("<font color='#3b9ac6'>").append(bean.getEnd_station()).append("</font>");
					travel.setText(Html.fromHtml(date.toString()));
					
					StringBuilder date2 = new StringBuilder();
					date2.append("<font color='#999999'>").append("离我最近站 ").append("</font>");
					date2.append("<font color='#DD5858'>").append(bean.getStationname()).append("</font>");
					lately.setText(Html.fromHtml(date2.toString()));
					
					String url = ConfigureUtils.getUrl(api_data,"station_info_common")+ "&routeid="
							+ bean.getRouteid()+ "&segmentid=" + bean.getSegmentid()+ "&stationseq=" + bean.getStationseq();
					
					// flags was just flipped, so true selects the second direction's cache,
					// real_data2, and false selects real_data1.
					final Map<Integer,String> cache = flags[position] ? real_data2 : real_data1;
					if (cache.get(position) == null) {
						mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
							@Override
							public void successResponse(String response) {
								cache.put(position, response);
								try {
									JSONObject info_json = new JSONObject(response);
									if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(info_json,"message"))) {
										JSONArray result = info_json.getJSONArray("result");
										if (result.length() > 0) {
											final JSONObject json = result.getJSONObject(0);
											if (Util.isEmpty(JsonUtil.parseJsonBykey(json,"near_des"))) {
												StringBuilder date2 = new StringBuilder();
												date2.append("<font color='#999999'>").append("最近一班车距离 ").append("</font>");
												date2.append("<font color='#DD5858'>").append(JsonUtil.parseJsonBykey(json,"stationnum")+ "站,").append(JsonUtil.parseJsonBykey(json,"distance")).append("</font>");
												num2.setText(Html.fromHtml(date2.toString()));
											}else {
												num2.setText(Html.fromHtml(JsonUtil.parseJsonBykey(json,"near_des")));
											}
										}
									}else {
										num2.setText(JsonUtil.parseJsonBykey(info_json,"message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, null);
					}else {
						try {
							// Renders the cached response the same way as the request callback
							// above.
							JSONObject info_json = new JSONObject(cache.get(position));
							if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(info_json,"message"))) {
								JSONArray result = info_json.getJSONArray("result");
								if (result.length() > 0) {
									final JSONObject json = result.getJSONObject(0);
									
									if (Util.isEmpty(JsonUtil.parseJsonBykey(json,"near_des"))) {
										StringBuilder date3 = new StringBuilder();
										date3.append("<font color='#999999'>").append("最近一班车距离 ").append("</font>");
										date3.append("<font color='#DD5858'>").append(JsonUtil.parseJsonBykey(json,"stationnum")+ "站,").append(JsonUtil.parseJsonBykey(json,"distance")).append("</font>");
										num2.setText(Html.fromHtml(date3.toString()));
									}else {
										num2.setText(Html.fromHtml(JsonUtil.parseJsonBykey(json,"near_des")));
									}
								}
							}else {
								num2.setText(JsonUtil.parseJsonBykey(info_json,"message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

			// Favourites always use the first direction's bean, whichever direction is showing.
			favor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (favored[position]) {
						try {
							// Deletes by route id with the same quoted clause as the lookup in
							// getView.
							fdb.deleteByWhere(BusFavorRouteBean.class, "routeid='" + String.valueOf(list.get(position).get(0).getRouteid()).replace("'", "''") + "'");
							favored[position] = false;
							ThemeUtil.setImageResource(mContext, favor,R.drawable.bus_route_favor_btn_select_bg);
							showToast(R.string.remove_favor_success,CustomToast.SUCCESSS);
						} catch (Exception e) {
							showToast(R.string.remove_favor_fail,CustomToast.FAILURE);
						}
					} else {
						try {
							BusFavorRouteBean b;
							b = new BusFavorRouteBean();
							b.setRouteid(list.get(position).get(0).getRouteid());
							b.setSegmentid(list.get(position).get(0).getSegmentid());
							b.setSegmentname(list.get(position).get(0).getSegmentname());
							// The brief is the start station, with the start time appended unless
							// the time is empty or the literal text "null".
							if (TextUtils.isEmpty(list.get(position).get(0).getStarttime())|| "null".equals(list.get(position).get(0).getStarttime())) {
								b.setBrief(list.get(position).get(0).getStart_station());
							} else {
								b.setBrief(list.get(position).get(0).getStart_station()+ list.get(position).get(0).getStarttime());
							}
							// The flag and the icon change only after the save succeeds; an
							// exception leaves both as they were.
							fdb.save(b);
							favored[position] = true;
							ThemeUtil.setImageResource(mContext, favor,R.drawable.bus_route_favored_btn_select_bg);
							showToast(R.string.add_favor_success,CustomToast.SUCCESSS);
						} catch (Exception e) {
							showToast(R.string.add_favor_fail,CustomToast.FAILURE);
						}
					}
				}
			});
			
			return view;
		}
	}
	
	
	
	
	
	/**
	 * Keeps the part before the first hyphen, then removes every character outside A-Z, a-z, 0-9
	 * and the brackets, which the character class also lists. For example, "12 Line-East" becomes
	 * "12 Line" and then "12Line".
	 */
	private String parseName(String mName){
		int indexFirst = mName.indexOf("-");
		if(mName.contains("-")){
			mName = mName.substring(0, indexFirst);
		}
		String mData = "";
		String regEx="[^(A-Za-z0-9)]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(mName);
		mData = m.replaceAll("");
		return mData;
	}

	
}
