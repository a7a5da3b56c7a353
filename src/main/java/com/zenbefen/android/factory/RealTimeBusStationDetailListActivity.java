/*
 * Shows the bus lines passing one station and opens a line's detail when one is tapped. onCreate
 * first records the station in the history, then asks "station_segment" for the segments at the
 * bundle's stationid. For each segment, its first station object goes into lines and its
 * segmentname2 into names, both at the same index. onRowClick uses that index to build the line
 * detail's bundle from the tapped row.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.BusHistoryStationBean;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时公交-站台详情：经过这个站台（stationid）的线路，点一条打开它的线路详情
 */
public class RealTimeBusStationDetailListActivity extends BusResultBaseActivity {

    /**
     * One station object per row; it supplies end_station, segmentid, routeid and stationseq.
     */
    private final List<JSONObject> lines = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String stationname = bundle.getString("stationname");
        titleView.setText(stationname);
        rememberStation(stationname, bundle.getString("stationid"));
        request("station_segment", "&stationid=" + bundle.getString("stationid"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<String> rows = new ArrayList<>();
                try {
                    JSONArray segments = new JSONArray(response);
                    for (int i = 0; i < segments.length(); i++) {
                        // Only the first element of each segment's "station" array is read.
                        JSONObject station = segments.getJSONObject(i).getJSONArray("station").getJSONObject(0);
                        String name = JsonUtil.parseJsonBykey(segments.getJSONObject(i), "segmentname2");
                        lines.add(station);
                        names.add(name);
                        // The row joins the line name and its end station, so name "K1" with
                        // end_station "North" gives "K1  开往 North".
                        rows.add(name + "  开往 " + JsonUtil.parseJsonBykey(station, "end_station"));
                    }
                } catch (Exception e) {
                }
                showRows(rows, "没有经过该站台的线路");
            }
        });
    }

    /** 站台查询的历史：每个站台记一次，站台页的历史记录列出它们 */
    private void rememberStation(String stationname, String stationid) {
        // Duplicates are checked by station name, not id, so a station with the same name but a
        // different id is not saved again.
        for (BusHistoryStationBean saved : fdb.findAll(BusHistoryStationBean.class)) {
            if (TextUtils.equals(saved.getStation(), stationname)) {
                return;
            }
        }
        BusHistoryStationBean bean = new BusHistoryStationBean();
        bean.setStation(stationname);
        bean.setStationid(stationid);
        // Stored only when no saved station already has this name.
        fdb.save(bean);
    }

    @Override
    protected void onRowClick(int position) {
        JSONObject station = lines.get(position);
        Bundle b = new Bundle();
        b.putString("segmentid", JsonUtil.parseJsonBykey(station, "segmentid"));
        b.putString("stationname", names.get(position));
        b.putString("routeid", JsonUtil.parseJsonBykey(station, "routeid"));
        b.putString("stationseq", JsonUtil.parseJsonBykey(station, "stationseq"));
        // Besides the route keys, this path adds station_flag "1" and near_station (the station
        // this page shows). The favourites page sends neither.
        b.putString("station_flag", "1");
        b.putString("near_station", bundle.getString("stationname"));
        Go2Util.startDetailActivity(mContext, sign, "RealTimeBusLineDetailList", null, b);
    }
}
