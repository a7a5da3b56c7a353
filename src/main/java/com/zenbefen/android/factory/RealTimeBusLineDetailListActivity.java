/*
 * Shows the stops of one bus route as one list page per direction and marks live buses relative to
 * a chosen stop. Work runs through the handler's message codes: onCreate queues GET_LINE_DATA, the
 * route reply returns as SET_TAGS, setTags builds the pages and triggers SET_LINE_DATA, and
 * setLineData fills a page and requests live data for the selected stop. That reply arrives as
 * SET_REAL_TIME_DATA and updates the adapter and the bottom popup. The cur_* fields keep the last
 * requested stop, so a 10-second Runnable and the refresh button can repeat it. Favorites and
 * history go through fdb's where-clause queries.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusFavorRouteBean;
import com.zenbefen.android.factory.bean.BusHistoryRouteBean;
import com.zenbefen.android.factory.bean.BusLineDetailBean;
import com.zenbefen.android.factory.bean.BusRealTimeBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint hint for the Integer-keyed HashMaps below, each of which holds one entry per
 * direction page.
 */
@SuppressLint("UseSparseArrays")
public class RealTimeBusLineDetailListActivity extends BaseSimpleActivity implements OnPageSelectListener {

    private FrameLayout bus_line_detail_container;

    /**
     * The bottom popup that shows live text. text01 always shows the first bus or the server
     * message, and layout02/text02 appear only when a second bus is reported.
     */
    private LinearLayout bus_line_detail_pop;
    private TextView bus_line_detail_pop_text01;
    private LinearLayout bus_line_detail_pop_layout02;
    private TextView bus_line_detail_pop_text02;

    /**
     * Footer buttons: left switches direction, center opens the map screen (shown only when the
     * hasMapFun attribute is "1"), and right forces a live-data refresh.
     */
    private ImageView bus_line_detail_footer_left;
    private ImageView bus_line_detail_footer_center;
    private ImageView bus_line_detail_footer_right;

    /**
     * Route parameters come from the launching bundle in onCreate. routeid is the key for the line
     * request and for the favorites lookups.
     */
    private String routeid = "";
    private String segmentid;
    private String name;
    /**
     * Holds a 1-based page number as text, if present. setTags opens page station_flag - 1.
     */
    private String station_flag;
    /**
     * If set, setLineData preselects the first stop whose name equals this value instead of the
     * last stop.
     */
    private String near_station = "";

    private List<View> views;

    /**
     * Stops per direction, indexed by page. This is filled once by setTags, and times runs in
     * parallel with it.
     */
    private List<ArrayList<BusLineDetailBean>> items;

    /**
     * Holds the raw "starttime" value of each direction. It may be empty or the text "null", and
     * setLineData checks for both.
     */
    private ArrayList<String> times;
    /**
     * realDatas and realMessage hold the result of the latest live reply. parseRealTimeData resets
     * both only after the reply parses as a JSON object.
     */
    private ArrayList<BusRealTimeBean> realDatas;
    private String realMessage;

    /**
     * While true, a live reply updates the list but does not pop up the bottom panel. It is false
     * once the user taps a stop or near_station was supplied.
     */
    private boolean isFirst = true;
    /**
     * Holds the arguments of the last getRealTimeData call. The GET_REAL_TIME_DATA handler replays
     * them for timer ticks and the refresh button. cur_index is the 1-based stop number, not an
     * adapter index.
     */
    private int cur_position;
    private int cur_index;
    private String cur_routeid;
    private String cur_segmentid;
    private String cur_stationseq;

    /**
     * Maps from page index to that page's list, its header texts and its current adapter. setTags
     * fills them, and setLineData replaces the adapter entry each time it runs.
     */
    private Map<Integer, ListView> mListMap = new HashMap<Integer, ListView>();
    private Map<Integer, TextView> mHeaderTextMap1 = new HashMap<Integer, TextView>();
    private Map<Integer, TextView> mHeaderTextMap2 = new HashMap<Integer, TextView>();
    private Map<Integer, LineAdapter> mAdapterMap = new HashMap<Integer, RealTimeBusLineDetailListActivity.LineAdapter>();

    /**
     * Holds the loading and failure overlays of each page. The error path shows the failure
     * overlay, and a successful reply hides both.
     */
    private Map<Integer, LinearLayout> mRequestLayoutMap = new HashMap<Integer, LinearLayout>();
    private Map<Integer, LinearLayout> mFailureLayoutMap = new HashMap<Integer, LinearLayout>();

    /**
     * This is the dialog shown during live requests. It appears only once showDialog is true,
     * which means after the first timer tick.
     */
    private MyProgressDialog mDialog;

