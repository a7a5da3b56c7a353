// Stand-in for the map SDK (not served by any registry): a flat projection of the camera's centre and zoom
// level onto the view: 256 pixels span the world's 360 degrees at level 0, doubling each level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng target;
    private final double scale;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        // Latitude scales like longitude here; the SDK's map is Mercator.
        this.scale = 256 * Math.pow(2, zoom) / 360;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng ll) {
        return new Point((int) Math.round(width / 2.0 + (ll.longitude - target.longitude) * scale),
                (int) Math.round(height / 2.0 - (ll.latitude - target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(target.latitude - (p.y - height / 2.0) / scale,
                target.longitude + (p.x - width / 2.0) / scale);
    }
}
