// Stand-in for the map SDK (not served by any registry): what a polyline is made of.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<>();
    private int width = 5;
    private int color = 0xAA0000FF;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * zIndex is ignored here, unlike the SDK, where it sets the line's drawing order.
     */
    public PolylineOptions zIndex(int zIndex) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay create() {
        Polyline line = new Polyline();
        line.points = new ArrayList<>(points);
        line.width = width;
        line.color = color;
        return line;
    }
}
