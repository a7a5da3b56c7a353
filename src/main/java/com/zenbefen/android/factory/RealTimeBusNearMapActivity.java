/*
 * Lets the user pick a place on a map and hand its address and coordinates on to the next step. A
 * fixed center marker is reverse-geocoded whenever the map stops moving, and the result fills the
 * selected_* fields. Typing in the search box requests suggestions, and picking one runs a POI
 * search that draws clickable markers which fill the search_* fields. A separate list screen can
 * also return a place through onActivityResult. Every path ends in jumpPager, which either posts
 * an event and finishes or opens a station detail screen, depending on the "type" extra.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * Registers itself as the geocoder, POI and suggestion listener, so the search callbacks below
 * arrive on this instance.
 */
public class RealTimeBusNearMapActivity extends BaseSimpleActivity implements BaiduSearchUtil.GeoCoderResultListener, BaiduSearchUtil.PoiSearchResultListener, BaiduSearchUtil.SuggestionResultListener {
    private BaiduSearchUtil mBaiduSearchUtil;
    private BaiduMap mBaiduMap;
    private BaiduMapUtils mBaiduMapUtils;
    private MapView map;
    private Button map_zoomup, map_zoomdown;
    private ImageView near_map_location_btn, near_map_to_list_btn, near_map_center_mark, near_map_center_confirm_btn;
    private BitmapDescriptor location_bd;
    private EditText near_map_input;
    private ImageView near_map_input_clear_btn;
    private TextView near_map_input_search_btn;
    private ListView near_map_list;
    private SuggestionAdapter adapter;
    private LinearLayout near_map_center_text_layout;
    private TextView near_map_center_text;
    private ProgressBar near_map_center_prgressbar;

    /**
     * Filled only by getReverseGeoCodeResult from the point under the center marker; the confirm
     * button acts only when all three are non-empty.
     */
    private String selected_lat, selected_lng, selected_address;
    /**
     * Filled by a POI marker click or by a place returned from the list screen; keyword keeps the
     * last text that started a POI search and is passed to the list screen.
     */
    private String search_lat = "", search_lng = "", search_name = "", keyword = "";
    /**
     * Read from the launching bundle; jumpPager calls type.equals, so "type" must be present
     * whenever a jump can happen.
     */
    private String type, action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before setContentView so its root can be recolored from the
        // module's configured list background, with white as the default.
        View convertView = mLayoutInflater.inflate(R.layout.bus_near_map, null);
        setContentView(convertView);
        convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initViews();

