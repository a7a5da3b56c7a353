// Stand-in for the map SDK (not served by any registry): a marker that the map shows as its icon.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    String title;
    int zIndex;
    Bundle extraInfo;

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.refresh();
        }
    }
}
