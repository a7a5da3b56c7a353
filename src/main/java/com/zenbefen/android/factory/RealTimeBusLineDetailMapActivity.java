/*
 * Displays one bus route on a Baidu map with a tab for each direction, marks the stations, and
 * recolors them from a real-time station query. onCreate reads the route extras. Once the map has
 * loaded, setTags builds the tab bar and later selects the starting tab. onPageSelect then calls
 * setTransitRoute, which parses the line JSON, draws markers and a line, centers on a station and
 * requests its real-time data. The response reaches setRealData, which changes marker icons by
 * list index and pops a label over the chosen station. The favorite flag is read from the fdb
 * store in onResume and toggled from the action bar menu.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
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
import com.zenbefen.android.factory.util.RealTimeOverlayLine;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealTimeBusLineDetailMapActivity extends BaseSimpleActivity implements OnPageSelectListener, CompColumnBarBase.IColumnBarItem {

    private BaiduMapUtils mBaiduMapUtils;
    private BaiduMap mBaiduMap;
    private BaiduSearchUtil mBaiduSearchUtil;
    private CompColumnBarBase columnBar;
    private ArrayList<String> tags;
    private BitmapDescriptor spot_bd;
    private BitmapDescriptor bus_bd;
    private BitmapDescriptor my_bd;
    private String name;
    private String segmentid;
    private String routeId;
    /**
     * 1-based station position on the current direction. setTransitRoute centers on index
     * nowPosition - 1, and setRealData rewrites it to index + 1 after each successful lookup.
     */
    private int nowPosition;
    /**
     * Selected direction tab. The left footer button uses it to switch between tabs 0 and 1.
     */
    private int nowIndex;
    /**
     * Raw JSON for every direction. It is parsed again on each tab switch rather than once.
     */
    private String data;
    /**
     * One station list per direction, indexed like the tabs.
     */
    private List<ArrayList<BusLineDetailBean>> items;
    /**
     * Stations of the direction now drawn. The request callback in getRealTimeData compares this
     * reference to detect a redraw.
     */
    private ArrayList<BusLineDetailBean> list;
    private MapView bmapView;
    private Button map_zoomup;
    private Button map_zoomdown;
    private RelativeLayout tablayout_rl;
    private ImageView bus_line_map_location_btn;
    private ImageView bus_line_map_footer_left;
    private ImageView bus_line_map_footer_center;
    private ImageView bus_line_map_footer_right;
    private Dialog dialog;
    /**
     * Non-empty when the server sent a message instead of a result array.
     */
    private String realMessage;
    private ArrayList<BusRealTimeBean> realDatas;
    /**
     * Index of the station last requested, reused by the refresh button in the right footer.
     */
    private int curIndex;
    private ImageView favorImageView;
    /**
     * Mirrors whether a BusFavorRouteBean row exists for routeId. onResume sets it and onMenuClick
     * toggles it.
     */
    private boolean favored;
    private final int MENU_FAVER = 2;
    private String starttime = "";
    /**
     * Parallel to list: markers.get(i) is station i. Both are rebuilt together in setTransitRoute,
     * and setRealData relies on them having the same size.
     */
    private List<Marker> markers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View convertView = mLayoutInflater.inflate(R.layout.bus_line_detail_map, null);
        setContentView(convertView);
        convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/listBackground", "#ffffff"));
        initViews();
        // Must come after initViews, because bmapView is only looked up there.
        mBaiduMapUtils = BaiduMapUtils.getInstance(bmapView);
        mBaiduMap = mBaiduMapUtils.getBaiduMap();
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
        mBaiduSearchUtil.setMapUtilToSearch(mBaiduMapUtils);
        mBaiduSearchUtil.initRoutePlan(true, null);
        spot_bd = BitmapDescriptorFactory.fromResource(R.drawable.realtimebus_map_mark_spot_2x);
        my_bd = BitmapDescriptorFactory.fromResource(R.drawable.realtimebus_map_mark_myloc_2x);
        bus_bd = BitmapDescriptorFactory.fromResource(R.drawable.realtimebus_map_mark_bus_2x);
        // These extras are read before setListeners, so the map-loaded callback finds tags and
        // nowIndex already set.
        name = bundle.getString("stationname");
        segmentid = bundle.getString("segmentid");
        routeId = bundle.getString("routeid");
        nowPosition = bundle.getInt("nowposition", 0);
        nowIndex = bundle.getInt("nowindex", 0);
        tags = bundle.getStringArrayList("tags");
        data = bundle.getString("linedata");
        starttime = bundle.getString("starttime");

        // 设置标题
        if (!TextUtils.isEmpty(name)) {
            actionBar.setTitle(name);
        }

        setListeners();

    }

    /**
     * The column bar comes from CompUtil and is placed inside tablayout_rl. Its page selections
     * call back into onPageSelect, which is the only path that draws a route.
     */
    private void initViews() {
        bmapView = (MapView) findViewById(R.id.bmapView);
        map_zoomup = (Button) findViewById(R.id.map_zoomup);
        map_zoomdown = (Button) findViewById(R.id.map_zoomdown);
        tablayout_rl = (RelativeLayout) findViewById(R.id.tablayout_rl);
        columnBar = CompUtil.getColumnBar(mContext, module_data);
        columnBar.setPageSelectListener(this);
        tablayout_rl.addView(columnBar);
        bus_line_map_location_btn = (ImageView) findViewById(R.id.bus_line_map_location_btn);
        bus_line_map_footer_left = (ImageView) findViewById(R.id.bus_line_map_footer_left);
        bus_line_map_footer_center = (ImageView) findViewById(R.id.bus_line_map_footer_center);
        bus_line_map_footer_right = (ImageView) findViewById(R.id.bus_line_map_footer_right);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The icon set here is replaced in onResume once the stored favorite state is known.
        favorImageView = (ImageView) actionBar.addMenu(MENU_FAVER, R.drawable.nav_favor_2x);
    }

    @Override
    protected void left2Right() {
    }

    // Escapes single quotes for use inside a quoted SQL literal; null stays null
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Id -2 closes the screen.
        switch (mid) {
            case -2:
                finish();
                break;
            case MENU_FAVER:
                // The icon and flag change only after the database call returns. If it throws,
                // favored keeps its old value and only the failure toast appears. Removing deletes
                // every row with this routeId; adding saves one new row.
                if (favored) {
                    try {
                        fdb.deleteByWhere(BusFavorRouteBean.class, "routeid='"
                                + escapeSql(routeId) + "'");
                        ThemeUtil.setImageResource(mContext, favorImageView,
                                R.drawable.nav_favor_2x);
                        favored = false;
                        showToast(R.string.remove_favor_success,
                                102);
                    } catch (Exception e) {
                        showToast(R.string.remove_favor_fail,
                                101);
                    }
                } else {
                    try {
                        BusFavorRouteBean b = new BusFavorRouteBean();
                        b.setSegmentid(segmentid);
                        b.setRouteid(routeId);
                        b.setSegmentname(name);
                        b.setBrief(starttime);
                        fdb.save(b);
                        ThemeUtil.setImageResource(mContext, favorImageView,
                                R.drawable.nav_favor_active_2x);
                        favored = true;
                        showToast(R.string.add_favor_success,
                                102);
                    } catch (Exception e) {
                        showToast(R.string.add_favor_fail,
                                101);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setListeners() {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The map's own zoom controls are hidden because the zoomup/zoomdown buttons drive
                // zoom.
                int count = bmapView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = bmapView.getChildAt(i);
                    if (child instanceof ZoomControls) {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
                // Tabs, and with them the first route drawing, are created only after the map
                // reports it has loaded.
                setTags();
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // setTransitRoute gives each marker its station's list index as z-index, so this
                // recovers the station. getRealData ignores an index past the end of the list.
                // Returning true consumes the click.
                int index = marker.getZIndex();
                getRealData(index);
                return true;
            }
        });

        map_zoomup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBaiduMapUtils.mapZoomIn();
            }
        });
        map_zoomdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMapUtils.mapZoomOut();
            }
        });
        bus_line_map_location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMapUtils.getLocation(null);
            }
        });
        bus_line_map_footer_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only between tabs 0 and 1. For example, nowIndex 0 selects 1, while
                // nowIndex 1 or 2 selects 0.
                if (nowIndex == 0) {
                    columnBar.setCurrentIndex(1);
                } else {
                    columnBar.setCurrentIndex(0);
                }
            }
        });
        bus_line_map_footer_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bus_line_map_footer_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. A visible progress dialog is dismissed; otherwise one is
                // shown and the current station is requested again. Both response callbacks
                // dismiss the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog = ProgressDialog.show(mContext, "正在获取实时信息", "请您稍候");
                    dialog.setCanceledOnTouchOutside(true);
                    getRealData(curIndex);
                }
            }
        });
    }

    private void setTags() {
        // With no tags no tab bar is shown, and so no route is ever drawn, since drawing happens
        // only from onPageSelect.
        if (tags == null || tags.size() == 0) {
            return;
        }
        int size = tags.size();
        // The direction switch button only makes sense when there are at least two directions.
        if (size > 1) {
            bus_line_map_footer_left.setVisibility(View.VISIBLE);
        } else {
            bus_line_map_footer_left.setVisibility(View.INVISIBLE);
        }
        ArrayList<TabData> tag = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each tab uses its tag string as both of TabData's values.
            tag.add(new TabData(tags.get(i), tags.get(i)));
        }
        columnBar.setTagsList(tag).showColunmBar();
        // The starting direction is selected 300 ms after the bar is shown rather than at once.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                columnBar.setCurrentIndex(nowIndex);
            }
        }, 300);
    }

    /**
     * Expects an array of direction objects, each holding a "list" of stations. "gps" and "bgps"
     * are "longitude,latitude" strings, so "120.30,31.57" gives longitude 120.30 and latitude
     * 31.57. A value without a comma throws an index error, which the caller catches.
     */
    private List<ArrayList<BusLineDetailBean>> parseLineData(String data) throws Exception {
        List<ArrayList<BusLineDetailBean>> list = new ArrayList<>();
        JSONArray array = new JSONArray(data);
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject object = array.getJSONObject(i);
            JSONArray arr = object.getJSONArray("list");
            int l = arr.length();
            ArrayList<BusLineDetailBean> beans = new ArrayList<>();
            for (int j = 0; j < l; j++) {
                JSONObject obj = arr.getJSONObject(j);
                BusLineDetailBean bean = new BusLineDetailBean();
                bean.setRouteid(JsonUtil.parseJsonBykey(obj, "routeid"));
                bean.setSegmentid(JsonUtil.parseJsonBykey(obj, "segmentid"));
                bean.setStationid(JsonUtil.parseJsonBykey(obj, "stationid"));
                bean.setStationseq(JsonUtil.parseJsonBykey(obj, "stationseq"));
                bean.setStationname(JsonUtil.parseJsonBykey(obj, "stationname"));
                String gps = JsonUtil.parseJsonBykey(obj, "gps");
                String[] ss = gps.split(",");
                bean.setLongitude(ss[0]);
                bean.setLatitude(ss[1]);
                String bgps = JsonUtil.parseJsonBykey(obj, "bgps");
                String[] ss2 = bgps.split(",");
                bean.setBlatitude(ss2[1]);
                bean.setBlongitude(ss2[0]);
                beans.add(bean);
            }
            list.add(beans);
        }
        return list;
    }

    /**
     * position must be below items.size(). If parsing fails, items keeps its previous value, which
     * is null on first use, and then nothing is drawn.
     */
    private void setTransitRoute(int position) {
        try {
            items = parseLineData(data);
        } catch (Exception e) {
            Log.d("wuxi", "BusLineDetailMapActivity setTransitRoute e = "
                    + e);
        }
        if (items != null && items.size() > 0) {
            list = items.get(position);
            // All overlays and markers are cleared together so that markers stays index-aligned
            // with the new list.
            mBaiduMap.clear();
            markers.clear();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                BusLineDetailBean bean = list.get(i);
                LatLng ll = new LatLng(Double.parseDouble(bean
                        .getBlatitude()), Double.parseDouble(bean
                        .getBlongitude()));
                // Marker positions use the bgps coordinates, and zIndex(i) stores the station
                // index that the click listener reads back.
                OverlayOptions oo = new MarkerOptions().position(ll)
                        .icon(spot_bd).title(bean.getStationname()).zIndex(i);
                markers.add((Marker) mBaiduMap.addOverlay(oo));
            }

            RealTimeOverlayLine overlay = new RealTimeOverlayLine(mBaiduMap,
                    list);
            overlay.addToMap();
            overlay.zoomToSpan();
            // nowPosition is 1-based and must be at least 1 here. A value beyond the list is
            // clamped to the last station: with 10 stations and nowPosition 12, 11 >= 10, so index
            // 9 is centered and queried. nowPosition persists across tab switches, so the new
            // direction centers on the same position number.
            if (nowPosition - 1 >= list.size()) {
                LatLng ll = new LatLng(Double.parseDouble(list.get(list
                        .size() - 1).getBlatitude()), Double
                        .parseDouble(list.get(list.size() - 1)
                                .getBlongitude()));
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                getRealData(list.size() - 1);
            } else {
                LatLng ll = new LatLng(Double.parseDouble(list.get(
                        nowPosition - 1).getBlatitude()), Double
                        .parseDouble(list.get(nowPosition - 1)
                                .getBlongitude()));
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                getRealData(nowPosition - 1);
            }

        }
    }

    /**
     * Null lists and too-large indexes are ignored. curIndex is recorded only when a request is
     * actually made.
     */
    private void getRealData(int index) {
        if (list != null && index < list.size()) {
            curIndex = index;
            BusLineDetailBean bean = list.get(index);
            getRealTimeData(index, bean.getRouteid(), bean.getSegmentid(),
                    bean.getStationseq());
        }

    }

    private void getRealTimeData(final int index, String routeid,
                                 String segmentid, String stationseq) {
        // Route, segment and station sequence are appended unencoded to the configured
        // station_info_common URL.
        String url = ConfigureUtils.getUrl(api_data,
                "station_info_common")
                + "&routeid="
                + routeid
                + "&segmentid="
                + segmentid
                + "&stationseq=" + stationseq;
        Log.d("app_factory", "url = " + url);
        // Captures the list in use when the request is sent, for the identity check in the success
        // callback.
        final ArrayList<BusLineDetailBean> requestList = list;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A response arriving after the activity started finishing, or after the route was
                // redrawn for another direction, is dropped so that no markers are touched.
                if (!isFinishing() && requestList == list) {
                    setRealData(index, response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Errors are reported only while a connection is available. Offline failures just
                // close the dialog.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection,
                            100);
                }
            }
        });
    }

    /**
     * Both fields are reset once the JSON object is built, so old results do not leak into this
     * one. A non-empty "message" means the "result" array is not read at all.
     */
    private void parseRealTimeData(String data) throws Exception {
        JSONObject object = new JSONObject(data);
        realMessage = "";
        realDatas = new ArrayList<>();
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
                realDatas.add(bean);
            }
        } else {
            realMessage = JsonUtil.parseJsonBykey(object, "message");
        }
    }

    /**
     * If the response is not a JSON object, the parse throws before the reset, and the fields left
     * from the previous response are applied below.
     */
    private void setRealData(int index, String datas) {
        try {
            parseRealTimeData(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a server message only the chosen station is highlighted. No buses and no popup are
        // shown.
        if (!TextUtils.isEmpty(realMessage)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Marker marker = markers.get(i);
                if (i == index) {
                    marker.setIcon(my_bd);
                } else {
                    marker.setIcon(spot_bd);
                }
            }
        }
        if (realDatas != null && realDatas.size() > 0) {
            int len = realDatas.size();
            int[] positions = new int[len];
            // stationnum is read as how many stations a bus is from the chosen one. With index 7
            // (position 8) and stationnum "3", the bus lands on position 5, and flags[4] is set
            // because i + 1 == 5. Results giving a position below 1 or above the list size match
            // no marker.
            int position = index + 1;

            for (int i = 0; i < len; i++) {
                BusRealTimeBean bean = realDatas.get(i);
                positions[i] = position
                        - Integer.parseInt(bean.getStationnum());
            }
            int size = list.size();
            boolean[] flags = new boolean[size];
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < len; j++) {
                    if (positions[j] == i + 1) {
                        flags[i] = true;
                    }
                }
            }

            for (int i = 0; i < size; i++) {
                Marker marker = markers.get(i);
                // The chosen station's icon takes priority over a bus icon at the same index.
                if (i == index) {
                    marker.setIcon(my_bd);
                } else if (flags[i]) {
                    marker.setIcon(bus_bd);
                } else {
                    marker.setIcon(spot_bd);
                }

            }
            // Stored so that switching tabs centers on the same position number.
            nowPosition = index + 1;
            Point p = mBaiduMap.getProjection().toScreenLocation(
                    markers.get(index).getPosition());
            // The popup anchor is moved 20 screen pixels above the marker, then converted back to
            // map coordinates.
            p.y -= 20;
            LatLng llInfo = mBaiduMap.getProjection()
                    .fromScreenLocation(p);
            View mPopView = mLayoutInflater.inflate(R.layout.bus_line_map_pop, null);
            TextView mPopViewText = (TextView) mPopView.findViewById(R.id.bus_line_map_pop_text);
            mPopViewText.setText(markers.get(index).getTitle());
            mBaiduMapUtils.showInfoWindow(mPopView,
                    llInfo, null);
        }
    }

    @Override
    public void onPause() {
        mBaiduMapUtils.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Favorite state is re-read on every resume, so changes made on other screens show here.
        mBaiduMapUtils.onResume();
        super.onResume();
        if (!TextUtils.isEmpty(routeId)) {
            List<BusFavorRouteBean> list = fdb.findAllByWhere(
                    BusFavorRouteBean.class, "routeid='" + escapeSql(routeId) + "'");
            if (list.size() > 0) {
                ThemeUtil.setImageResource(mContext, favorImageView,
                        R.drawable.nav_favor_active_2x);
                favored = true;
            } else {
                ThemeUtil.setImageResource(mContext, favorImageView,
                        R.drawable.nav_favor_2x);
                favored = false;
            }
            // A history row is added once per station name. It is looked up by name, so a second
            // route with the same name adds no row. Nothing is recorded when routeId is empty.
            List<BusHistoryRouteBean> history = fdb.findAllByWhere(
                    BusHistoryRouteBean.class, "line='" + escapeSql(name) + "'");
            if (history.size() == 0) {
                BusHistoryRouteBean bean = new BusHistoryRouteBean();
                bean.setLine(name);
                bean.setRouteid(routeId);
                fdb.save(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map and route-search helpers taken in onCreate.
        mBaiduMapUtils.onDestroy();
        mBaiduSearchUtil.onDestory();
        super.onDestroy();
    }

    @Override
    public void onPageSelect(int position) {
        // Records the direction for the footer toggle, then redraws that direction's stations.
        nowIndex = position;
        setTransitRoute(position);
    }

    @Override
    public View getItemView(int position, TabData bean) {
        return null;
    }
}
