/*
 * Turns the bus lines that the search screen passes in the bundle into rows: a header row per
 * line, followed by that line's stations, numbered.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交-线路查询结果：查询页交来的线路（data），每条线路和它依次经过的站台
 */
public class BusLineResultActivity extends BusResultBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(bundle.getString("name"));
        List<String> rows = new ArrayList<>();
        try {
            // "data" holds a JSON string whose "data" array holds the lines. If the key is missing
            // or the JSON is malformed, the catch below swallows it and only the rows built so far
            // are shown, which may be none, giving the empty notice.
            JSONArray lines = new JSONObject(bundle.getString("data")).getJSONArray("data");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                rows.add(JsonUtil.parseJsonBykey(line, "name") + "  " + JsonUtil.parseJsonBykey(line, "info"));
                JSONArray stations = line.getJSONArray("stations");
                for (int j = 0; j < stations.length(); j++) {
                    // Stations are numbered from 1 in array order, so a line with stations A and B
                    // adds "1. A" and "2. B" under its header row.
                    rows.add((j + 1) + ". " + stations.getString(j));
                }
            }
        } catch (Exception e) {
        }
        showRows(rows, "没有线路信息");
    }
}