        // The map helper and BaiduMap must exist before setListeners, which attaches every map
        // callback to mBaiduMap.
        mBaiduMapUtils = BaiduMapUtils.getInstance(map);
        mBaiduMap = mBaiduMapUtils.getBaiduMap();
        location_bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);

        // All three engines report back to this activity through the listener methods near the end
        // of the class.
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
        mBaiduSearchUtil.initSuggestionSearchEngine(this);
        mBaiduSearchUtil.initPoiSearchEngine(this);
        mBaiduSearchUtil.initGeoCoderEngine(this);

        actionBar.setTitle("地图选位置");

        adapter = new SuggestionAdapter();
        near_map_list.setAdapter(adapter);
        setListeners();
        // The extras are read only after the listeners are set; they are used only later, when
        // jumpPager runs.
        type = bundle.getString("type");
        action = bundle.getString("action");

    }

    private void initViews() {
        map = (MapView) findViewById(R.id.map);
        map_zoomup = (Button) findViewById(R.id.map_zoomup);
        map_zoomdown = (Button) findViewById(R.id.map_zoomdown);
        near_map_location_btn = (ImageView) findViewById(R.id.near_map_location_btn);
        near_map_to_list_btn = (ImageView) findViewById(R.id.near_map_to_list_btn);
        near_map_center_mark = (ImageView) findViewById(R.id.near_map_center_mark);
        near_map_center_text_layout = (LinearLayout) findViewById(R.id.near_map_center_text_layout);
        near_map_center_text = (TextView) findViewById(R.id.near_map_center_text);
        near_map_center_prgressbar = (ProgressBar) findViewById(R.id.near_map_center_prgressbar);
        near_map_center_confirm_btn = (ImageView) findViewById(R.id.near_map_center_confirm_btn);
        near_map_input = (EditText) findViewById(R.id.near_map_input);
        near_map_input_clear_btn = (ImageView) findViewById(R.id.near_map_input_clear_btn);
        near_map_input_search_btn = (TextView) findViewById(R.id.near_map_input_search_btn);
        near_map_list = (ListView) findViewById(R.id.near_map_list);

    }

    private void setListeners() {
        // Dragging shows the progress bar and hides the confirm button until the reverse-geocode
        // result for the new center arrives.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                near_map_center_prgressbar.setVisibility(View.VISIBLE);
                near_map_center_confirm_btn.setVisibility(View.GONE);
            }

            // Uses the x and y fields set in onWindowFocusChanged; they stay 0 until that method
            // first runs.
            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                // Reverse-geocode the point under the center marker
                LatLng ll = mBaiduMap.getProjection().fromScreenLocation(new Point(x, y));
                mBaiduSearchUtil.getGeoInfoSearchResult(ll);
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }
        });

        // Once the map has loaded, it hides the SDK's built-in zoom controls, centers on the
        // configured city and starts the first reverse geocode.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                int count = map.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = map.getChildAt(i);
                    if (child instanceof ZoomControls) {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
                // The configured values are strings; the defaults are used when the keys are
                // absent, and Double.valueOf throws if a configured value is not numeric.
                double latitude = Double.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "city_latitude", "32.064792"));
                double longitude = Double.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "city_longitude", "118.802962"));

                // Zooms to two levels below the maximum; with a maximum of 21, the map shows level
                // 19.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 2f));
                LatLng ll = new LatLng(latitude, longitude);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));

                // Geocodes the configured point directly rather than waiting for the camera
                // animation to finish.
                mBaiduSearchUtil.getGeoInfoSearchResult(ll);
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

        // Restores the center marker and its text, which a POI search or list result hides, and
        // then moves to the device location.
        near_map_location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                near_map_center_mark.setVisibility(View.VISIBLE);
                near_map_center_text_layout.setVisibility(View.VISIBLE);
                location();
            }
        });

        near_map_center_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a reverse geocode has succeeded at least once.
                if (!TextUtils.isEmpty(selected_lat) && !TextUtils.isEmpty(selected_lng) && !TextUtils.isEmpty(selected_address)) {
                    jumpPager(selected_address, selected_lat, selected_lng);
                }
            }
        });

        near_map_input_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                near_map_input.setText("");
            }
        });

        near_map_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box only hides the list; any other text requests suggestions within
                // Variable.CITY_NAME, and each keystroke sends a new request.
                if (s.length() <= 0) {
                    near_map_list.setVisibility(View.GONE);
                } else {
                    mBaiduSearchUtil.getSuggestSearchResult(s.toString(), Variable.CITY_NAME);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        near_map_input_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword is ignored. Otherwise the box and suggestion list are cleared,
                // so clearing the text does not trigger another suggestion request.
                keyword = near_map_input.getText().toString();
                if (keyword.length() > 0) {
                    Util.hideSoftInput(v);
                    mBaiduSearchUtil.getPoiSearchResult(keyword, Variable.CITY_NAME);
                    near_map_input.setText("");
                    adapter.clear();
                    near_map_list.setVisibility(View.GONE);
                }

            }
        });

        near_map_to_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", keyword);
                // Request code 111 is the value onActivityResult checks for; the current keyword
                // is passed as "name".
                Go2Util.startDetailActivityForResult(mContext, sign, "RealTimeBusNearList", null, bundle, 111);
            }
        });

        near_map_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    Util.hideSoftInput(near_map_list);
                    // The adapter holds strings, so toString returns the suggestion text itself,
                    // which becomes the POI search keyword.
                    keyword = adapter.getItem(position).toString();
                    mBaiduSearchUtil.getPoiSearchResult(keyword, Variable.CITY_NAME);
                    near_map_input.setText("");
                    adapter.clear();
                    near_map_list.setVisibility(View.GONE);
                }
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers with z-index 101 get a popup. Every marker click is consumed
                // because true is returned. After a successful POI search, getPoiResult replaces
                // this listener with the overlay.
                if (marker.getZIndex() == 101) {
                    Point p = mBaiduMap.getProjection().toScreenLocation(marker.getPosition());
                    // Moving the anchor 10 screen pixels up puts the popup just above the marker:
                    // a marker at (300, 400) gets its window at (300, 390).
                    p.y -= 10;
                    final LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                    View mPopView = mLayoutInflater.inflate(R.layout.bus_map_pop, null);
                    TextView mPopViewText = (TextView) mPopView.findViewById(R.id.pop_item_name);
                    mPopViewText.setText(marker.getTitle());
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(mPopView);
                    mBaiduMapUtils.showInfoWindow(bd, llInfo, new InfoWindow.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick() {
                            // Passes search_name together with the selected_* coordinates from the
                            // last reverse geocode.
                            jumpPager(search_name, selected_lat, selected_lng);
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted as long as data is present; the extras "address", "lat" and
        // "lng" are expected.
        if (requestCode == 111 && data != null) {
            near_map_center_mark.setVisibility(View.GONE);
            near_map_center_text_layout.setVisibility(View.GONE);
            // Removes earlier overlays and hides the center marker, so only the returned place is
            // shown.
            mBaiduMap.clear();
            final LatLng llInfo;
            search_name = data.getStringExtra("address");
            search_lat = data.getStringExtra("lat");
            search_lng = data.getStringExtra("lng");
            // The lat and lng extras must be numeric strings; Double.parseDouble throws on null or
            // other text.
            LatLng ll = new LatLng(Double.parseDouble(search_lat), Double.parseDouble(search_lng));
            OverlayOptions ovp = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.realtimebus_marka));
            mBaiduMap.addOverlay(ovp);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
            // Here the popup sits 20 pixels above the marker, twice the offset used for search
            // markers.
            p.y -= 20;
            llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
            View mPopView = mLayoutInflater.inflate(R.layout.bus_map_pop, null);
            TextView mPopViewText = (TextView) mPopView.findViewById(R.id.pop_item_name);
            mPopViewText.setText(search_name);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(mPopView);
            mBaiduMapUtils.showInfoWindow(bd, llInfo, new InfoWindow.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick() {
                    // The coordinates passed are those of the shifted popup anchor, not the
                    // marker's exact position.
                    jumpPager(search_name, llInfo.latitude + "", llInfo.longitude + "");
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void location() {
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {

            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // Reads the coordinates from Variable.LAT and Variable.LNG instead of the location
                // argument, then centers on them and adds the location icon. A failed fix leaves
                // the map unchanged.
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

    /**
     * The pixel of the center marker's middle relative to the map view, projected to LatLng when a
     * drag ends.
     */
    private int x, y;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The marker's center is converted to pixels relative to the map view, which is what the
        // map projection expects.
        int[] location = new int[2];
        int[] mapLocation = new int[2];
        near_map_center_mark.getLocationInWindow(location);
        map.getLocationInWindow(mapLocation);
        // Example: the marker at window (500, 900) with size 40×60 and the map at (0, 200) gives x
        // = 500 − 0 + 20 = 520 and y = 900 − 200 + 30 = 730.
        x = location[0] - mapLocation[0] + near_map_center_mark.getWidth() / 2;
        y = location[1] - mapLocation[1] + near_map_center_mark.getHeight() / 2;

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        // The MapView must receive the activity's pause, resume and destroy calls for the map to
        // track the lifecycle.
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first; then the location bitmap is recycled and the search engines
        // are released.
        map.onDestroy();
        map = null;
        if (location_bd != null) {
            location_bd.recycle();
        }

        if (mBaiduSearchUtil != null) {
            mBaiduSearchUtil.onDestory();
        }

        super.onDestroy();
    }

    /**
     * Holds the suggestion keys shown under the search box; getSuggestionResult refills it, and a
     * search or pick clears it.
     */
    private class SuggestionAdapter extends BaseAdapter {
        private ArrayList<String> list = new ArrayList<String>();

        public SuggestionAdapter() {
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

        /**
         * Each add notifies the list, so a batch of suggestions redraws once per item.
         */
        public void add(String item) {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(item);
            notifyDataSetChanged();
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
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

            // Uses the ViewHolder cached in the row's tag when a recycled row is passed in, so
            // findViewById runs only for new rows.
            holder.name.setText((CharSequence) list.get(position));
            return convertView;
        }

    }

    static class ViewHolder {
        TextView name;
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void getSuggestionResult(SuggestionResult res) {
        // A null result or null suggestion list leaves the current list unchanged; entries with a
        // null key are skipped.
        if (res != null && res.getAllSuggestions() != null) {
            // Each result replaces the suggestions the adapter held before.
            adapter.clear();
            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                if (info.key != null) {
                    adapter.add(info.key);
                }
            }
            near_map_list.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getPoiDetailResult(PoiDetailResult res) {

    }

    @Override
    public void getPoiResult(PoiResult res) {
        // A not-found or null result is ignored silently. Success draws the POIs, and an ambiguous
        // keyword instead shows a toast naming the suggested cities.
        if (res != null && res.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (res.error == SearchResult.ERRORNO.NO_ERROR) {
                near_map_center_mark.setVisibility(View.GONE);
                near_map_center_text_layout.setVisibility(View.GONE);
                mBaiduMap.clear();
                PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                // From this point, marker clicks go to MyPoiOverlay, so the z-index 101 handler in
                // setListeners no longer runs.
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(res);
                overlay.addToMap();
                // Adjusts the camera so that every returned POI fits on screen.
                overlay.zoomToSpan();

            } else if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                // The text is the prefix, then each city followed by a comma, then the suffix;
                // cities A and B give prefix + "A,B," + suffix.
                String strInfo = "在";
                for (CityInfo cityInfo : res.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                showToast(strInfo, CustomToast.DEFAULT);
            }

        }

    }

    @Override
    public void getPoiIndoorResult(PoiIndoorResult res) {

    }

    @Override
    public void getGeoCodeResult(GeoCodeResult res) {

    }

    @Override
    public void getReverseGeoCodeResult(ReverseGeoCodeResult res) {
        // On success, it shows the confirm button and the address and stores the coordinates as
        // strings. On failure, the progress bar stays visible and the confirm button stays hidden.
        if (res != null && res.error == SearchResult.ERRORNO.NO_ERROR) {
            near_map_center_prgressbar.setVisibility(View.GONE);
            near_map_center_confirm_btn.setVisibility(View.VISIBLE);
            selected_address = res.getAddress();
            near_map_center_text.setText(selected_address);

            // The stored coordinates come from the geocoder's result location, not from the
            // projected screen point.
            selected_lat = res.getLocation().latitude + "";
            selected_lng = res.getLocation().longitude + "";
        } else {
            showToast("抱歉，未能找到结果", CustomToast.DEFAULT);
        }
    }

    /**
     * Draws a POI search result and turns a tap on one of its markers into a popup that can lead
     * on to jumpPager.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * The index refers to the stored PoiResult's getAllPoi list. The search_* fields are
         * overwritten before the popup opens, and the popup shows the name 10 pixels above the
         * POI.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            search_name = poi.name;
            search_lat = poi.location.latitude + "";
            search_lng = poi.location.longitude + "";
            final LatLng llInfo;
            LatLng ll = poi.location;
            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
            p.y -= 10;
            llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
            View mPopView = mLayoutInflater.inflate(R.layout.bus_map_pop, null);
            TextView mPopViewText = (TextView) mPopView.findViewById(R.id.pop_item_name);
            mPopViewText.setText(poi.name);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(mPopView);
            mBaiduMapUtils.showInfoWindow(bd, llInfo, new InfoWindow.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick() {
                    // As in onActivityResult, the shifted popup coordinates are passed rather than
                    // those of the POI itself.
                    jumpPager(search_name, llInfo.latitude + "", llInfo.longitude + "");
                }
            });
            return true;
        }
    }

    /**
     * All three values are passed as strings under "address", "lat" and "lng", the same keys
     * onActivityResult reads.
     */
    private void jumpPager(final String address_name, final String latitude, final String longitude) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address_name);
        bundle.putString("lat", latitude);
        bundle.putString("lng", longitude);
        // For "line", the place is posted as an event under sign and action, and this screen
        // closes. Any other type opens the station detail screen and leaves this one on the back
        // stack.
        if (type.equals("line")) {
            EventUtil.getInstance().post(sign, action, bundle);
            finish();
        } else {
            Go2Util.startDetailActivity(mContext, sign, "RealTimeBusNearStation", null, bundle);
        }
    }

}
