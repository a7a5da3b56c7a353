/*
 * Lists the lines that pass through the searched station, one row per line ("name  info"), from
 * the JSON passed in the bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交-站台查询结果：查询页交来的经过该站台的线路（data）
 */
public class BusStationResultActivity extends BusResultBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(bundle.getString("name"));
        List<String> rows = new ArrayList<>();
        try {
            // A missing "data" key or malformed JSON is caught below, which leaves the rows built
            // so far and may give the empty notice.
            JSONArray lines = new JSONObject(bundle.getString("data")).getJSONArray("data");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                rows.add(JsonUtil.parseJsonBykey(line, "name") + "  " + JsonUtil.parseJsonBykey(line, "info"));
            }
        } catch (Exception e) {
        }
        showRows(rows, "没有站台信息");
    }
}
