// Stand-in for the map SDK (not served by any registry): the map's gesture switch.
package com.baidu.mapapi.map;

public class UiSettings {

    boolean gestures = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }
}
