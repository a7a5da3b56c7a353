// Stand-in for the map SDK (not served by any registry): what a marker is made of.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private final Marker marker = new Marker();

    public MarkerOptions position(LatLng position) {
        marker.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        marker.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        marker.title = title;
        return this;
    }

    /**
     * Ignored when drawing here; the SDK stacks markers with a higher zIndex on top.
     */
    public MarkerOptions zIndex(int zIndex) {
        marker.zIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        marker.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay create() {
        Marker made = new Marker();
        made.position = marker.position;
        made.icon = marker.icon;
        made.title = marker.title;
        made.zIndex = marker.zIndex;
        made.extraInfo = marker.extraInfo;
        return made;
    }
}
