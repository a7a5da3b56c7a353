/*
 * Lists the transfer plans between the bundle's start and end stops, one numbered row per plan,
 * from the JSON passed in the bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交-换乘查询结果：从起点到终点的各个换乘方案（data）
 */
public class BusTransferResultActivity extends BusResultBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(bundle.getString("start") + " - " + bundle.getString("end"));
        List<String> rows = new ArrayList<>();
        try {
            JSONArray plans = new JSONObject(bundle.getString("data")).getJSONArray("data");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                // Plans are numbered from 1 in array order, for example "方案1：plan（info）". A parse
                // error below keeps the rows built so far.
                rows.add("方案" + (i + 1) + "：" + JsonUtil.parseJsonBykey(plan, "plan") + "（" + JsonUtil.parseJsonBykey(plan, "info") + "）");
            }
        } catch (Exception e) {
        }
        showRows(rows, "没有换乘方案");
    }
}
