/*
 * Lists the bus stations near a chosen point and opens a station's detail when one is tapped.
 * onCreate asks "get_segment" for the segments around the bundle's lat and lng. It then walks
 * every segment's stations, keeping ids and names in two parallel lists with no repeats.
 * onRowClick reads both lists at the tapped position.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时公交-地图选点附近的站台：选中位置（address, lat, lng）附近线路经过的站台，点一个打开站台详情
 */
public class RealTimeBusNearStationActivity extends BusResultBaseActivity {

    /**
     * ids and names grow together, so the same index in each describes one station and matches its
     * row.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(bundle.getString("address"));
        // The radius is fixed at 1000.000000. A missing lat or lng is sent as the text "null" by
        // string concatenation.
        String params = "&lat=" + bundle.getString("lat") + "&lng=" + bundle.getString("lng") + "&rad=1000.000000";
        request("get_segment", params, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray segments = new JSONArray(response);
                    for (int i = 0; i < segments.length(); i++) {
                        JSONArray stations = segments.getJSONObject(i).getJSONArray("station");
                        for (int j = 0; j < stations.length(); j++) {
                            JSONObject station = stations.getJSONObject(j);
                            String id = JsonUtil.parseJsonBykey(station, "stationid");
                            // Stations are deduplicated by id. Segments A with stations 1 and 2
                            // and B with stations 2 and 3 give ids [1, 2, 3], and each name comes
                            // from the station's first occurrence.
                            if (!ids.contains(id)) {
                                ids.add(id);
                                names.add(JsonUtil.parseJsonBykey(station, "stationname"));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // A parse failure keeps the stations read so far. A copy of names is passed, so
                // the list showRows holds is separate from this one.
                showRows(new ArrayList<>(names), "附近没有站台");
            }
        });
    }

    @Override
    protected void onRowClick(int position) {
        Bundle b = new Bundle();
        b.putString("stationname", names.get(position));
        b.putString("stationid", ids.get(position));
        // Opens the station detail with the station's name and id.
        Go2Util.startDetailActivity(mContext, sign, "RealTimeBusStationDetailList", null, b);
    }
}
