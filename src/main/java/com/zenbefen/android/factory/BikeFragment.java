/*
 * Shows bike-station data in two forms: a tabbed list and a map of station markers, with a flip
 * animation switching between them. getContentView builds both views and a floating toggle button.
 * onStart posts loadTab, which builds tabs from configuration and then requests markers around the
 * map center. Each list page loads through onLoadMore, which picks an endpoint from the tab tag,
 * shows a cached first page, then applies the network response. Finished map drags update the
 * static BIKE_LAT/BIKE_LNG and reload markers, with canLoadMap blocking a second request while one
 * is pending; tapping a marker opens an info window, and a broadcast receiver hides the map while
 * the sliding menu is open.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.animation.RotateAnimation;
import com.zenbefen.android.factory.util.BaiduMapUtils;
import com.zenbefen.android.factory.util.BikeJsonUtil;
import com.zenbefen.android.factory.util.BikeUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewstyle.BikeDataList;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class BikeFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Center used for marker requests. It starts from Variable's location and is overwritten
     * whenever a map drag is accepted; being static, it is shared by every instance.
     */
    public static String BIKE_LAT = Variable.LAT, BIKE_LNG = Variable.LNG;

    /**
     * Time of the last accepted drag finish; isFastDragMap reads it and resets it to 0.
     */
    private static long lastClickTime = 0;
    private LinearLayout mBikeListMapLayout;
    private BaseDataList dataView;
    /**
     * Set in the finally block of each list response; while it is false, onStart schedules loadTab
     * again.
     */
    private boolean dataIsInView = false;
    private View bikeMapView;
    private TextView mapModleView;
    private BaiduMapUtils mBaiduMapUtils;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Button mapZoomDown, mapZoomUp;
    private ImageView mLocationBtn;
    /**
     * Stations last passed to addMapMarker; setMarkerOnClick does nothing while this is null or
     * empty.
     */
    private List<BikeBean> mCurrentTagBikeBeanList = null;
    /**
     * Set false when a marker request starts and true again on error or on a non-null parsed
     * result, so drags that finish in between clear the map without requesting markers.
     */
    private boolean canLoadMap = true;
    /**
     * True while the list is showing; goBack only hands back to the base class in that state.
     */
    private boolean isCanScrollToRight = true;
    /**
     * Lets the flip to the map request the device location only the first time.
     */
    private boolean isFirstLoaction = true;
    private boolean mapShouldFirst = false;
    /**
     * Adapter of each tab, keyed by dataView's current position and filled in onLoadMore.
     */
    private SparseArray<DataListAdapter> road_list_map = new SparseArray<DataListAdapter>();
    private String url = "";

    @Override
    public void goBack() {
        // Back leaves the fragment only when the data view reports no left view and the list is
        // showing; otherwise the press is consumed with no effect.
        if (dataView.isNonLeftView() && isCanScrollToRight)
            super.goBack();
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void left2Right() {

    }

    /**
     * Builds a vertical container holding the list at index 0 and the hidden map at index 1,
     * overlays the toggle button, wires the listeners, and then applies the map-first setting.
     */
    @SuppressLint({"InlinedApi", "InflateParams"})
    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground", "#ffffff"));

        mBikeListMapLayout = new LinearLayout(mContext);
        mBikeListMapLayout.setOrientation(LinearLayout.VERTICAL);
        mBikeListMapLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Index 0 keeps the list/map container below the toggle button, which is added at index 1.
        mContentView.addView(mBikeListMapLayout, 0);

        //判断是否打开gps,没打开提示打开GPS
        Util.openGPSSettings(mContext);

        initBaseViews(mContentView);

        dataView = new BikeDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.getTagLayout().setShowType(1);
        dataView.setDataLoadListener(this);
        mBikeListMapLayout.addView(dataView.getView(), 0);

        bikeMapView = inflater.inflate(R.layout.bike_map_style, null);
        mMapView = (MapView) bikeMapView.findViewById(R.id.bike_map_main);
        mBaiduMapUtils = new BaiduMapUtils(mMapView);
        mBaiduMap = mBaiduMapUtils.getBaiduMap();
        mBaiduMapUtils.setMapViewFocus(false);
        mapZoomDown = (Button) bikeMapView.findViewById(R.id.map_zoomdown);
        mapZoomUp = (Button) bikeMapView.findViewById(R.id.map_zoomup);
        mLocationBtn = (ImageView) bikeMapView.findViewById(R.id.map_location_btn);
        // The map starts hidden, so the list is shown first unless mapShouldFirst turns out true.
        bikeMapView.setVisibility(View.GONE);
        mBikeListMapLayout.addView(bikeMapView, 1);

        mapModleView = Util.getNewTextView(mContext);
        mapModleView.setVisibility(View.GONE);
        ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_map_selector);
        // Toggle is 44 by 34 dip, pinned to the bottom-right corner and raised 48 dip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(34));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = Util.toDip(48);
        mContentView.addView(mapModleView, 1, params);

        // A freshly built view has shown no data yet, so the next onStart will load the tabs.
        dataIsInView = false;

        setListener();

        // Defaults to "0", so the list comes first unless the module attribute converts to true.
        mapShouldFirst = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/mapShouldFirst", "0"));
        if (mapShouldFirst) {
            if (getActivity() instanceof BaseSlidingActivity) {
                // Failures while changing the sliding menu's touch mode are only printed, and the
                // view setup continues.
                try {
                    ((BaseSlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same view state as the map branch of roadTrunSwitch, but isFirstLoaction stays true,
            // so the first flip from the list back to the map still requests a location.
            isCanScrollToRight = false;
            dataView.getView().setVisibility(View.GONE);
            bikeMapView.setVisibility(View.VISIBLE);
            ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_list_selector);
        }
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadTab runs 100 ms later, and only while no list data has arrived; reinit runs on every
        // start.
        if (!dataIsInView) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadTab();
                }
            }, 100);
        }

        if (dataView != null) {
            dataView.reinit();
        }
    }

    /**
     * Called once from getContentView. registerReceiver checks for an existing receiver, so a
     * repeat call would not register a second one.
     */
    protected void setListener() {
        registerReceiver();

        mapModleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                roadTrunSwitch();
            }
        });

        mapZoomDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMapUtils.mapZoomOut();
            }
        });

        mapZoomUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMapUtils.mapZoomIn();
            }
        });

        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMapUtils.getLocation();
            }
        });

        //地图移动监听
        mBaiduMapUtils.setMapTouchListener(new BaiduMapUtils.MapTouchListener() {
            @Override
            public void touchMapStart(MapStatus mapStatus) {

            }

            @Override
            public void touchMaping(MapStatus mapStatus) {

            }

            @Override
            public void touchMapFinish(MapStatus mapStatus) {
                // A drag finishing within 1 s of the previous accepted one is ignored. An accepted
                // drag clears all markers before the new center is stored.
                if (!isFastDragMap()) {
                    mBaiduMap.clear();
                    LatLng centerLatLng = mapStatus.target;
                    BIKE_LAT = centerLatLng.latitude + "";
                    BIKE_LNG = centerLatLng.longitude + "";
                    // While a marker request is pending, the map stays cleared until a later drag
                    // or request fills it again.
                    if (canLoadMap) {
                        initRoadMapTitleContent();
                    }
                }
            }
        });
    }

    /**
     * 地图变化速度过快，不刷新地图
     */
    public static boolean isFastDragMap() {
        // For example, a finish at time t stores t and returns false. A finish at t+400 ms returns
        // true and resets the stored time to 0, so the next call returns false whenever it comes;
        // at most one call in a row is ignored.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            lastClickTime = 0;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

        // Without an adapter, nothing is requested and the list state is left as it is.
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null)
            return;

        road_list_map.put(dataView.getPosition(), adapter);

        // Load-more continues after the rows already held: with 40 rows the offset is 40. A
        // refresh uses offset 0 and first refreshes the device location in Variable.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        } else {
            InitUtil.initLocation(mContext);
        }

        TabData tab = xListLayout.getTab();
        mapModleView.setVisibility(View.VISIBLE);
        // Tag "line" uses get_region, "station" uses get_notice and hides the toggle, and every
        // other tag, "near" included, uses get_station. The list adapter type is set to 1, 2 or 0
        // to match. These URLs use the device location, not the map center.
        if ("line".equals(tab.getTag())) {
            url = ConfigureUtils.getUrl(api_data, "get_region") + "&baidu_latitude=" + Variable.LAT + "&baidu_longitude=" + Variable.LNG + "&offset=" + offset;
            dataView.setListAdapterType(1);
        } else if ("station".equals(tab.getTag())) {
            mapModleView.setVisibility(View.INVISIBLE);
            url = ConfigureUtils.getUrl(api_data, "get_notice") + "&baidu_latitude=" + Variable.LAT + "&baidu_longitude=" + Variable.LNG + "&offset=" + offset;
            dataView.setListAdapterType(2);
        } else {
            url = ConfigureUtils.getUrl(api_data, "get_station") + "&baidu_latitude=" + Variable.LAT + "&baidu_longitude=" + Variable.LNG + "&offset=" + offset;
            dataView.setListAdapterType(0);
        }

        // A refresh of an empty tab first shows the response cached under this exact URL. Because
        // the key includes the coordinates, a changed location misses the cache.
        if (isRefresh && adapter.isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<BikeBean> newItems = BikeJsonUtil.getBikeList(bean.getData());
                adapter.clearData();
                // Offset of 60 density-independent pixels for the refresh indicator.
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }
        // Final copy used as the cache key, because the url field can be overwritten by another
        // tab's load before this response arrives.
        final String requestUrl = url;

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        // Only first-page responses are cached, keyed by the request URL, which is
                        // what the cache lookup above reads.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, requestUrl);
                        }

                        ArrayList<BikeBean> newItems = BikeJsonUtil.getBikeList(response);
                        // An empty page hides the map toggle; the toast appears only when loading
                        // more, not on a refresh.
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                            }
                            mapModleView.setVisibility(View.GONE);
                        } else {
                            // A refresh replaces the rows only when new items arrived, so an empty
                            // refresh leaves the cached rows in place.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(newItems);
                        }

                        // A full page is taken as 20 items: 20 or more enables loading more, while
                        // 15 disables it.
                        xListLayout.setPullLoadEnable(newItems.size() >= 20);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even for invalid data or a parse exception, so the loading state always
                    // ends and onStart stops reloading tabs.
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the failure view and the error, and leaves dataIsInView
                // unchanged.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private ArrayList<TabData> tag_list;

    /**
     * Hides the request and failure layouts, builds the tabs, shows the list, and schedules the
     * first marker load.
     */
    public void loadTab() {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        tag_list = new ArrayList<TabData>();
        try {
            // Expects comma-separated "tag=title" pairs: "near=A,line=B" gives two tabs. An entry
            // without "=" throws and adds the three default tabs after any already parsed. An
            // empty value splits to one empty entry, so it yields only the defaults.
            String[] bike_column = ConfigureUtils.getMultiValue(api_data, "bike_column", "").split(",");
            for (String column : bike_column) {
                TabData bean = new TabData();
                String[] columnarray = column.split("=");
                bean.setTitle(columnarray[1]);
                bean.setTag(columnarray[0]);
                tag_list.add(bean);
            }
        } catch (Exception e) {
            tag_list.add(new TabData("离我最近", "near"));
            tag_list.add(new TabData("区域筛选", "line"));
            tag_list.add(new TabData("站点公告", "station"));
        }
        if (tag_list.size() > 0) {
            dataView.setTabs(tag_list);
        }
        dataView.show(true);

        // Markers are first requested 500 ms after the tabs, around BIKE_LAT/BIKE_LNG.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRoadMapTitleContent();
            }
        }, 500);
    }

    //***************************************地图********************************************

    boolean isDefaultStyle = false;
    private boolean enableRefresh = true;

    /**
     * Rotates the container about its center and swaps list and map once the animation passes its
     * midpoint. enableRefresh is set true just before the start and false after the swap, so each
     * tap swaps exactly once: at time 0.3 nothing happens, at 0.6 the views swap, and at 0.9
     * nothing happens.
     */
    private void roadTrunSwitch() {
        float cx = mBikeListMapLayout.getWidth() / 2f;
        float cy = mBikeListMapLayout.getHeight() / 2f;
        RotateAnimation animation = new RotateAnimation(cx, cy, true);
        animation.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
            @Override
            public void interpolatedTime(float interpolatedTime) {
                if (enableRefresh) {
                    if (interpolatedTime > 0.5f) {

                        // The map is showing, so the list comes back, back navigation is allowed
                        // again, and the toggle shows the map icon.
                        if (bikeMapView.getVisibility() == View.VISIBLE) {
                            if (getActivity() instanceof BaseSlidingActivity) {
                                try {
                                    ((BaseSlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            isCanScrollToRight = true;
                            dataView.getView().setVisibility(View.VISIBLE);
                            bikeMapView.setVisibility(View.GONE);
                            ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_map_selector);
                        } else {
                            // The list is showing, so the map comes in, back navigation is
                            // blocked, and the toggle shows the list icon.
                            if (getActivity() instanceof BaseSlidingActivity) {
                                try {
                                    ((BaseSlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            isCanScrollToRight = false;
                            dataView.getView().setVisibility(View.GONE);
                            bikeMapView.setVisibility(View.VISIBLE);
                            ThemeUtil.setBackground(mContext, mapModleView, R.drawable.switch_list_selector);
                            if (isFirstLoaction) {
                                mBaiduMapUtils.getLocation();
                                isFirstLoaction = false;
                            }
                            if (isFirstLoaction) {
                                mBaiduMapUtils.getLocation();
                                isFirstLoaction = false;
                            }
                        }

                        enableRefresh = false;
                    }
                }
            }
        });
        // Keeps the animation's end transform after it finishes.
        animation.setFillAfter(true);
        enableRefresh = true;
        mBikeListMapLayout.startAnimation(animation);
    }

    //***************************************初始化地图marker********************************************

    /**
     * 地图客户标签
     */
    private void initRoadMapTitleContent() {
        // Uses the map center in BIKE_LAT/BIKE_LNG, not the device location, and sends no offset.
        String url = ConfigureUtils.getUrl(api_data, "get_station_all") + "&baidu_latitude=" + BIKE_LAT + "&baidu_longitude=" + BIKE_LNG;
        canLoadMap = false;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                ArrayList<BikeBean> newItems = BikeJsonUtil.getBikeList(response);
                // Any non-null result, even an empty one, is passed to addMapMarker and allows the
                // next request.
                if (newItems != null && newItems.size() >= 0) {
                    addMapMarker(newItems);
                    canLoadMap = true;
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A failure only re-enables requests; the map stays as it was.
                canLoadMap = true;
            }
        });
    }

    private ArrayList<LatLng> geolist;
    private ArrayList<Bundle> bundles;
    private ArrayList<BitmapDescriptor> markIcons;

    /**
     * 添加marker图标
     */
    private void addMapMarker(List<BikeBean> list) {

        // Keeps the whole list, including stations later skipped for bad coordinates.
        mCurrentTagBikeBeanList = list;

        // The three lists are created once and reused. Index i in geolist, bundles and markIcons
        // always describes the same marker, because all three are appended together after the
        // coordinates parse.
        if (geolist == null) {
            geolist = new ArrayList<LatLng>();
            bundles = new ArrayList<Bundle>();
            markIcons = new ArrayList<BitmapDescriptor>();
        } else {
            geolist.clear();
            bundles.clear();
            markIcons.clear();
            for (BitmapDescriptor bm : markIcons) {
                if (bm != null) {
                    try {
                        bm.recycle();
                    } catch (Exception e) {
                    }
                }
            }
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            BikeBean bean = list.get(i);

            // A station whose latitude or longitude is empty or not numeric is skipped.
            LatLng geo;
            try {
                geo = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
            } catch (NumberFormatException e) {
                continue;
            }

            // setMarkerOnClick reads the station back from the marker's extra info under the key
            // "data".
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", bean);
            bundles.add(bundle);

            geolist.add(geo);
            markIcons.add(getIcon(bean));
        }

        // Returning true marks the click as handled by this listener.
        mBaiduMapUtils.addMultiMapMarker(geolist, bundles, markIcons, new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                setMarkerOnClick(marker);
                return true;
            }
        });
    }

    private BitmapDescriptor getIcon(BikeBean bean) {
        BitmapDescriptor bd;
        // Stations with company id "1" get the second marker image; every other id, including an
        // empty or null one, gets the first.
        if (!TextUtils.isEmpty(bean.getCompany_id()) && bean.getCompany_id().equals("1")) {
            bd = BitmapDescriptorFactory.fromResource(R.drawable.bike_map_marker_2);
        } else {
            bd = BitmapDescriptorFactory.fromResource(R.drawable.bike_map_marker_1);
        }
        return bd;
    }

    /**
     * 单击marker图层显示窗口
     *
     * @param marker
     */
    @SuppressLint("InflateParams")
    private void setMarkerOnClick(Marker marker) {

        // Nothing opens until markers have been loaded at least once.
        if (mCurrentTagBikeBeanList == null || mCurrentTagBikeBeanList.size() <= 0) return;

        final View tapview = LayoutInflater.from(mContext).inflate(R.layout.bike_map_custom_pop, null);

        ImageView img = (ImageView) tapview.findViewById(R.id.img);
        TextView name = (TextView) tapview.findViewById(R.id.name);
        TextView currentnum = (TextView) tapview.findViewById(R.id.currentnum);
        TextView park_num = (TextView) tapview.findViewById(R.id.park_num);

        GifView img_currentnum = (GifView) tapview.findViewById(R.id.currentnum_img);
        GifView img_parknum = (GifView) tapview.findViewById(R.id.parknum_img);

        Button go2there = (Button) tapview.findViewById(R.id.go2there);

        // The window is anchored 94 screen pixels above the marker, then converted back to map
        // coordinates: a marker at (300, 800) gives an anchor at (300, 706).
        LatLng ll = marker.getPosition();
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        p.y -= 94;
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

        final BikeBean bean = (BikeBean) marker.getExtraInfo().getSerializable("data");

        // The button passes the station's coordinates and name to the Go2There screen, then closes
        // the window.
        go2there.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("lat", bean.getLatitude());
                bundle.putString("log", bean.getLongitude());
                bundle.putString("name", bean.getName());
                Go2Util.startDetailActivity(mContext, sign, "Go2There", null, bundle);
                mBaiduMap.hideInfoWindow();
            }
        });

        ImageLoaderUtil.loadingImg(mContext, bean.getStation_icon(), img, 60, 75);
        name.setText(bean.getName());
        // A missing count is shown as 0.
        currentnum.setText("可借车数：" + (TextUtils.isEmpty(bean.getCurrentNum()) ? "0" : bean.getCurrentNum()));
        park_num.setText("可停车位：" + (TextUtils.isEmpty(bean.getParkNum()) ? "0" : bean.getParkNum()));

        // When a GIF URL is provided, the label keeps only its caption and the GIF shows the
        // value.
        if (!TextUtils.isEmpty(bean.getImage_currentNum())) {
            currentnum.setText("可借车数：");
            BikeUtil.loadGifImage(bean.getImage_currentNum(), img_currentnum);
        }

        if (!TextUtils.isEmpty(bean.getImage_parkNum())) {
            park_num.setText("可停车位：");
            BikeUtil.loadGifImage(bean.getImage_parkNum(), img_parknum);
        }

        // Tapping the window itself opens the station detail screen with id, distance and name.
        mBaiduMapUtils.showInfoWindow(tapview, llInfo, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Bundle bundle = new Bundle();
                bundle.putString("station_id", bean.getDataId());
                bundle.putString("distance", bean.getDistance());
                bundle.putString("station_name", bean.getName());
                Go2Util.startDetailActivity(mContext, sign, "ModBikeStyle1StationDetail", null, bundle);

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list, the receiver and the map view in that order, after the base class has
        // run.
        if (dataView != null) {
            dataView.destory();
        }
        unregisterReceiver();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the base class pauses and resumed before it resumes.
        mBaiduMapUtils.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mBaiduMapUtils.onResume();
        super.onResume();
    }

    //*********************************与slidingmenu交互效果*****************************************************
    private SlideActionReceiver mSlideActionReceiver;

    /**
     * Registers on the context only when no receiver exists; onDestroy unregisters it and clears
     * the field so a later registration can happen.
     */
    private void registerReceiver() {
        try {
            if (mSlideActionReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zenbefen.android.factory.main.SLIDE_ACTION");
                mSlideActionReceiver = new SlideActionReceiver();
                mContext.registerReceiver(mSlideActionReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        try {
            if (mSlideActionReceiver != null) {
                mContext.unregisterReceiver(mSlideActionReceiver);
                mSlideActionReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map becomes invisible while the sliding menu reports it is open. A missing isOpen extra
     * counts as closed, so the map is shown. INVISIBLE keeps the map's layout space.
     */
    class SlideActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbefen.android.factory.main.SLIDE_ACTION") && mMapView != null) {
                boolean isOpen = intent.getBooleanExtra("isOpen", false);
                if (isOpen) {
                    mMapView.setVisibility(View.INVISIBLE);
                } else {
                    mMapView.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
