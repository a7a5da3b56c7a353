/*
 * Builds and caches a bus-station search screen: a text box whose every edit fetches station
 * suggestions from the "query_station2" URL, a grid of saved history stations read from fdb on
 * each resume, and a banner area fed by the "gjpic" and "gjzd" requests. initView wires views,
 * reads display options from module_data, installs listeners, then starts both banner requests.
 * Picking a suggestion or a history entry opens the "RealTimeBusStationDetailList" detail screen
 * with the station name and id in a Bundle. The two adapters share the static ViewHolder, and both
 * list areas swap visibility with the bottom layout depending on the input text.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.BusHistoryStationBean;
import com.zenbefen.android.factory.bean.BusStationsBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RealTimeBusJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeBusStationFragment extends BaseFragment {
	private View bus_station_space;
	private EditText bus_station_input;
	private ImageView bus_station_to_map;
	private ListView bus_station_list;
	private LinearLayout bus_station_bottom_layout;
	private TextView bus_station_qurey_btn;
	private RelativeLayout bus_station_history_layout;
	private ImageView bus_station_clear_history_btn;
	private GridView bus_station_history;
	private LinearLayout bus_ll;
	private MyViewPager bus_pager;
	private WebView bus_plan;
	/**
	 * Banner beans from the "gjpic" response; setImg builds one pager page per element.
	 */
	private ArrayList<NewsBean> gjImages;
	/**
	 * Latest parsed suggestions; replaced only when a response yields at least one station.
	 */
	private ArrayList<BusStationsBean> station_suggestions;
	private StationSuggestionAdapter mStationSuggestionAdapter;
	private StationHistoryAdapter mStationHistoryAdapter;
	private TextView bus_station_declare;
	/**
	 * Target passed to Go2Util.goTo when the disclaimer text is tapped.
	 */
	private String gongjiao_declareurl;
	private String gongjiao_declareinfo;

	public RealTimeBusStationFragment() {
	}

	/**
	 * module_data is read by initView for the disclaimer text, its URL, the spacer height and the
	 * button color.
	 */
	public RealTimeBusStationFragment(Map<String, String> module_data) {
		this.module_data = module_data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built once and reused, so later calls skip the listeners and network
		// requests in initView.
		if (mContentView == null) {
			initView();
		}
		// A cached view may still be attached to the container of an earlier onCreateView; it must
		// be detached before being returned, or adding it again would fail.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void initView() {
		// initViews must run before any field below is touched, because every view field is null
		// until then.
		mContentView = mLayoutInflater.inflate(R.layout.bus_station_2, null);
		initViews(mContentView);
		// An empty disclaimer hides the declare text entirely; a non-empty one becomes clickable
		// and opens gongjiao_declareurl.
		gongjiao_declareinfo = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
		gongjiao_declareurl = ConfigureUtils.getMultiValue(module_data, "attrs/declareurl", "");
		String top_ts = "";
		if (top_ts.equals("1")) {
			bus_station_to_map.setVisibility(View.VISIBLE);
		} else {
			bus_station_to_map.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(gongjiao_declareinfo)) {
			bus_station_declare.setVisibility(View.GONE);
		} else {
			bus_station_declare.setText(gongjiao_declareinfo);
			if (!TextUtils.isEmpty(gongjiao_declareinfo)) {
				bus_station_declare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Go2Util.goTo(mContext, "", gongjiao_declareurl, "", null);
					}
				});
			}
		}
		// The spacer height comes from columnHeight in module_data, default 35, passed through
		// Util.toDip before being set as pixels.
		LinearLayout.LayoutParams line_params = (LinearLayout.LayoutParams) bus_station_space.getLayoutParams();
		int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
		line_params.height = Util.toDip((float) columnHeight);
		bus_station_space.setLayoutParams(line_params);

		// Both listeners and both requests are set up after the views are found, since the
		// callbacks write to those views.
		bus_station_qurey_btn.setBackgroundDrawable(getButtonColor());
		setListener();
		getLinePlan();
		getImg();
	}

	private void initViews(View mView) {
		bus_station_space = mView.findViewById(R.id.bus_station_space);
		bus_station_input = (EditText) mView.findViewById(R.id.bus_station_input);
		bus_station_to_map = (ImageView) mView.findViewById(R.id.bus_station_to_map);
		bus_station_list = (ListView) mView.findViewById(R.id.bus_station_list);
		bus_station_bottom_layout = (LinearLayout) mView.findViewById(R.id.bus_station_bottom_layout);
		bus_station_qurey_btn = (TextView) mView.findViewById(R.id.bus_station_qurey_btn);
		bus_station_history_layout = (RelativeLayout) mView.findViewById(R.id.bus_station_history_layout);
		bus_station_clear_history_btn = (ImageView) mView.findViewById(R.id.bus_station_clear_history_btn);
		bus_station_history = (GridView) mView.findViewById(R.id.bus_station_history);
		bus_ll = (LinearLayout) mView.findViewById(R.id.bus_ll);
		bus_pager = (MyViewPager) mView.findViewById(R.id.bus_pager);
		bus_plan = (WebView) mView.findViewById(R.id.bus_plan);
		bus_station_declare = (TextView) mView.findViewById(R.id.bus_station_declare);
	}

	/**
	 * Loads banner images; offline it shows a warning toast and never sends the request, so the
	 * pager stays unfilled.
	 */
	private void getImg() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
			return;
		}
		String url = ConfigureUtils.getUrl(api_data, "gjpic");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				gjImages = RealTimeBusJsonUtil.getNewsBeanList(fdb, response);
				setGjImages(gjImages);
			}
		}, null);
	}

	/**
	 * Returns a background that shows a fixed gray when pressed and the configured color (default
	 * white) otherwise.
	 */
	private Drawable getButtonColor() {
		int buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");

		StateListDrawable stateListDrawable = new StateListDrawable();
		try {
			// States are matched in order, so the pressed entry must come before the empty state
			// set, which matches every state.
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#dddddd")));
			// Any exception while adding states is swallowed, leaving whatever states were added
			// before it.
			stateListDrawable.addState(new int[] {}, new ColorDrawable(buttonBgColor));
		} catch (Exception e) {
		}

		return stateListDrawable;
	}

	@Override
	public void onResume() {
		super.onResume();
		// History is reloaded on every resume, so stations saved while the detail screen was open
		// appear on return.
		List<BusHistoryStationBean> station_history = fdb.findAll(BusHistoryStationBean.class);
		if (station_history.size() > 0) {
			bus_station_history_layout.setVisibility(View.VISIBLE);
			bus_station_history.setVisibility(View.VISIBLE);
			mStationHistoryAdapter = new StationHistoryAdapter(mContext, station_history);
			bus_station_history.setAdapter(mStationHistoryAdapter);
			LinearLayout.LayoutParams gridpar = (LinearLayout.LayoutParams) bus_station_history.getLayoutParams();
			int rownum;
			// The grid has four columns and one row per four entries plus one: 5 entries give
			// 5/4+1 = 2 rows, 8 entries give 3, each row Util.toDip(25) tall.
			rownum = (station_history.size() / 4) + 1;
			gridpar.height = Util.toDip(25) * rownum;
			bus_station_history.setLayoutParams(gridpar);
		} else {
			bus_station_history_layout.setVisibility(View.GONE);
			bus_station_history.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		// Each edit either restores the bottom layout when the trimmed text is empty or sends a
		// new suggestion request with the untrimmed text.
		bus_station_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				if (TextUtils.isEmpty(charSequence.toString().trim())) {
					bus_station_list.setVisibility(View.GONE);
					bus_station_bottom_layout.setVisibility(View.VISIBLE);
				} else {
					getStationSuggestions(charSequence.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		// Keep the parent from intercepting scroll gestures on the suggestion list
		bus_station_list.setOnTouchListener(new View.OnTouchListener() {

			// Returning false lets the list keep handling the touch itself; ACTION_UP hands
			// interception back to the parent.
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		bus_station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Clearing the input fires onTextChanged with empty text, which hides the list
				// again even though the two lines below also do so.
				if (mStationSuggestionAdapter != null) {
					BusStationsBean bean = (BusStationsBean) mStationSuggestionAdapter.getItem(position);
					bus_station_input.setText("");
					bus_station_list.setVisibility(View.GONE);
					bus_station_bottom_layout.setVisibility(View.VISIBLE);
					Bundle bundle = new Bundle();
					bundle.putString("stationname", bean.getStationname());
					bundle.putString("stationid", bean.getStationid());
					// Started with request code 666, unlike the history click, which starts the
					// same screen without expecting a result.
					Go2Util.startDetailActivityForResult(mContext, sign, "RealTimeBusStationDetailList", null, bundle, 666);
				}
			}
		});

		// Offline or on an empty trimmed name, a toast is shown and the handler returns; otherwise
		// nothing further runs in this handler.
		bus_station_qurey_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
					return;
				}
				String station = bus_station_input.getText().toString().trim();
				if (TextUtils.isEmpty(station)) {
					showToast("站点名不能为空", CustomToast.DEFAULT);
					return;
				}
			}
		});

		bus_station_to_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "station");
				Go2Util.startDetailActivity(mContext, sign, "RealTimeBusNearMap", null, bundle);
			}
		});

		bus_station_clear_history_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The grid views are hidden at once; onResume later shows them again only if
				// fdb.findAll still returns rows.
				fdb.deleteByWhere(BusHistoryStationBean.class, null);
				bus_station_history.setVisibility(View.GONE);
				bus_station_history_layout.setVisibility(View.GONE);
			}
		});

		bus_station_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// getActivity() returning null means the fragment is detached, so the click is
				// ignored.
				if (getActivity() != null) {
					BusHistoryStationBean bean = (BusHistoryStationBean) mStationHistoryAdapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("stationname", bean.getStation());
					bundle.putString("stationid", bean.getStationid());
					Go2Util.startDetailActivity(mContext, sign, "RealTimeBusStationDetailList", null, bundle);
				}
			}
		});

	}

	/**
	 * Sends one request per text change, with the name URL-encoded as UTF-8 and appended as the k
	 * parameter.
	 */
	private void getStationSuggestions(String stationname) {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
			return;
		}
		String url = "";
		try {
			// If encoding throws, the exception is only logged and url stays as the empty string
			// set above.
			url = ConfigureUtils.getUrl(api_data, "query_station2") + "&k=" + URLEncoder.encode(stationname, "utf-8");
		} catch (Exception e) {
			Log.d("wuxi", "BusFragment getStationSuggestions e = " + e);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					setStationSuggestions(response);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String s) {
				// The error toast appears only while still connected, so a dropped connection does
				// not produce it.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, CustomToast.WARM);
				}
			}
		});
	}

	/**
	 * Expects a JSON array of objects with stationid, stationname, blongitude and blatitude, one
	 * bean per object.
	 */
	private ArrayList<BusStationsBean> parseStationSuggestions(String response) {
		ArrayList<BusStationsBean> list = new ArrayList<>();
		try {
			JSONArray dataArray = new JSONArray(response);
			int len = dataArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject dataObj = dataArray.getJSONObject(i);
				BusStationsBean bean = new BusStationsBean();
				bean.setStationid(JsonUtil.parseJsonBykey(dataObj, "stationid"));
				bean.setStationname(JsonUtil.parseJsonBykey(dataObj, "stationname"));
				bean.setBlongitude(JsonUtil.parseJsonBykey(dataObj, "blongitude"));
				bean.setBlatitude(JsonUtil.parseJsonBykey(dataObj, "blatitude"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("wuxi", "BusFragment parseStationSuggestions e = " + e);
		}
		return list;
	}

	private void setStationSuggestions(String response) {
		station_suggestions = parseStationSuggestions(response);
		Log.d("wuxi", "station_suggestions = " + station_suggestions);
		// An empty result leaves the previous suggestion list and adapter on screen unchanged.
		if (station_suggestions != null && station_suggestions.size() > 0) {
			bus_station_bottom_layout.setVisibility(View.INVISIBLE);
			bus_station_list.setVisibility(View.VISIBLE);
			mStationSuggestionAdapter = new StationSuggestionAdapter(station_suggestions);
			bus_station_list.setAdapter(mStationSuggestionAdapter);
		}
	}

	/**
	 * Shows only each suggested station's name; items are looked up by position in the list given
	 * at construction.
	 */
	private class StationSuggestionAdapter extends BaseAdapter {

		private ArrayList<BusStationsBean> list;

		public StationSuggestionAdapter(ArrayList<BusStationsBean> list) {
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
			// Ids are always 0, so callers rely on position, as the item click does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the item layout and store a ViewHolder as the tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.bus_suggestion_list_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.bus_list_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BusStationsBean bean = list.get(position);
			holder.name.setText(bean.getStationname());
			return convertView;
		}
	}

	static class ViewHolder {
		TextView name;
	}

	/**
	 * Lays out saved history stations as fixed-width grid cells with centered, shortened names.
	 */
	private class StationHistoryAdapter extends BaseAdapter {
		private List<BusHistoryStationBean> list;
		private int width;

		public StationHistoryAdapter(Context mContext, List<BusHistoryStationBean> list) {
			this.list = list;
			// Cell width is the screen width minus 30 dip split into four columns: with WIDTH 1080
			// and dip2px(30) returning 90, each cell is (1080 - 90) / 4 = 247 pixels.
			this.width = (Variable.WIDTH - Util.dip2px(30)) / 4;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.bus_history_list_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.history_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BusHistoryStationBean bean = list.get(position);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
			holder.name.setLayoutParams(params);
			holder.name.setGravity(Gravity.CENTER);
			String station = bean.getStation();
			// Names longer than four characters are cut to their first four; a six-character name
			// shows only characters 0 to 3.
			if (station.length() <= 4) {
				holder.name.setText(station);
			} else {
				holder.name.setText(station.substring(0, 4));
			}
			return convertView;
		}
	}

	/**
	 * Loads HTML content for the WebView from the "gjzd" URL; only the first array element's
	 * content field is used.
	 */
	private void getLinePlan() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
			return;
		}
		String url = ConfigureUtils.getUrl(api_data, "gjzd");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					JSONArray array = new JSONArray(response);
					// An empty array, malformed JSON or a missing key throws here or below and is
					// swallowed, leaving bus_ll as it was.
					JSONObject mObject = array.getJSONObject(0);
					String content = JsonUtil.parseJsonBykey(mObject, "content");
					if (!TextUtils.isEmpty(content)) {
						Util.setWebViewData(bus_plan, content);
						bus_ll.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
		}, null);
	}

	/**
	 * Public entry point that stores the beans and rebuilds the pager; exceptions from setImg are
	 * swallowed.
	 */
	public void setGjImages(ArrayList<NewsBean> gjImages) {
		this.gjImages = gjImages;
		try {
			setImg(bus_pager);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds one ImageView per bean, each loaded at the screen width minus 30 dip by 100 dip, and
	 * shows the pager only when the list is non-empty.
	 */
	private void setImg(MyViewPager viewpager) {
		if (gjImages != null && gjImages.size() > 0) {
			ImageView img;
			List<View> views = new ArrayList<>();
			final NewsBean bean = gjImages.get(0);
			NewsBean tmp;
			for (int i = 0, len = gjImages.size(); i < len; i++) {
				tmp = gjImages.get(i);
				img = new ImageView(mContext);
				// The bean is stored as the view's tag so each click reads its own outlink rather
				// than a shared loop variable.
				img.setTag(tmp);
				ImageLoaderUtil.loadingImg(mContext, tmp.getImgUrl(), img , Variable.WIDTH - Util.toDip(30), Util.toDip(100));
				views.add(img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NewsBean b = (NewsBean) view.getTag();
						Go2Util.goTo(mContext, "", b.getOutlink(), "", null);
					}
				});
			}
			// The container is made visible here as well as in getLinePlan, so either request
			// alone can show it.
			bus_ll.setVisibility(View.VISIBLE);

			viewpager.setVisibility(View.VISIBLE);
			viewpager.setAdapter(new MyPagerAdapter(views));
		}
	}
}
