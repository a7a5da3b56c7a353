// Stand-in for the map SDK (not served by any registry): how the map would show the device's position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode { FOLLOWING }

    final LocationMode mode;

    /**
     * Only mode is kept; the SDK also applies the other arguments.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.mode = mode;
    }
}
