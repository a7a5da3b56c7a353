/*
 * Lists this user's saved hotshot browsing records and opens a tapped one in the hotshot detail
 * screen. The records come from the local database helper fdb, filtered by module and the current
 * user id, and are reversed once. That one list feeds both the adapter rows and the click handler,
 * so a row's position is also its index in records.
 */
package com.zenbefen.android.factory;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo reports lately viewed (Mine's third row): the history the details save as
 * BrowsingRecordBean, newest first; a row opens its post.
 */
public class HotShotRecordActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(getString(R.string.hotshot_record_title));
        // sqlEscapeString wraps the user id in quotes and escapes it, so an id of 42 reaches the
        // clause as userId='42'.
        final List<BrowsingRecordBean> records = fdb.findAllByWhere(BrowsingRecordBean.class,
                "module_id='hotshot' and userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(Variable.SETTING_USER_ID)));
        // The list is reversed in place, before any row is built, so row n on screen and
        // records.get(n) in the click handler stay the same record.
        java.util.Collections.reverse(records);
        List<Map<String, String>> rows = new ArrayList<>();
        for (BrowsingRecordBean record : records) {
            Map<String, String> row = new HashMap<>();
            row.put("title", record.getTitle());
            // The second line of a row is the forum title, two spaces, then the save time (stored
            // as a numeric string) formatted to minutes.
            row.put("time", record.getForum_title() + "  "
                    + DataConvertUtil.getRefrshTime(Long.parseLong(record.getSavetime()), "yyyy-MM-dd HH:mm"));
            rows.add(row);
        }
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.no_data);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Only the post id travels to the detail screen; it loads everything else itself.
                bundle.putString("id", records.get(position).getPostId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Detail1", null), "", "", bundle);
            }
        });
        // With no records the no-data text replaces the list, instead of showing an empty
        // ListView.
        setContentView(records.isEmpty() ? empty : list);
    }
}
