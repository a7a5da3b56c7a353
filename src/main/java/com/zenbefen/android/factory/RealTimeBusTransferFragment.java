/*
 * A transit transfer query screen: the user fills a start and an end stop, and each edit fetches
 * station suggestions that temporarily replace the bottom area with a list. Picking a suggestion
 * stores the full station bean, with coordinates, in mCurStart or mCurEnd. The query button checks
 * both names and opens a detail screen with the two beans. Stops can also come from a map screen,
 * whose result returns through the event bus keyed by transfer_map_action, or from a history grid
 * reloaded from the database on every onResume. The lower area can show an HTML route plan and an
 * image pager fed through setGjImages.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeBusTransferFragment extends BaseFragment {
	private MyViewPager bus_pager;
	private LinearLayout bus_ll;
	private EditText bus_transfer_start_input;
	private EditText bus_transfer_end_input;
	private ImageView bus_transfer_start_to_map_btn, bus_transfer_end_to_map_btn;
	private ListView bus_transfer_list;
	/**
	 * Latest parsed suggestion list; it is replaced by each non-empty successful response and
	 * backs mTransferSuggestionAdapter.
	 */
	private ArrayList<BusStationsBean> transfer_suggestions;
	private TextView bus_transfer_qurey_btn;
	private View bus_transfer_space;
	private ImageView bus_transfer_btn;
	private LinearLayout bus_transfer_bottom_layout;
	private ImageView bus_transfer_clear_history_btn;
	private RelativeLayout bus_transfer_history_layout;
	private GridView bus_transfer_history;
	private StationHistoryAdapter mStationHistoryAdapter;
	/**
	 * Beans for the chosen endpoints. They carry coordinates only when they come from a suggestion
	 * or the map; the query button swaps in a name-only bean whenever the name differs from the
	 * typed text.
	 */
	private BusStationsBean mCurStart, mCurEnd;	
	private ArrayList<NewsBean> gjImages;
	private StationSuggestionAdapter mTransferSuggestionAdapter;
	/**
	 * Set true only for the duration of a suggestion click, so the setText inside that click does
	 * not make the watcher request suggestions again for the name just picked.
	 */
	private boolean isSelected = false;
	private WebView bus_plan;
	/**
	 * Which endpoint the map screen is choosing for. It is set by the map buttons before launch
	 * and read in onEventMainThread both as the event action and to pick the bean to fill. It
	 * stays null until a map button is pressed.
	 */
	private String transfer_map_action , gongjiao_declareinfo , gongjiao_declareurl;
	private static final String ORIGIN ="ACTION_ORIGIN";
	private static final String DESTINATION = "ACTION_DESTINATION";
	private TextView bus_transfer_declare;
	
	public RealTimeBusTransferFragment() {
		super();
	}

	/**
	 * module_data supplies the "attrs/..." settings read in initView.
	 */
	public RealTimeBusTransferFragment(Map<String, String> module_data) {
		super();
		this.module_data = module_data;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is built only once and then reused, so typed text and loaded data
		// survive when the fragment's view is recreated.
		if(mContentView == null){
			initView();
		}
		// A view can have only one parent, so the reused view is detached from its old container
		// before it is returned for attaching again.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if(parent != null){
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void initView() {
		// Order matters: initViews fills every field used below, and listeners are attached before
		// the route plan request starts. Registration here is paired with unregister in onDestroy,
		// not onDestroyView, because the view outlives view recreation.
		mContentView = mLayoutInflater.inflate(R.layout.bus_transfer_2, null);
		initViews(mContentView);
		if (ConfigureUtils.getMultiValue(module_data, "attrs/hasMapFun", "0").equals("1")) {
			bus_transfer_start_to_map_btn.setVisibility(View.VISIBLE);
			bus_transfer_end_to_map_btn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the input rows keep the space of the hidden map
			// buttons.
			bus_transfer_start_to_map_btn.setVisibility(View.INVISIBLE);
			bus_transfer_end_to_map_btn.setVisibility(View.INVISIBLE);
		}
		// An empty disclaimer hides its text view; otherwise tapping the text opens declareurl
		// through Go2Util.
		gongjiao_declareinfo = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
		gongjiao_declareurl = ConfigureUtils.getMultiValue(module_data, "attrs/declareurl", "");
		
		if(!TextUtils.isEmpty(gongjiao_declareinfo)){
			bus_transfer_declare.setText(gongjiao_declareinfo);
			if(!TextUtils.isEmpty(gongjiao_declareinfo)){
				bus_transfer_declare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Go2Util.goTo(mContext, "", gongjiao_declareurl, "", null);
					}
				});
			}
		}else{
			bus_transfer_declare.setVisibility(View.GONE);
		}
		
		LinearLayout.LayoutParams line_params = (LinearLayout.LayoutParams) bus_transfer_space.getLayoutParams();
		// The column bar height comes from config with a default of 35, passed through Util.toDip
		// before it is used as the spacer height.
		int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
		line_params.height = Util.toDip(columnHeight);
		bus_transfer_space.setLayoutParams(line_params);
		bus_transfer_qurey_btn.setBackgroundDrawable(getButtonColor());
		setListeners();
		getLinePlan();
		EventUtil.getInstance().register(this);
	}

	private void initViews(View view) {
		bus_transfer_space = view.findViewById(R.id.bus_transfer_space);
		bus_transfer_start_input = (EditText) view.findViewById(R.id.bus_transfer_start_input);
		bus_transfer_start_to_map_btn = (ImageView) view.findViewById(R.id.bus_transfer_start_to_map_btn);
		bus_transfer_end_input = (EditText) view.findViewById(R.id.bus_transfer_end_input);
		bus_transfer_end_to_map_btn = (ImageView) view.findViewById(R.id.bus_transfer_end_to_map_btn);
		bus_transfer_btn = (ImageView) view.findViewById(R.id.bus_transfer_btn);
		bus_transfer_list = (ListView) view.findViewById(R.id.bus_transfer_list);
		bus_transfer_bottom_layout = (LinearLayout) view.findViewById(R.id.bus_transfer_bottom_layout);
		bus_transfer_qurey_btn = (TextView) view.findViewById(R.id.bus_transfer_qurey_btn);
		bus_transfer_history_layout = (RelativeLayout) view.findViewById(R.id.bus_transfer_history_layout);
		bus_transfer_clear_history_btn = (ImageView) view.findViewById(R.id.bus_transfer_clear_history_btn);
		bus_transfer_history = (GridView) view.findViewById(R.id.bus_transfer_history);
		bus_ll = (LinearLayout) view.findViewById(R.id.bus_ll);
		bus_pager = (MyViewPager) view.findViewById(R.id.bus_pager);
		bus_plan = (WebView) view.findViewById(R.id.bus_plan);
		bus_transfer_declare = (TextView) view.findViewById(R.id.bus_transfer_declare);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	/**
	 * The pressed state must be added before the empty state set, because a StateListDrawable uses
	 * the first entry that matches and an empty set matches every state. A parse failure is
	 * swallowed and leaves only the states already added.
	 */
	private Drawable getButtonColor() {
		int buttonBgColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/button_backgroundcolor", "#ffffff");
		StateListDrawable stateListDrawable = new StateListDrawable();	
		try {
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#dddddd")));
			stateListDrawable.addState(new int[] {}, new ColorDrawable(buttonBgColor));
		} catch (Exception e) {}		
		return stateListDrawable;
	}

	@Override
	public void onResume() {
		// History is reloaded on every resume, so stations saved while the detail screen was open
		// appear when the user comes back.
		List<BusHistoryStationBean> station_history = fdb
				.findAll(BusHistoryStationBean.class);
		if (station_history.size() > 0) {
			mStationHistoryAdapter = new StationHistoryAdapter(mContext,
					(List<BusHistoryStationBean>) station_history);
			bus_transfer_history_layout.setVisibility(View.VISIBLE);
			bus_transfer_history.setVisibility(View.VISIBLE);
			bus_transfer_history.setAdapter(mStationHistoryAdapter);
			LinearLayout.LayoutParams gridpar = (LinearLayout.LayoutParams) bus_transfer_history
					.getLayoutParams();
			// The grid has four cells per row, matching the adapter's width divided by 4. For
			// example, 5 entries give 5/4+1 = 2 rows and 3 entries give 1 row, at Util.toDip(25)
			// each.
			int rownum = station_history.size() / 4 + 1;
			gridpar.height = Util.toDip(25) * rownum;
			bus_transfer_history.setLayoutParams(gridpar);
		} else {
			bus_transfer_history_layout.setVisibility(View.GONE);
			bus_transfer_history.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		// Only events for this module's sign and the current map action are handled. The bundle
		// supplies address, lat and lng. setText then fires the field's watcher, and the query
		// button keeps this bean because its name matches the text.
		if (EventUtil.isEvent(event, sign, transfer_map_action)) {
			Bundle bundle = (Bundle) event.object;
			if (bundle != null) {
				String name = bundle.getString("address");
				String lat = bundle.getString("lat");
				String lng = bundle.getString("lng");
				if (TextUtils.equals(ORIGIN, transfer_map_action)) {
					mCurStart = new BusStationsBean();
					mCurStart.setStationname(name);
					mCurStart.setBlatitude(lat);
					mCurStart.setBlongitude(lng);
					bus_transfer_start_input.setText(name);
				} else if (TextUtils.equals(DESTINATION, transfer_map_action)) {
					mCurEnd = new BusStationsBean();
					mCurEnd.setStationname(name);
					mCurEnd.setBlatitude(lat);
					mCurEnd.setBlongitude(lng);
					bus_transfer_end_input.setText(name);
				}
			}
		}
	}

	private void setListeners() {
		// Both watchers follow the same rule: empty text hides the list and restores the bottom
		// area; otherwise they fetch suggestions unless a pick is in progress. The start field
		// tests the raw length in afterTextChanged, while the end field tests trimmed text in
		// onTextChanged, so a start field holding only spaces still requests suggestions.
		bus_transfer_start_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					bus_transfer_list.setVisibility(View.GONE);
					bus_transfer_bottom_layout.setVisibility(View.VISIBLE);
					isSelected = false;
				} else {
					if (!isSelected) {
						getTransferSuggestions(s.toString());
					}
				}
			}
		});
		bus_transfer_end_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (TextUtils.isEmpty(s.toString().trim())) {
					bus_transfer_list.setVisibility(View.GONE);
					bus_transfer_bottom_layout.setVisibility(View.VISIBLE);
					isSelected = false;
				} else {
					if (!isSelected) {
						getTransferSuggestions(s.toString());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// While a finger is down or moving on the list, the parent is told not to intercept, so
		// the list can scroll inside a scrolling container. Returning false lets the list handle
		// the event as usual.
		bus_transfer_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		// The picked bean goes to whichever input has focus. If neither has focus, nothing is
		// stored, but the list is still hidden.
		bus_transfer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				isSelected = true;
				if (mTransferSuggestionAdapter != null) {
					BusStationsBean bean = (BusStationsBean) mTransferSuggestionAdapter.getItem(arg2);
					if (bus_transfer_start_input.hasFocus()) {
						bus_transfer_start_input.setText(bean.getStationname());
						mCurStart = bean;
					}
					if (bus_transfer_end_input.hasFocus()) {
						bus_transfer_end_input.setText(bean.getStationname());
						mCurEnd = bean;
					} 
				}
				bus_transfer_list.setVisibility(View.GONE);
				bus_transfer_bottom_layout.setVisibility(View.VISIBLE);
				isSelected = false;
			}
		});
		bus_transfer_qurey_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: fragment attached, network available, both names
				// present, names different. Each failure returns before anything changes.
				if (getActivity() == null) {
					return;
				}

				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
					return;
				}

				String start = bus_transfer_start_input.getText().toString()
						.trim();
				String end = bus_transfer_end_input.getText().toString().trim();
				if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
					showToast("站点名不能为空", CustomToast.DEFAULT);
					return;
				}
				if (start.equals(end)) {
					showToast("站点名不能一样", CustomToast.DEFAULT);
					return;
				}
				// A bean whose name differs from the entered text is replaced by one carrying only
				// that name, so a query typed by hand or taken from history never carries another
				// station's coordinates.
				if (mCurStart == null || !start.equals(mCurStart.getStationname())) {
					mCurStart = new BusStationsBean();
					mCurStart.setStationname(start);
				}
				if (mCurEnd == null || !end.equals(mCurEnd.getStationname())) {
					mCurEnd = new BusStationsBean();
					mCurEnd.setStationname(end);
				}
				// Clearing the inputs fires both watchers with empty text, which hides the
				// suggestion list and resets isSelected before the detail screen opens with the
				// beans under "start" and "end".
				bus_transfer_start_input.setText("");
				bus_transfer_end_input.setText("");
				Bundle bundle = new Bundle();
				bundle.putSerializable("start", mCurStart);
				bundle.putSerializable("end", mCurEnd);
				Go2Util.startDetailActivity(mContext, sign, "RealTimeBusTransferDetail",
						null, bundle);
			}
		});
		// The swap does nothing unless both fields have text.
		bus_transfer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String start = bus_transfer_start_input.getText().toString().trim();
				String end = bus_transfer_end_input.getText().toString().trim();
				if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
					return;
				}
				// The visible text and mCurStart/mCurEnd are swapped together. Each setText also
				// fires the field's TextWatcher, so suggestions may be requested.
				BusStationsBean tmp = mCurStart;
				mCurStart = mCurEnd;
				mCurEnd = tmp;
				bus_transfer_start_input.setText(end);
				bus_transfer_end_input.setText(start);
			}
		});

		// The action must be set before launch, because the returned event is matched against
		// transfer_map_action.
		bus_transfer_start_to_map_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transfer_map_action = ORIGIN;
				Bundle bundle = new Bundle();
				bundle.putString("type", "line");
				bundle.putString("action", transfer_map_action);
				Go2Util.startDetailActivityForResult(mContext, sign,
						"RealTimeBusNearMap", null, bundle, 111);
			}
		});

		bus_transfer_end_to_map_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transfer_map_action = DESTINATION;
				Bundle bundle = new Bundle();
				bundle.putString("type", "line");
				bundle.putString("action", transfer_map_action);
				Go2Util.startDetailActivityForResult(mContext, sign,
						"RealTimeBusNearMap", null, bundle, 222);
			}
		});

		// deleteByWhere with a null condition removes every history row; the next onResume then
		// finds none and keeps the grid hidden.
		bus_transfer_clear_history_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fdb.deleteByWhere(BusHistoryStationBean.class, null);
				bus_transfer_history.setVisibility(View.GONE);
				bus_transfer_history_layout.setVisibility(View.GONE);
			}
		});
		
		// A history pick fills the focused field. With no field focused, it fills the start field
		// if empty, else the end field if empty; when both hold text, nothing changes. Only the
		// text is set, so mCurStart and mCurEnd are not touched here.
		bus_transfer_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if (getActivity() == null)
					return;
				BusHistoryStationBean bean = (BusHistoryStationBean) mStationHistoryAdapter
						.getItem(arg2);
				if (bus_transfer_start_input.hasFocus()) {
					bus_transfer_start_input.setText(bean.getStation());
				} else if (bus_transfer_end_input.hasFocus()) {
					bus_transfer_end_input.setText(bean.getStation());
				} else {
					if (bus_transfer_start_input.getText().length() == 0) {
						bus_transfer_start_input.setText(bean.getStation());
					} else if (bus_transfer_end_input.getText().length() == 0) {
						bus_transfer_end_input.setText(bean.getStation());
					}
				}
			}
		});
	}

	/**
	 * Builds the query_station2 URL with "&k=" plus the key URL-encoded as UTF-8. Results reach
	 * the screen through setTransferSuggestions.
	 */
	private void getTransferSuggestions(String key) {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
			return;
		}
		String url = "";
		try {
			url = ConfigureUtils.getUrl(api_data, "query_station2");
			url = url + "&k=" + URLEncoder.encode(key, "utf-8");
		} catch (Exception e) {
			Log.d("wuxi", "BusFragment getStationSuggestions e = " + e);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (TextUtils.isEmpty(response)) {
							return;
						}
						setTransferSuggestions(response);
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// The error toast appears only while Util.isConnected() still reports a
						// connection.
						if (Util.isConnected()) {
							showToast(R.string.error_connection, CustomToast.WARM);
						}
					}
				});
	}

	/**
	 * An empty result changes nothing, so any list and adapter already shown stay as they were. A
	 * non-empty one makes the bottom area INVISIBLE, keeping its space, and installs a new
	 * adapter.
	 */
	private void setTransferSuggestions(String data) {
		transfer_suggestions = parseStationSuggestions(data);
		Log.d("wuxi", "transfer_suggestions = " + transfer_suggestions);
		if (transfer_suggestions != null && transfer_suggestions.size() > 0) {
			bus_transfer_bottom_layout.setVisibility(View.INVISIBLE);
			bus_transfer_list.setVisibility(View.VISIBLE);
			mTransferSuggestionAdapter = new StationSuggestionAdapter(
					transfer_suggestions);
			bus_transfer_list.setAdapter(mTransferSuggestionAdapter);
		}
	}

	/**
	 * Expects a top-level JSON array of objects with stationid, stationname, blongitude and
	 * blatitude. On a JSONException it returns the items parsed so far, possibly none, and never
	 * null.
	 */
	private ArrayList<BusStationsBean> parseStationSuggestions(String data) {
		ArrayList<BusStationsBean> list = new ArrayList<BusStationsBean>();
		JSONArray array;
		try {
			array = new JSONArray(data);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				BusStationsBean bean = new BusStationsBean();
				bean.setStationid(JsonUtil.parseJsonBykey(obj, "stationid"));
				bean.setStationname(JsonUtil.parseJsonBykey(obj, "stationname"));
				bean.setBlongitude(JsonUtil.parseJsonBykey(obj, "blongitude"));
				bean.setBlatitude(JsonUtil.parseJsonBykey(obj, "blatitude"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("wuxi", "BusFragment parseStationSuggestions e = " + e);
		}
		return list;
	}

	/**
	 * 获取公交线路图情况
	 */
	private void getLinePlan() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
			return;
		}
		// Uses the gjhc endpoint and takes the first array element's "content" as HTML for the
		// WebView, then shows bus_ll. A bad or empty response is swallowed and the layout is left
		// unchanged; no error listener is given.
		String url = ConfigureUtils.getUrl(api_data, "gjhc");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						String content;
						try {
							JSONArray array = new JSONArray(response);
							JSONObject json = array.getJSONObject(0);
							content = JsonUtil.parseJsonBykey(json, "content");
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
	 * The images may arrive before mContext is set. The timer polls every 100 ms, starting at
	 * once, until mContext is non-null, then posts setImg to the UI thread, since views must be
	 * changed there, and cancels itself.
	 */
	public void setGjImages(ArrayList<NewsBean> gjImages) {
		this.gjImages = gjImages;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mContext != null) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setImg(bus_pager);// 调用主线程更新界面
						}
					});
					timer.cancel();
				}
			}
		}, 0, 100);
	}

	/**
	 * Each image gets its bean as a tag, so its click handler opens that bean's outlink. Images
	 * load at Variable.WIDTH minus Util.toDip(30) wide and Util.toDip(100) high.
	 */
	private void setImg(MyViewPager bus_pager){
		if(gjImages == null || gjImages.size() <= 0){
			return;
		}
		List<View> views = new ArrayList<View>();
		NewsBean bean = gjImages.get(0);
		for(int i = 0,size=gjImages.size();i<size; i++){
			bean = gjImages.get(i);
			ImageView img = new ImageView(mContext);
			img.setTag(bean);
			ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), img, Variable.WIDTH - Util.toDip(30),Util.toDip(100));
			views.add(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsBean b = (NewsBean) v.getTag();
					Go2Util.goTo(mContext, "", b.getOutlink(), "", null);
				}
			});
		}
		bus_ll.setVisibility(View.VISIBLE);
		bus_pager.setVisibility(View.VISIBLE);
		bus_pager.setAdapter(new MyPagerAdapter(views));
	}

	/**
	 * Row holder shared by both adapters; the one TextView is looked up once per inflated row and
	 * reused through the row's tag.
	 */
	static class ViewHolder {
		TextView name;
	}

	private class StationHistoryAdapter extends BaseAdapter {
		private List<BusHistoryStationBean> list;
		private int width;

		public StationHistoryAdapter(Context context, List<BusHistoryStationBean> list) {
			this.list = list;
			// The cell width is a quarter of the screen width minus dip2px(30), using integer
			// division. For example, 1080 minus 90 gives 990, and 990/4 = 247.
			width = (Variable.WIDTH - Util.dip2px(30)) / 4;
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

			BusHistoryStationBean bean = (BusHistoryStationBean) list.get(position);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.name.setLayoutParams(params);
			holder.name.setGravity(Gravity.CENTER);

			String station = bean.getStation();
			// Names longer than four characters show only their first four, so they fit the fixed
			// cell width; a six-character name shows its first four.
			if (station.length() <= 4) {
				holder.name.setText(station);
			} else {
				holder.name.setText(station.substring(0, 4));
			}
			return convertView;
		}
	}

	/**
	 * Holds the list from one response; setTransferSuggestions builds a new adapter for each
	 * response rather than updating an old one.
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
}
