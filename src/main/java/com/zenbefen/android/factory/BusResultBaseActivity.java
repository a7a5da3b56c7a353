/*
 * Base screen for the bus results, built from the bus_result layout. Subclasses call
 * super.onCreate first, so titleView and listView are ready, then build a list of strings and pass
 * it to showRows. request shows the loading layout while a module API call runs, and switches to
 * the failure layout on error.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

import java.util.List;

/**
 * 公交的结果页：一行标题和一列结果，点一行交给 onRowClick
 */
public abstract class BusResultBaseActivity extends BaseSimpleActivity {

    protected TextView titleView;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initBaseViews and the findViewById calls, because those
        // look up views inside this layout.
        View view = mLayoutInflater.inflate(R.layout.bus_result, null);
        setContentView(view);
        initBaseViews();
        titleView = (TextView) view.findViewById(R.id.bus_result_title);
        listView = (ListView) view.findViewById(R.id.bus_result_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onRowClick(position);
            }
        });
    }

    /**
     * Called with the tapped row's position; the base does nothing. With the empty notice showing,
     * the list is disabled, so taps do not arrive.
     */
    protected void onRowClick(int position) {
    }

    /** 列出结果；没有结果时说明 */
    protected void showRows(List<String> rows, String emptyText) {
        // Hides the loading layout that request showed, so the results become visible.
        mRequestLayout.setVisibility(View.GONE);
        // The notice is added to the caller's own list as its only row, and the list is disabled
        // so that row cannot be tapped.
        if (rows.isEmpty()) {
            rows.add(emptyText);
            listView.setEnabled(false);
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.bus_favor_list_item, R.id.bus_list_item_name, rows));
    }

    /** 按名字请求模块的接口；失败时显示失败页 */
    protected void request(String apiName, String params, DataRequestUtil.SuccessResponseListener listener) {
        // The loading layout stays visible after a successful response until the listener calls
        // showRows.
        mRequestLayout.setVisibility(View.VISIBLE);
        // params is appended to the URL exactly as given, with no separator added. A failure hides
        // the loading layout and shows the failure layout; the success listener gets the raw
        // response.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, apiName) + params, listener,
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
}
