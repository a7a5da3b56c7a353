// Stand-in for the map SDK (not served by any registry): something drawn on a map.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.remove(this);
        }
    }
}
