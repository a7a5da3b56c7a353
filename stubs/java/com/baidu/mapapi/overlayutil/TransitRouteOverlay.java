// Stand-in for the map SDK's overlay helpers (sample source that ships beside the SDK, not served by any registry):
// a transit route drawn as a line through the ends of its steps.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        setRoute(line);
    }
}
