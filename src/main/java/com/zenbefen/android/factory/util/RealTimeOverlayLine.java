/*
 * Draws a bus route as a single polyline on a Baidu map by converting each BusLineDetailBean's
 * latitude and longitude strings into LatLng points, in list order. Both click handlers do nothing
 * and return false. The one-argument constructor keeps the empty default list, which yields no
 * overlay.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.zenbefen.android.factory.bean.BusLineDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按公交线路各点的经纬度绘制折线
 */
public class RealTimeOverlayLine extends OverlayManager {
    /**
     * The one-argument constructor leaves this empty, so getOverlayOptions then returns
     * no polyline.
     */
    private ArrayList<BusLineDetailBean> list = new ArrayList<>();

    public RealTimeOverlayLine(BaiduMap baiduMap, ArrayList<BusLineDetailBean> list) {
        super(baiduMap);
        // The caller's list reference replaces the default, so it must be non-null or the loop in
        // getOverlayOptions throws.
        this.list = list;
    }

    public RealTimeOverlayLine(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<LatLng> latLngList = new ArrayList<>();
        List<OverlayOptions> overlayOptionses = new ArrayList<>();
        LatLng latLng;
        for (BusLineDetailBean t : list) {
            // Both coordinate strings must be numeric. One bad point throws from parseDouble and
            // no overlay is produced for the whole route.
            latLng = new LatLng(Double.parseDouble(t.getBlatitude()), Double.parseDouble(t.getBlongitude()));
            latLngList.add(latLng);
        }
        // With no points no options are returned. Otherwise one 10-pixel line is drawn in blue
        // with alpha 178, roughly 178/255 = 70% opaque, at zIndex 0.
        if (latLngList.size() > 0) {
            OverlayOptions mOverlayOptions = new PolylineOptions()
                    .width(10)
                    .color(Color.argb(178, 0, 78, 255))
                    .zIndex(0)
                    .points(latLngList);
            overlayOptionses.add(mOverlayOptions);
        }
        return overlayOptionses;
    }
}
