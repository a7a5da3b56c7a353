// Stand-in for the map SDK's search (not served by any registry): hears keyword search answers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);
}
