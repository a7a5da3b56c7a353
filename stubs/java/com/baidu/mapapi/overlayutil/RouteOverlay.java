// Stand-in for the map SDK's overlay helpers (sample source that ships beside the SDK, not served by any registry):
// the line of a route, through the entrance and exit of each step.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;
import com.baidu.mapapi.search.route.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

    private RouteLine<? extends RouteStep> route;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    void setRoute(RouteLine<? extends RouteStep> route) {
        this.route = route;
    }

    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (route != null) {
            for (RouteStep step : route.getAllStep()) {
                points.add(step.getEntrance().getLocation());
                points.add(step.getExit().getLocation());
            }
        }
        return points;
    }

    /**
     * The SDK sample route overlays also add start, end and step markers and draw each step's own
     * path; here only one line through the step ends is drawn, and none with fewer than two
     * points.
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = getPoints();
        if (points.size() > 1) {
            options.add(new PolylineOptions().width(8).color(Color.argb(178, 0, 78, 255)).points(points));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
