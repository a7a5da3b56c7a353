// Stand-in for the map SDK's overlay helpers (sample source that ships beside the SDK, not served by any registry):
// a marker per place of a keyword search; a tap on one calls onPoiClick with its index.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {

    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (poiResult == null) {
            return options;
        }
        List<PoiInfo> pois = poiResult.getAllPoi();
        // The SDK sample skips places with no location and stops at ten; here every place gets
        // one.
        for (int i = 0; i < pois.size(); i++) {
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            options.add(new MarkerOptions().position(pois.get(i).location).title(pois.get(i).name)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)).extraInfo(extra));
        }
        return options;
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return marker.getExtraInfo() != null && onPoiClick(marker.getExtraInfo().getInt("index"));
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
