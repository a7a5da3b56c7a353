/*
 * Searches for places in the current city using the keyword the caller passes as "name", and
 * returns the chosen place to the caller. onCreate starts the search through BaiduSearchUtil with
 * this activity as its listener. getPoiResult adds each place to pois and to the rows in step.
 * onRowClick reads pois at the tapped position and finishes with RESULT_OK.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时公交-地点列表：按地图页交来的关键字（name）在本市查找地点，选中的地点（address, lat, lng）交回地图页
 */
public class RealTimeBusNearListActivity extends BusResultBaseActivity implements BaiduSearchUtil.PoiSearchResultListener {

    /**
     * Holds places in the same order as the rows shown, so row i is pois.get(i).
     */
    private final List<PoiInfo> pois = new ArrayList<>();
    private BaiduSearchUtil mBaiduSearchUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = bundle.getString("name");
        titleView.setText(name);
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
        mBaiduSearchUtil.initPoiSearchEngine(this);
        // A missing name is searched as an empty keyword within Variable.CITY_NAME.
        mBaiduSearchUtil.getPoiSearchResult(name == null ? "" : name, Variable.CITY_NAME);
    }

    @Override
    public void getPoiResult(PoiResult result) {
        List<String> rows = new ArrayList<>();
        // A null result or any error code gives no rows, so the "not found" text is shown.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            for (PoiInfo poi : result.getAllPoi()) {
                pois.add(poi);
                rows.add(poi.name + "  " + poi.address);
            }
        }
        showRows(rows, "未找到相关地点");
    }

    @Override
    public void getPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void getPoiIndoorResult(PoiIndoorResult result) {
    }

    @Override
    protected void onRowClick(int position) {
        PoiInfo poi = pois.get(position);
        Intent data = new Intent();
        // "address" carries the place's name, not poi.address.
        data.putExtra("address", poi.name);
        // Coordinates are sent as text by string concatenation, for example latitude 31.23 becomes
        // "31.23".
        data.putExtra("lat", poi.location.latitude + "");
        data.putExtra("lng", poi.location.longitude + "");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the search engine before the activity is torn down.
        mBaiduSearchUtil.onDestory();
        super.onDestroy();
    }
}
