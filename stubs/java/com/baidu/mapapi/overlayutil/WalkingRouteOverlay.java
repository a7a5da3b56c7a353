// Stand-in for the map SDK's overlay helpers (sample source that ships beside the SDK, not served by any registry):
// a walking route drawn as a line through the ends of its steps.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.map.BaiduMap;

public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRoute(line);
    }
}