    /**
     * Message codes for the handler. Every network result and follow-up step is routed through
     * them so that it runs on the handler's thread.
     */
    private static final int GET_LINE_DATA = 0;
    private static final int SET_TAGS = 1;
    private static final int SET_LINE_DATA = 2;
    private static final int SET_REAL_TIME_DATA = 3;
    private static final int GET_REAL_TIME_DATA = 4;

    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    /**
     * Tracks whether the bottom popup is visible. show and hide keep it in step with the view.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        View convertView = mLayoutInflater.inflate(R.layout.bus_line_detail_list, null);
        setContentView(convertView);
        convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        initViews();

        // The map button is shown only when the attrs/hasMapFun value is exactly "1". Any other
        // value, including the default "0", hides it.
        if (ConfigureUtils.getMultiValue(module_data, "attrs/hasMapFun", "0").equals("1")) {
            bus_line_detail_footer_center.setVisibility(View.VISIBLE);
        } else {
            bus_line_detail_footer_center.setVisibility(View.GONE);
        }


        // dataView hosts the direction pages. Both the pager and its column bar report selection
        // to onPageSelect.
        dataView = new SimplePagerView(this, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.setPageSelectListener(this);
        dataView.getCompColumnBarBase().setPageSelectListener(this);

        bus_line_detail_container.addView(dataView);

        setListeners();

        // The bundle field is supplied by the base class. The title is set only when a station
        // name was passed.
        name = bundle.getString("stationname");
        routeid = bundle.getString("routeid");
        segmentid = bundle.getString("segmentid");
        station_flag = bundle.getString("station_flag");
        near_station = bundle.getString("near_station");

        if (!TextUtils.isEmpty(name)) {
            actionBar.setTitle(name);
        }


        // The line request is queued, not run inline, so it is handled after onCreate returns.
        // Without a routeid there is nothing to show, so the activity shows a warning and closes.
        if (!TextUtils.isEmpty(routeid)) {
            handler.sendEmptyMessage(GET_LINE_DATA);
        } else {
            showToast(R.string.load_failure, CustomToast.WARM);
            finish();
        }

        // Created after the load message is queued. getRealTimeData still checks for null before
        // showing it.
        mDialog = new MyProgressDialog(mContext, R.style.CommunityDialogStyle, false);
        mDialog.setCancelable(false);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The favorite icon is synced with the database on every resume, because the favorite may have
     * been changed on another screen. The route is also recorded in history once per line name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(routeid)) {
            // routeid and name are escaped before they are spliced into the quoted where clauses.
            List<BusFavorRouteBean> favorList = fdb.findAllByWhere(BusFavorRouteBean.class, "routeid='" + escapeSql(routeid) + "'");
            if (favorList.size() > 0) {
                ThemeUtil.setImageResource(mContext, favorImageView, R.drawable.nav_favor_active_2x);
                favored = true;
            } else {
                ThemeUtil.setImageResource(mContext, favorImageView, R.drawable.nav_favor_2x);
                favored = false;
            }


            // A history row is saved only if none exists for this line name, so repeated visits
            // add no duplicates.
            List<BusHistoryRouteBean> list = fdb.findAllByWhere(BusHistoryRouteBean.class, "line='" + escapeSql(name) + "'");
            if (list.size() == 0) {
                BusHistoryRouteBean bean = new BusHistoryRouteBean();
                bean.setLine(name);
                bean.setRouteid(routeid);
                fdb.save(bean);
            }
        }
    }

    private void initViews() {
        bus_line_detail_container = (FrameLayout) findViewById(R.id.bus_line_detail_container);

        bus_line_detail_pop = (LinearLayout) findViewById(R.id.bus_line_detail_pop);
        bus_line_detail_pop_text01 = (TextView) findViewById(R.id.bus_line_detail_pop_text01);

        bus_line_detail_pop_layout02 = (LinearLayout) findViewById(R.id.bus_line_detail_pop_layout02);
        bus_line_detail_pop_text02 = (TextView) findViewById(R.id.bus_line_detail_pop_text02);


        bus_line_detail_footer_left = (ImageView) findViewById(R.id.bus_line_detail_footer_left);
        bus_line_detail_footer_center = (ImageView) findViewById(R.id.bus_line_detail_footer_center);
        bus_line_detail_footer_right = (ImageView) findViewById(R.id.bus_line_detail_footer_right);

    }

    /**
     * This is the menu id of the favorite toggle, which onMenuClick matches.
     */
    private final int MENU_FAVER = 2;

    private ImageView favorImageView;

    @Override
    protected void initActionBar() {
        super.initActionBar();

        favorImageView = (ImageView) actionBar.addMenu(MENU_FAVER, R.drawable.nav_favor_2x);
    }

