/*
 * Two overloads resolve a location and its nearby POIs and report the result through the listener.
 * A keyword runs a POI search in the city Variable.CITY_NAME; coordinates run a reverse geocode.
 * Each creates its own searcher and destroys it in the callback, then calls onGetSucceed or
 * onGetFailed. The listener is called without a null check, so it must not be null.
 */
package com.zenbefen.android.library.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.LocationBean;

import java.util.List;

/**
 * 按关键字或经纬度查找一个位置和它周边的 POI
 */
public class BaiduMapUtilByRacer {

    public interface GeoCodePoiListener {
        void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

        void onGetFailed();
    }

    /** 关键字：取第一个结果作为位置 */
    public static void getPoisByGeoCode(String keyword, final GeoCodePoiListener listener) {
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Destroyed before the result is read, so the searcher is released on failure too.
                search.destroy();
                // A null result, an error or an empty list all count as failure.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi().isEmpty()) {
                    listener.onGetFailed();
                    return;
                }
                // The first POI's coordinates and address become the location; the whole list goes
                // to the listener as well.
                PoiInfo first = result.getAllPoi().get(0);
                listener.onGetSucceed(new LocationBean(first.location.latitude, first.location.longitude,
                        first.address), result.getAllPoi());
            }
        });
        search.searchInCity(new PoiCitySearchOption().keyword(keyword).city(Variable.CITY_NAME));
    }

    /** 经纬度：反地理编码得到地址和周边 POI */
    public static void getPoisByGeoCode(double lat, double lng, final GeoCodePoiListener listener) {
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed first, as in the keyword search, so it is released on every path.
                coder.destroy();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    listener.onGetFailed();
                    return;
                }
                // The address and position come from the reverse geocode result, and its POI list
                // is passed on as it is.
                listener.onGetSucceed(new LocationBean(result.getLocation().latitude, result.getLocation().longitude,
                        result.getAddress()), result.getPoiList());
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
    }
}
