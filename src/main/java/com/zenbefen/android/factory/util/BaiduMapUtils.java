/*
 * Gives the library's map helper a name in this package, adding nothing beyond passing the MapView
 * to its constructor.
 */
package com.zenbefen.android.factory.util;

import com.baidu.mapapi.map.MapView;

/**
 * 地图工具（旧包名，即 library.baidumap.BaiduMapUtils）
 */
public class BaiduMapUtils extends com.zenbefen.android.library.baidumap.BaiduMapUtils {

    public BaiduMapUtils(MapView mapView) {
        super(mapView);
    }
}
