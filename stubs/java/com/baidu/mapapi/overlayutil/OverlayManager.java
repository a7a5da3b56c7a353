// Stand-in for the map SDK's overlay helpers (sample source that ships beside the SDK, not served by any registry):
// a group of overlays added, removed and framed together; marker and line taps reach it once it
// is the map's listener.
package com.baidu.mapapi.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlays.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Centres the map on the overlays and zooms so that they all show. */
    public void zoomToSpan() {
        // The SDK sample frames the overlays with one bounds-based camera move; this stub centres
        // first, then works the zoom out from its flat projection as floor(zoom + log2(0.9 ×
        // fit)), capped at the map's max level.
        List<LatLng> all = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                all.add(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                all.addAll(((Polyline) overlay).getPoints());
            }
        }
        if (all.isEmpty()) {
            return;
        }
        double n = -90, s = 90, e = -180, w = 180;
        for (LatLng ll : all) {
            n = Math.max(n, ll.latitude);
            s = Math.min(s, ll.latitude);
            e = Math.max(e, ll.longitude);
            w = Math.min(w, ll.longitude);
        }
        LatLng centre = new LatLng((n + s) / 2, (e + w) / 2);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centre));
        Point half = mBaiduMap.getProjection().toScreenLocation(centre);
        Point ne = mBaiduMap.getProjection().toScreenLocation(new LatLng(n, e));
        double fit = Math.min(half.x / Math.max(1.0, ne.x - half.x), half.y / Math.max(1.0, half.y - ne.y));
        float zoom = (float) Math.floor(mBaiduMap.getMapStatus().zoom + Math.log(fit * 0.9) / Math.log(2));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Math.min(zoom, mBaiduMap.getMaxZoomLevel())));
    }

    @Override
    public abstract boolean onMarkerClick(Marker marker);

    @Override
    public abstract boolean onPolylineClick(Polyline polyline);
}