    /**
     * mid -2 closes the screen. MENU_FAVER toggles the favorite row for this routeid and updates
     * favored and the icon only when the database call did not throw.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:
                finish();
                break;
            case MENU_FAVER:
                if (favored) {
                    try {
                        fdb.deleteByWhere(BusFavorRouteBean.class, "routeid='" + escapeSql(routeid) + "'");
                        ThemeUtil.setImageResource(mContext, favorImageView, R.drawable.nav_favor_2x);
                        favored = false;
                        showToast(R.string.remove_favor_success, CustomToast.SUCCESSS);
                    } catch (Exception e) {
                        showToast(R.string.remove_favor_fail, CustomToast.FAILURE);
                    }
                } else {
                    try {
                        // The favorite stores the direction's start time taken from starttime.
                        // That value is whatever the page loaded most recently set.
                        BusFavorRouteBean b = new BusFavorRouteBean();
                        b.setSegmentid(segmentid);
                        b.setRouteid(routeid);
                        b.setSegmentname(name);
                        b.setBrief(starttime);
                        fdb.save(b);
                        ThemeUtil.setImageResource(mContext, favorImageView, R.drawable.nav_favor_active_2x);
                        favored = true;
                        showToast(R.string.add_favor_success, CustomToast.SUCCESSS);
                    } catch (Exception e) {
                        showToast(R.string.add_favor_fail, CustomToast.FAILURE);
                    }

                }
            default:
                break;
        }
    }

    @Override
    protected void left2Right() {

    }

    /**
     * Any open popup is hidden before the refresh and map actions. The refresh reuses the last
     * requested stop through GET_REAL_TIME_DATA.
     */
    private void setListeners() {
        bus_line_detail_footer_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                }
                // This progress dialog is separate from mDialog. setRealTimeData dismisses it when
                // a reply arrives, and the user can also cancel it by touching outside.
                dialog = ProgressDialog.show(mContext, "正在获取实时信息", "请您稍候");
                dialog.setCanceledOnTouchOutside(true);
                handler.sendEmptyMessage(GET_REAL_TIME_DATA);
            }
        });

        // Moves to page 1 from page 0 and to page 0 from any other page. The button is visible
        // only when there are at least two directions.
        bus_line_detail_footer_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dataView.getViewPager().getCurrentItem() == 0) {
                    dataView.getViewPager().setCurrentItem(1, true);
                } else {
                    dataView.getViewPager().setCurrentItem(0, true);
                }

            }
        });

        // Passes the current page (nowIndex), the selected stop number (nowPosition), the
        // direction labels and the raw line JSON to the map screen, so that screen can draw the
        // same route without a new request.
        bus_line_detail_footer_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                }
                Bundle bundle = new Bundle();
                bundle.putString("stationname", name);
                bundle.putString("segmentid", segmentid);
                bundle.putString("routeid", routeid);
                bundle.putInt("nowindex", nowIndex);
                bundle.putInt("nowposition", nowPosition);
                bundle.putStringArrayList("tags", names);
                bundle.putString("linedata", lineData);
                bundle.putString("starttime", starttime);

                Go2Util.startDetailActivity(mContext, sign, "RealTimeBusLineDetailMap", null, bundle);
            }
        });
    }

    /**
     * lineData keeps the raw route response once it parses into at least one direction.
     */
    private String line_url;
    private String lineData;

    /**
     * Without a connection it only shows a warning and still sends the request. A success is
     * forwarded as SET_TAGS with the raw body, and a failure shows an error toast only while
     * connected.
     */
    private void getLineData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
        }

        line_url = ConfigureUtils.getUrl(api_data, "segment_station2") + "&routeid=" + routeid;
        mDataRequestUtil.request(line_url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String p) {

                Message msg = new Message();
                msg.what = SET_TAGS;
                msg.obj = p;
                handler.sendMessage(msg);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String p) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * Expects a JSON array of directions, each with "starttime" and a "list" of stops. The result
     * and times share the same index per direction.
     */
    private List<ArrayList<BusLineDetailBean>> parseLineData(String p) throws Exception {
        List<ArrayList<BusLineDetailBean>> list = new ArrayList<ArrayList<BusLineDetailBean>>();
        times = new ArrayList<String>();
        JSONArray array = new JSONArray(p);

        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject object = array.getJSONObject(i);
            times.add(JsonUtil.parseJsonBykey(object, "starttime"));
            JSONArray arr = object.getJSONArray("list");
            int l = arr.length();
            ArrayList<BusLineDetailBean> beans = new ArrayList<BusLineDetailBean>();

            // If a stop fails to parse, the loop breaks, so the direction keeps only the stops
            // parsed before it.
            for (int j = 0; j < l; j++) {
                try {
                    JSONObject obj = arr.getJSONObject(j);
                    BusLineDetailBean bean = new BusLineDetailBean();
                    bean.setRouteid(JsonUtil.parseJsonBykey(obj, "routeid"));
                    bean.setSegmentid(JsonUtil.parseJsonBykey(obj, "segmentid"));
                    bean.setStationid(JsonUtil.parseJsonBykey(obj, "stationid"));
                    bean.setStationseq(JsonUtil.parseJsonBykey(obj, "stationseq"));
                    bean.setStationname(JsonUtil.parseJsonBykey(obj, "stationname"));

                    // The gps value splits as "longitude,latitude" and bgps as
                    // "latitude,longitude". A missing or short value leaves those fields unset
                    // without dropping the stop.
                    try {
                        String gps = JsonUtil.parseJsonBykey(obj, "gps");
                        String ss[] = gps.split(",");
                        bean.setLongitude(ss[0]);
                        bean.setLatitude(ss[1]);
                    } catch (Exception e) {
                    }
                    try {
                        String bgps = JsonUtil.parseJsonBykey(obj, "bgps");
                        String ss[] = bgps.split(",");
                        bean.setBlatitude(ss[0]);
                        bean.setBlongitude(ss[1]);
                    } catch (Exception e) {
                    }

                    beans.add(bean);
                } catch (Exception e) {
                    break;
                }
            }
            list.add(beans);
        }
        return list;
    }

    /**
     * Builds one tab label per direction from a fixed prefix and that direction's last stop name.
     * Each direction must hold at least one stop, because get(size - 1) on an empty list throws.
     */
    private ArrayList<String> parseData() {

        ArrayList<String> list = new ArrayList<String>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ArrayList<BusLineDetailBean> beans = items.get(i);

            BusLineDetailBean bean = beans.get(beans.size() - 1);
            list.add("开往 " + bean.getStationname());
        }

        return list;
    }

    /**
     * Holds the start-time text of the page loaded most recently. It is saved with favorites and
     * passed to the map screen.
     */
    private String starttime = "";

    /**
     * If parsing throws, items stays as it was, which is null on the first call, and no pages are
     * built. Otherwise one pager page with a header and footer is built per direction, and its
     * views are registered under index i.
     */
    private void setTags(String p) {

        try {
            items = parseLineData(p);
        } catch (Exception e) {
            Log.d("wuxi", "BusLineDetailListActivity setTags e = " + e);
        }

        if (items != null && items.size() > 0) {
            lineData = p;
            names = parseData();

            int size = names.size();
            // The left button stays invisible, not gone, when there is one direction, so the
            // footer layout keeps its space.
            if (size > 1) {
                bus_line_detail_footer_left.setVisibility(View.VISIBLE);
            } else {
                bus_line_detail_footer_left.setVisibility(View.INVISIBLE);
            }
            ArrayList<TabData> tags = new ArrayList<TabData>();
            views = new ArrayList<View>();
            for (int i = 0; i < size; i++) {
                tags.add(new TabData(names.get(i), names.get(i)));

                View view = mLayoutInflater.inflate(R.layout.bus_line_detail_list_pager, null);
                View header = mLayoutInflater.inflate(R.layout.bus_line_detail_list_header, null);
                View footer = mLayoutInflater.inflate(R.layout.list_footer_50dip, null);

                TextView text01 = (TextView) header.findViewById(R.id.header_text01);
                TextView text02 = (TextView) header.findViewById(R.id.header_text02);


                ListView listView = (ListView) view.findViewById(R.id.listview);
                listView.addHeaderView(header);
                listView.addFooterView(footer);

                LinearLayout requestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
                LinearLayout failureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
                ConfigureUtils.getLoadingGifView(mContext, requestLayout);


                // Page views are registered here so later steps can find them by position. Every
                // map uses the same index as items and names.
                mListMap.put(i, listView);
                mHeaderTextMap1.put(i, text01);
                mHeaderTextMap2.put(i, text02);
                mRequestLayoutMap.put(i, requestLayout);
                mFailureLayoutMap.put(i, failureLayout);

                views.add(view);
            }

            dataView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
            dataView.setViews(views);

            // Without station_flag, page 0 is loaded at once. Otherwise the tab for station_flag -
            // 1 is selected after 200 ms. For index 0, SET_LINE_DATA is sent directly, and other
            // indexes leave loading to onPageSelect. Both paths start the 10-second refresh loop.
            if (TextUtils.isEmpty(station_flag)) {
                Message msg = new Message();
                msg.what = SET_LINE_DATA;
                msg.arg1 = 0;
                handler.sendMessage(msg);
                timer.postDelayed(run, 10 * 1000);
            } else {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dataView.getCompColumnBarBase().setCurrentIndex(Integer.parseInt(station_flag) - 1);
                        if (Integer.parseInt(station_flag) - 1 == 0) {
                            Message msg = new Message();
                            msg.what = SET_LINE_DATA;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        }
                    }
                }, 200);

                timer.postDelayed(run, 10 * 1000);
            }
        }
    }

    private boolean favored;

    /**
     * Gives the page a fresh adapter, shows its start time and chooses a stop. That stop is the
     * near_station match, or stop 0 if no name matches, or else the last stop. It then requests
     * live data for it, passing the adapter index + 1 as the stop number.
     */
    private void setLineData(final int position) {
        ListView mListView = mListMap.get(position);

        LinearLayout failedLayout = mFailureLayoutMap.get(position);
        TextView text01 = mHeaderTextMap1.get(position);
        LineAdapter adapter = new LineAdapter(items.get(position));
        mListView.setAdapter(adapter);
        mAdapterMap.put(position, adapter);

        // The header line is hidden when the start time is empty or the literal text "null".
        if (!"null".equals(times.get(position)) && !TextUtils.isEmpty(times.get(position))) {
            text01.setText("首末班车：" + times.get(position));
            starttime = times.get(position);
        } else {
            text01.setVisibility(View.GONE);
            starttime = "";
        }

        if (!TextUtils.isEmpty(near_station)) {
            isFirst = false;

            // If no stop name matches near_station, index stays 0 and the first stop is used.
            int index = 0;
            int size = items.get(position).size();
            for (int a = 0; a < size; a++) {
                BusLineDetailBean bean = items.get(position).get(a);
                if (bean.getStationname().equals(near_station)) {
                    index = a;
                    break;
                }
            }

            BusLineDetailBean bean = items.get(position).get(index);
            adapter.setSelectItem(index);
            adapter.notifyDataSetInvalidated();

            getRealTimeData(position, index + 1, bean.getRouteid(), bean.getSegmentid(), bean.getStationseq());
        } else {
            // Here index is the stop count. For 12 stops, row 11 is selected and 12 is passed as
            // the 1-based stop number.
            isFirst = true;
            int index = items.get(position).size();
            BusLineDetailBean bean = items.get(position).get(index - 1);
            adapter.setSelectItem(index - 1);
            adapter.notifyDataSetInvalidated();
            getRealTimeData(position, index, bean.getRouteid(), bean.getSegmentid(), bean.getStationseq());
        }

        // Taps on the header or footer fall outside the adapter range and are ignored. A valid tap
        // selects that stop and requests its live data.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                Log.d("wuxi", "arg2 = " + itemPosition);
                if (mAdapterMap.get(position) != null) {
                    // The header and footer rows are ignored, and the adapter index is itemPosition
                    // minus 1. The unadjusted itemPosition is passed on as the 1-based station
                    // number used to place buses.
                    if (itemPosition - 1 < 0 || itemPosition - 1 >= mAdapterMap.get(position).getCount()) {
                        return;
                    }

                    isFirst = false;
                    if (isShow) {
                        hide();
                    }

                    mAdapterMap.get(position).setSelectItem(itemPosition - 1);
                    mAdapterMap.get(position).notifyDataSetInvalidated();

                    BusLineDetailBean bean = (BusLineDetailBean) mAdapterMap.get(position).getItem(itemPosition - 1);
                    getRealTimeData(position, itemPosition, bean.getRouteid(), bean.getSegmentid(), bean.getStationseq());
                }
            }
        });

        // A fling hides the popup. Slower scrolls leave it visible.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (isShow) {
                        hide();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A tap on the failure overlay reloads this page through SET_LINE_DATA, which rebuilds the
        // adapter and repeats the live request.
        failedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = SET_LINE_DATA;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
    }

    private String real_url;
    private Dialog dialog;

    /**
     * Records the request in cur_* before sending, so later refreshes repeat it. Offline, it only
     * shows a warning and leaves cur_* unchanged. The reply is posted as SET_REAL_TIME_DATA with
     * the page in arg1 and the 1-based stop number in arg2.
     */
    private void getRealTimeData(final int position, final int index, final String routeid, final String segmentid, final String stationseq) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
        } else {
            if (mDialog != null && showDialog) {
                mDialog.show();
            }

            cur_position = position;
            cur_index = index;
            cur_routeid = routeid;
            cur_segmentid = segmentid;
            cur_stationseq = stationseq;

            real_url = ConfigureUtils.getUrl(api_data, "station_info_common") + "&routeid=" + routeid + "&segmentid=" + segmentid + "&stationseq=" + stationseq;

            mDataRequestUtil.request(real_url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String p) {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    // Replies that arrive after the activity has started finishing are dropped
                    // instead of touching its views.
                    if (!isFinishing()) {
                        Message msg = new Message();
                        msg.what = SET_REAL_TIME_DATA;
                        msg.arg1 = position;
                        msg.arg2 = index;
                        msg.obj = p;
                        handler.sendMessage(msg);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String p) {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }


                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, CustomToast.WARM);
                    }


                    // On failure the page's loading overlay is swapped for the failure overlay,
                    // which can be tapped to retry.
                    LinearLayout requestLayout = mRequestLayoutMap.get(position);
                    LinearLayout failedLayout = mFailureLayoutMap.get(position);

                    requestLayout.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * A non-empty "message" means the reply carries text instead of buses. Otherwise every element
     * of "result" becomes one bean, in server order.
     */
    private void parseRealTimeData(String p) throws Exception {
        JSONObject object = new JSONObject(p);
        realMessage = "";
        realDatas = new ArrayList<BusRealTimeBean>();
        if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "message"))) {
            JSONArray array = object.getJSONArray("result");
            int len = array.length();

            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                BusRealTimeBean bean = new BusRealTimeBean();
                bean.setStationname(JsonUtil.parseJsonBykey(obj, "stationname"));
                bean.setStationnum(JsonUtil.parseJsonBykey(obj, "stationnum"));
                bean.setActdatetime(JsonUtil.parseJsonBykey(obj, "actdatetime"));
                bean.setFlag_title(JsonUtil.parseJsonBykey(obj, "flag_title"));
                bean.setBusselfid(JsonUtil.parseJsonBykey(obj, "busselfid"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setDescr(JsonUtil.parseJsonBykey(obj, "descr"));
                bean.setStop(JsonUtil.parseJsonBykey(obj, "stop"));
                realDatas.add(bean);
            }
        } else {
            realMessage = JsonUtil.parseJsonBykey(object, "message");
        }
    }

    private int nowIndex;
    private int nowPosition;
    private SimplePagerView dataView;
    /**
     * Position is the page and index the selected 1-based stop. Bus markers sit at index minus
     * each bus's stationnum, the popup shows up to two buses, and both loading overlays and the
     * refresh dialog are cleared.
     */
    private void setRealTimeData(int position, int index, String p) {
        // A parse failure is ignored. If the reply was not a JSON object, the realMessage and
        // realDatas from the previous reply are used.
        try {
            parseRealTimeData(p);
        } catch (Exception e) {
        }

        // A non-empty message from the server, or an empty result, replaces bus data. The list is
        // cleared of bus markers and the message is shown in the popup.
        if (!TextUtils.isEmpty(realMessage) || realDatas == null || realDatas.size() == 0) {
            bus_line_detail_pop_layout02.setVisibility(View.GONE);
            bus_line_detail_pop_text01.setText(realMessage);
            bus_line_detail_pop_text01.setTextColor(Color.WHITE);

            mAdapterMap.get(position).setChangeItem(null);
            mAdapterMap.get(position).setList(realDatas);
            mAdapterMap.get(position).notifyDataSetInvalidated();
        }


        int size = 0;

        if (realDatas != null && realDatas.size() > 0) {
            BusRealTimeBean bean = realDatas.get(0);

            size = realDatas.size();
            // The first two buses fill the popup's two lines. Any further buses appear only as
            // list markers.
            if (size > 1) {
                bus_line_detail_pop_layout02.setVisibility(View.VISIBLE);
                setRealText(bean, bus_line_detail_pop_text01);

                BusRealTimeBean bean1 = realDatas.get(1);
                setRealText(bean1, bus_line_detail_pop_text02);
            } else {
                bus_line_detail_pop_layout02.setVisibility(View.GONE);
                setRealText(bean, bus_line_detail_pop_text01);
            }

            // Example: selected stop 8 with a bus 3 stops away gives 5, which getView matches on
            // the row with adapter index 4. An entry whose stationnum does not parse stays 0 and
            // matches no row.
            int positions[] = new int[size];

            for (int i = 0; i < size; i++) {
                bean = realDatas.get(i);
                try {
                    if (bean.getStop().equals("1")) {
                        positions[i] = index - Integer.parseInt(bean.getStationnum());
                    } else {
                        positions[i] = index - Integer.parseInt(bean.getStationnum());
                    }
                } catch (Exception e) {
                }
            }

            // The markers and beans share the same index, which getView relies on to find the bean
            // for a marked row.
            mAdapterMap.get(position).setChangeItem(positions);
            mAdapterMap.get(position).setList(realDatas);
            mAdapterMap.get(position).notifyDataSetChanged();
        }

        // The popup opens automatically only after the user picked a stop or near_station was
        // given, and only if it is not already open.
        if (!isShow && !isFirst) {
            show();
        }

        // nowPosition keeps the 1-based stop number for the map screen.
        nowPosition = index;

        LinearLayout requestLayout = mRequestLayoutMap.get(position);
        LinearLayout failedLayout = mFailureLayoutMap.get(position);
        requestLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Renders one bus as colored HTML. Labels are white and values cyan, and the server's descr
     * text wins when present. Otherwise the bus id and arrival time are each included only when
     * non-empty, and the station name and stop count always appear.
     */
    private void setRealText(BusRealTimeBean bean, TextView view) {
        StringBuilder sb = new StringBuilder();
        if (!Util.isEmpty(bean.getDescr())) {
            sb.append(bean.getDescr());
        } else {
            if (!Util.isEmpty(bean.getBusselfid()) && Util.isEmpty(bean.getActdatetime())) {
                sb = new StringBuilder();
                sb.append("<font color='#ffffff'>").append(" 车辆 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getBusselfid()).append("</font>")
                        .append("<font color='#ffffff'>").append(" 到达 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationname()).append("</font>")
                        .append("<font color='#ffffff'>").append(" ,距离本站还有 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationnum() + "站").append("</font>");
            } else if (Util.isEmpty(bean.getBusselfid()) && !Util.isEmpty(bean.getActdatetime())) {
                sb = new StringBuilder();
                sb.append("<font color='#ffffff'>").append(" 车辆 ").append("</font>")
                        .append("<font color='#6addeb'>").append("<font color='#ffffff'>").append(" 已于 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getActdatetime()).append("</font>")
                        .append("<font color='#ffffff'>").append(" 到达 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationname()).append("</font>")
                        .append("<font color='#ffffff'>").append(" ,距离本站还有 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationnum() + "站").append("</font>");
            } else if (Util.isEmpty(bean.getBusselfid()) && Util.isEmpty(bean.getActdatetime())) {
                sb = new StringBuilder();
                sb.append("<font color='#ffffff'>").append(" 车辆 ").append("</font>")
                        .append("<font color='#ffffff'>").append(" 到达 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationname()).append("</font>")
                        .append("<font color='#ffffff'>").append(" ,距离本站还有 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationnum() + "站").append("</font>");
            } else {
                sb = new StringBuilder();
                sb.append("<font color='#ffffff'>").append(" 车辆 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getBusselfid()).append("</font>")
                        .append("<font color='#ffffff'>").append(" 已于 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getActdatetime()).append("</font>")
                        .append("<font color='#ffffff'>").append(" 到达 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationname()).append("</font>")
                        .append("<font color='#ffffff'>").append(" ,距离本站还有 ").append("</font>")
                        .append("<font color='#6addeb'>").append(bean.getStationnum() + "站").append("</font>");
            }
        }

        // Html.fromHtml turns the font tags into colored spans. A descr value is parsed as HTML
        // too.
        view.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Draws one row per stop of a direction. data and station_position are parallel arrays of live
     * buses and their 1-based stop numbers, and selectItem is the adapter index of the chosen
     * stop, or -1 for none.
     */
    private class LineAdapter extends BaseAdapter {
        private ArrayList<BusLineDetailBean> list;
        private ArrayList<BusRealTimeBean> data;
        private int selectItem = -1;
        private int[] station_position;

        public LineAdapter(ArrayList<BusLineDetailBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            if (list != null && position < list.size() && position >= 0) {
                return list.get(position);
            }
            return null;
        }

        /**
         * Rows have no stable ids, so every row reports 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectItem(final int selectItem) {
            this.selectItem = selectItem;
        }

        public void setChangeItem(int[] station_position) {
            this.station_position = station_position;
        }

        public void setList(ArrayList<BusRealTimeBean> data) {
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView.
            convertView = mLayoutInflater.inflate(R.layout.bus_line_detail_list_item, null);

            ImageView spot = (ImageView) convertView.findViewById(R.id.line_list_item_icon_spot);
            ImageView four_g = (ImageView) convertView.findViewById(R.id.line_list_item_icon_4g);
            ImageView bus = (ImageView) convertView.findViewById(R.id.line_list_item_icon_bus);

            TextView station = (TextView) convertView.findViewById(R.id.line_list_item_station);

            TextView time = (TextView) convertView.findViewById(R.id.line_list_item_time);

            BusLineDetailBean bean = list.get(position);

            station.setText(bean.getStationname());


            // The row counts as holding a bus when some marker equals its position + 1. If several
            // buses match, the one later in data wins.
            Map<Integer, BusRealTimeBean> map = new HashMap<Integer, BusRealTimeBean>();

            boolean positions[] = new boolean[list.size()];
            if (station_position != null) {
                for (int i = 0; i < station_position.length; i++) {
                    if (station_position[i] == position + 1) {
                        positions[position] = true;
                        map.put(position, data.get(i));
                    }
                }
            }

            // The selected stop always shows the location icon, even if a bus is on it. Its time
            // line shows that bus's brief only when one exists.
            if (position == selectItem) {
                BusRealTimeBean b = map.get(position);

                if (b != null) {

                    if (!Util.isEmpty(b.getBrief())) {
                        time.setText(b.getBrief());
                        time.setVisibility(View.VISIBLE);
                    } else {
                        time.setVisibility(View.GONE);
                    }
                } else {

                    time.setVisibility(View.GONE);
                }
                ThemeUtil.setImageResource(mContext, spot, R.drawable.realtimebus_icon_myloc_2x);
                four_g.setVisibility(View.GONE);
                bus.setVisibility(View.GONE);
                station.setTextColor(0xFF3BC697);
            } else {
                if (station_position != null) {
                    // A bus row shows the brief, or the arrival time as a fallback, and red text.
                    // stop "1" picks one bus icon and any other value the other. The extra icon
                    // appears only when flag_title is non-empty.
                    if (positions[position]) {
                        BusRealTimeBean b = map.get(position);
                        if (Util.isEmpty(b.getBrief())) {
                            time.setText("到站时间 " + b.getActdatetime());
                        } else {
                            time.setText(b.getBrief());
                        }

                        spot.setVisibility(View.GONE);
                        station.setTextColor(0xFFDD5858);
                        time.setVisibility(View.VISIBLE);

                        if (b.getStop().equals("1")) {
                            ThemeUtil.setImageResource(mContext, bus, R.drawable.realtimebus_icon_bus_2x);
                        } else {
                            ThemeUtil.setImageResource(mContext, bus, R.drawable.realtimebus_icon_bus);
                        }
                        if (TextUtils.isEmpty(b.getFlag_title())) {
                            four_g.setVisibility(View.GONE);
                            bus.setVisibility(View.VISIBLE);
                        } else {
                            four_g.setVisibility(View.VISIBLE);
                            bus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ThemeUtil.setImageResource(mContext, spot, R.drawable.realtimebus_icon_spot_2x);
                        four_g.setVisibility(View.GONE);
                        bus.setVisibility(View.GONE);

                        time.setVisibility(View.GONE);
                        station.setTextColor(0xff999999);
                    }
                } else {
                    ThemeUtil.setImageResource(mContext, spot, R.drawable.realtimebus_icon_spot_2x);
                    four_g.setVisibility(View.GONE);
                    bus.setVisibility(View.GONE);

                    time.setVisibility(View.GONE);
                    station.setTextColor(0xff999999);
                }
            }

            return convertView;
        }
    }

    /**
     * Removing every pending post of run stops the refresh loop, so no request starts after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer.removeCallbacks(run);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    /**
     * show and hide toggle the popup with slide animations and keep isShow in step.
     */
    private void show() {
        bus_line_detail_pop.setVisibility(View.VISIBLE);
        bus_line_detail_pop.startAnimation(anim_bottom_in);
        isShow = true;
    }

    private void hide() {
        bus_line_detail_pop.setVisibility(View.GONE);
        bus_line_detail_pop.startAnimation(anim_bottom_out);
        isShow = false;
    }

    /**
     * Switching direction restarts the 10-second loop from now, moves the pager to the page, hides
     * the popup and loads that page. removeCallbacks clears earlier posts, so only one loop runs.
     */
    @Override
    public void onPageSelect(int position) {

        if (timer != null) {
            timer.removeCallbacks(run);
        }

        nowIndex = position;
        dataView.getViewPager().setCurrentItem(nowIndex, true);

        if (isShow) {
            hide();
        }
        Message msg = new Message();
        msg.what = SET_LINE_DATA;
        msg.arg1 = position;
        handler.sendMessage(msg);

        timer.postDelayed(run, 10 * 1000);
    }

    /**
     * Holds the tab labels built by parseData, one per direction, which are also passed to the map
     * screen.
     */
    private ArrayList<String> names;

    /**
     * Every load and display step passes through this handler. Network callbacks only post
     * messages, so the UI changes happen in handleMessage.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GET_LINE_DATA:
                    getLineData();
                    break;
                case SET_TAGS:
                    setTags(msg.obj + "");
                    break;
                case SET_LINE_DATA:
                    setLineData(msg.arg1);
                    break;
                case SET_REAL_TIME_DATA:
                    setRealTimeData(msg.arg1, msg.arg2, msg.obj + "");
                    break;
                case GET_REAL_TIME_DATA:
                    // A refresh is possible only after setLineData has requested some stop,
                    // because the cur_* strings are null until then.
                    if (!TextUtils.isEmpty(cur_routeid) && !TextUtils.isEmpty(cur_segmentid) && !TextUtils.isEmpty(cur_stationseq)) {
                        getRealTimeData(cur_position, cur_index, cur_routeid, cur_segmentid, cur_stationseq);
                    }
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Starts false, so the first live requests run without mDialog. The first timer tick sets it,
     * and it stays true from then on.
     */
    private boolean showDialog;
    Handler timer = Util.getHandler(mContext);

    /**
     * Each tick shows the dialog for later requests, repeats the last live request and schedules
     * itself again 10 seconds later. The chain runs until removeCallbacks removes it.
     */
    Runnable run = new Runnable() {
        public void run() {
            showDialog = true;
            handler.sendEmptyMessage(GET_REAL_TIME_DATA);
            timer.postDelayed(this, 10 * 1000);
        }
    };
}
