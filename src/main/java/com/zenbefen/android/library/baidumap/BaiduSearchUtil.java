/*
 * Runs map searches: reverse geocoding, POI search within a city, keyword suggestions, and
 * walking, transit or driving route plans. Each engine's results go to the listener given when
 * that engine was built. Each init method must run before its matching search call, since those
 * calls use the engine field directly. Route results can also be drawn on the map. This needs
 * drawOnMap set and a map from setMapUtilToSearch. The first route line of a successful result
 * then replaces the route drawn before, and the camera zooms to fit it. onDestory releases
 * whichever engines were built.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

/**
 * 地图检索：反地理编码、POI、联想词和路线规划（0 步行，1 公交，2 驾车），结果交给各自的监听
 */
public class BaiduSearchUtil {

    public interface GeoCoderResultListener {
        void getGeoCodeResult(GeoCodeResult result);

        void getReverseGeoCodeResult(ReverseGeoCodeResult result);
    }

    public interface PoiSearchResultListener {
        void getPoiResult(PoiResult result);

        void getPoiDetailResult(PoiDetailResult result);

        void getPoiIndoorResult(PoiIndoorResult result);
    }

    public interface SuggestionResultListener {
        void getSuggestionResult(SuggestionResult result);
    }

    public interface SearchRoutePlanListener {
        void getDrivingRouteResult(DrivingRouteResult result);

        void getTransitRouteResult(TransitRouteResult result);

        void getWalkingRouteResult(WalkingRouteResult result);

        void getMassTransitRouteResult(MassTransitRouteResult result);
    }

    /**
     * Used only by the string form of getRoutePlan, to locate the device.
     */
    private Context mContext;
    /**
     * Null until setMapUtilToSearch is called. While it is null, found() is false and no route is
     * drawn, though the listeners still get results.
     */
    private BaiduMapUtils mMapUtils;
    private GeoCoder mGeoCoder;
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;
    private RoutePlanSearch mRoutePlanSearch;
    /**
     * The route overlay now on the map, kept so the next drawn route can remove it. It is null
     * before the first draw.
     */
    private OverlayManager mRouteOverlay;

    private BaiduSearchUtil(Context context) {
        mContext = context;
    }

    /**
     * Builds a new instance on each call. Engines and the drawn route belong to that instance, so
     * the same instance must be kept for searching and for onDestory.
     */
    public static BaiduSearchUtil getInstance(Context context) {
        return new BaiduSearchUtil(context);
    }

    /** 路线画在这个地图上 */
    public void setMapUtilToSearch(BaiduMapUtils mapUtils) {
        mMapUtils = mapUtils;
    }

    /**
     * Calling getGeoInfoSearchResult before this fails on a null engine. The listener is called
     * unchecked, so it must not be null.
     */
    public void initGeoCoderEngine(final GeoCoderResultListener listener) {
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                listener.getGeoCodeResult(result);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                listener.getReverseGeoCodeResult(result);
            }
        });
    }

    /**
     * getPoiSearchResult needs this to have run first. Results arrive at the listener's
     * getPoiResult.
     */
    public void initPoiSearchEngine(final PoiSearchResultListener listener) {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                listener.getPoiResult(result);
            }
        });
    }

    /**
     * getSuggestSearchResult needs this to have run first. The listener must not be null.
     */
    public void initSuggestionSearchEngine(final SuggestionResultListener listener) {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                listener.getSuggestionResult(result);
            }
        });
    }

    /**
     * @param drawOnMap 是否把找到的第一条路线画在 setMapUtilToSearch 给出的地图上
     * @param listener  可为 null
     */
    public void initRoutePlan(final boolean drawOnMap, final SearchRoutePlanListener listener) {
        // The listener may be null. Drawing happens before the listener is called, so the listener
        // sees the route already on the map.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (drawOnMap && found(result)) {
                    WalkingRouteOverlay overlay = new WalkingRouteOverlay(mMapUtils.getBaiduMap());
                    overlay.setData(result.getRouteLines().get(0));
                    draw(overlay);
                }
                if (listener != null) {
                    listener.getWalkingRouteResult(result);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                if (drawOnMap && found(result)) {
                    TransitRouteOverlay overlay = new TransitRouteOverlay(mMapUtils.getBaiduMap());
                    overlay.setData(result.getRouteLines().get(0));
                    draw(overlay);
                }
                if (listener != null) {
                    listener.getTransitRouteResult(result);
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (drawOnMap && found(result)) {
                    DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMapUtils.getBaiduMap());
                    overlay.setData(result.getRouteLines().get(0));
                    draw(overlay);
                }
                if (listener != null) {
                    listener.getDrivingRouteResult(result);
                }
            }

            // Biking results are neither drawn nor passed on, and SearchRoutePlanListener has no
            // method for them.
            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
    }

    /**
     * True only when a map is set and the search reports NO_ERROR. Any other error code skips
     * drawing.
     */
    private boolean found(SearchResult result) {
        return mMapUtils != null && result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
    }

    /** 换掉上一条画出的路线 */
    private void draw(OverlayManager overlay) {
        // Removing the previous overlay first keeps one route on the map; without this step,
        // routes would pile up with each search.
        if (mRouteOverlay != null) {
            mRouteOverlay.removeFromMap();
        }
        mRouteOverlay = overlay;
        overlay.addToMap();
        // Moves the camera so the whole new route fits on screen.
        overlay.zoomToSpan();
    }

    /**
     * The result comes back later, through the listener's getReverseGeoCodeResult.
     */
    public void getGeoInfoSearchResult(LatLng point) {
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    public void getPoiSearchResult(String keyword, String city) {
        mPoiSearch.searchInCity(new PoiCitySearchOption().keyword(keyword).city(city));
    }

    public void getSuggestSearchResult(String keyword, String city) {
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
    }

    /** 从 start 到 end 的路线，type：0 步行，1 公交，2 驾车 */
    public void getRoutePlan(PlanNode start, PlanNode end, int type) {
        // A type other than 0, 1 or 2 starts no search, and no callback follows.
        if (type == 0) {
            mRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
        } else if (type == 1) {
            mRoutePlanSearch.transitSearch(new TransitRoutePlanOption().from(start).to(end));
        } else if (type == 2) {
            mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
        }
    }

    /** 从当前位置到给出的经纬度（字符串）的路线 */
    public void getRoutePlan(String lat, String lng, final int type) {
        // The end point is parsed before locating. A bad or null lat or lng therefore throws on
        // the caller's thread, and no location request is made.
        final PlanNode end = PlanNode.withLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // Runs on the main thread, because LocationUtil posts its callbacks there. The
                // start point is the device's last known fix.
                getRoutePlan(PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude())), end, type);
            }

            // A location failure is dropped: no search starts and no listener is told.
            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    /**
     * Engines never built are skipped. A route already drawn stays on the map.
     */
    public void onDestory() {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
    }
}
