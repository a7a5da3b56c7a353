/*
 * Lists the bus routes kept as favourites and opens a route's line detail when one is tapped.
 * onCreateView inflates the list, the empty view and the click handler. showFavors reloads favors
 * from fdb and rebuilds the adapter on each resume, and again whenever the page becomes visible
 * after its views exist. The click handler reads favors by row position, so favors and the
 * adapter's rows must come from the same load.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.BusFavorRouteBean;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实时公交-收藏：收藏过的线路，点一条打开它的线路详情（与附近页相同）
 */
public class RealTimeBusFavorFragment extends BaseFragment {

    private ListView list;
    private View empty;
    /**
     * Filled by showFavors in the same order as the adapter's rows, so a row's position is also
     * its index here.
     */
    private List<BusFavorRouteBean> favors = new ArrayList<>();

    public RealTimeBusFavorFragment() {
    }

    /**
     * Keeps the module's settings for the base fragment.
     */
    public RealTimeBusFavorFragment(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.bus_favor, container, false);
        list = (ListView) mContentView.findViewById(R.id.bus_favor_list);
        empty = mContentView.findViewById(R.id.bus_favor_empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position can be used directly because showFavors builds one row per
                // favourite, in order.
                BusFavorRouteBean bean = favors.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("segmentid", bean.getSegmentid());
                bundle.putString("stationname", bean.getSegmentname());
                bundle.putString("routeid", bean.getRouteid());
                // The bundle carries the route's segment id, its segment name under "stationname",
                // and its route id.
                Go2Util.startDetailActivity(mContext, sign, "RealTimeBusLineDetailList", null, bundle);
            }
        });
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while list is still null, and showFavors would then
        // fail; the list != null check skips that case.
        if (isVisibleToUser && list != null) {
            showFavors();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showFavors();
    }

    /** 收藏或取消收藏后回到这里，列表按数据库重新列出 */
    private void showFavors() {
        // The list is replaced, not merged, so a favourite added or removed on another screen
        // shows up when this page returns.
        favors = fdb.findAll(BusFavorRouteBean.class);
        List<String> rows = new ArrayList<>();
        for (BusFavorRouteBean bean : favors) {
            // A null brief shows as empty text, so a route named "12" with no brief gives the row
            // "12  ".
            rows.add(bean.getSegmentname() + "  " + (bean.getBrief() == null ? "" : bean.getBrief()));
        }
        list.setAdapter(new ArrayAdapter<>(mContext, R.layout.bus_favor_list_item, R.id.bus_list_item_name, rows));
        // The empty view is shown only when fdb holds no favourites.
        empty.setVisibility(favors.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
