// Stand-in for the map SDK's search (not served by any registry): with no address data here, a reverse geocode
// names the point asked by its coordinates, and finds one place there under that name.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        String address = String.format(Locale.US, "北纬%.5f 东经%.5f", option.location.latitude, option.location.longitude);
        PoiInfo here = new PoiInfo();
        here.name = address;
        here.address = address;
        here.location = option.location;
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(here);
        // Answered before returning; the SDK answers later, from the network.
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address, pois));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
