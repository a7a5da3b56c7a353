// Stand-in for the map SDK's overlay helpers (sample source that ships beside the SDK, not served by any registry):
// a driving route drawn as a line through the ends of its steps.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setRoute(line);
    }
}
