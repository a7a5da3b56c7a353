/*
 * Wraps one MapView and its BaiduMap: camera moves and zoom, gestures and focus, markers and info
 * windows, and lifecycle calls forwarded from the screen. Locating goes through LocationUtil,
 * whose callbacks run on the main thread. On success the camera pans to the fix before the
 * caller's listener sees it. On failure a toast appears only after setOpenToastShow(true). The
 * owning screen must forward onResume, onPause and onDestroy so the MapView follows its lifecycle.
 */
package com.zenbefen.android.library.baidumap;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

import java.util.ArrayList;

/**
 * 地图工具：一个 MapView 的定位、标注、信息窗、缩放和拖动监听
 */
public class BaiduMapUtils {

    /** 定位成功回调 */
    public interface LocationListener {
        void getLocationSuccess(BDLocation location);
    }

    /** 地图拖动（或移动）的开始、过程和结束 */
    public interface MapTouchListener {
        void touchMapStart(MapStatus mapStatus);

        void touchMaping(MapStatus mapStatus);

        void touchMapFinish(MapStatus mapStatus);
    }

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * False until setOpenToastShow is called, so location failures are silent by default.
     */
    private boolean openToastShow;

    public BaiduMapUtils(MapView mapView) {
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
    }

    /**
     * Builds a new wrapper on each call rather than sharing one, so two wrappers over the same
     * MapView share its map but each keeps its own toast flag.
     */
    public static BaiduMapUtils getInstance(MapView mapView) {
        return new BaiduMapUtils(mapView);
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * Both flags are set so keys and touches alike can focus the map; focus is requested only when
     * enabling.
     */
    public void setMapViewFocus(boolean focus) {
        mMapView.setFocusable(focus);
        mMapView.setFocusableInTouchMode(focus);
        if (focus) {
            mMapView.requestFocus();
        }
    }

    public void mapZoomIn() {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public void mapZoomOut() {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mBaiduMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    /** 定位失败时是否提示 */
    public void setOpenToastShow(boolean show) {
        openToastShow = show;
    }

    /** 定位并把地图移到当前位置 */
    public void getLocation() {
        getLocation(null);
    }

    /**
     * The listener may be null; the camera still moves to the fix.
     */
    public void getLocation(final LocationListener listener) {
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // Pans with animation to the fix and keeps the current zoom level.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
                if (listener != null) {
                    listener.getLocationSuccess(location);
                }
            }

            @Override
            public void onReceiveLocationFail() {
                // A failure with the flag off is dropped, and the listener is never called for it.
                if (openToastShow) {
                    Toast.makeText(mMapView.getContext(), "定位失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each callback calls the listener unchecked, so it must not be null. The callbacks fire for
     * whatever status changes the map reports, not only for drags.
     */
    public void setMapTouchListener(final MapTouchListener listener) {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                listener.touchMapStart(status);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                listener.touchMaping(status);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                listener.touchMapFinish(status);
            }
        });
    }

    /** 按顺序添加标注，每个带上对应的 Bundle 和图标 */
    public ArrayList<Marker> addMultiMapMarker(ArrayList<LatLng> points, ArrayList<Bundle> bundles,
                                               ArrayList<BitmapDescriptor> icons,
                                               BaiduMap.OnMarkerClickListener listener) {
        ArrayList<Marker> markers = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            MarkerOptions options = new MarkerOptions().position(points.get(i))
                    .icon(icons.get(Math.min(i, icons.size() - 1)));
            // With a null or shorter bundle list, the remaining markers carry no extra info.
            if (bundles != null && i < bundles.size()) {
                options.extraInfo(bundles.get(i));
            }
            // addOverlay returns an Overlay, so the result is cast back to Marker for the caller.
            markers.add((Marker) mBaiduMap.addOverlay(options));
        }
        // The click listener is set once, after all markers are on the map.
        mBaiduMap.setOnMarkerClickListener(listener);
        return markers;
    }

    /** 在给出的经纬度（字符串）上添加一个标注，并移到那里 */
    public Marker addSingleMapMarker(String lat, String lng, BitmapDescriptor icon, Bundle bundle) {
        // A text that is not a number throws NumberFormatException, and null throws
        // NullPointerException, before anything is added.
        LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        MarkerOptions options = new MarkerOptions().position(point).icon(icon);
        if (bundle != null) {
            options.extraInfo(bundle);
        }
        Marker marker = (Marker) mBaiduMap.addOverlay(options);
        // Jumps to the marker without animation, unlike the animated pan in getLocation.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        return marker;
    }

    public void showInfoWindow(View view, LatLng point, InfoWindow.OnInfoWindowClickListener listener) {
        // The 0 is the vertical offset in pixels, so the window is anchored right at the point.
        mBaiduMap.showInfoWindow(new InfoWindow(view, point, 0, listener));
    }

    public void showInfoWindow(BitmapDescriptor bitmap, LatLng point, InfoWindow.OnInfoWindowClickListener listener) {
        mBaiduMap.showInfoWindow(new InfoWindow(bitmap, point, 0, listener));
    }

    /**
     * These three must be called from the matching lifecycle callbacks of the screen that holds
     * the MapView.
     */
    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroy() {
        mMapView.onDestroy();
    }
}
