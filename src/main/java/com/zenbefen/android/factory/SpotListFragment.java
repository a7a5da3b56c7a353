/*
 * Shows a paged list of spot entries fetched from the "tuwenol" API address, with the device's
 * latitude and longitude appended to each request. getContentView starts a location request and
 * builds the list and its SpotNewAdapter. onStart schedules the first refresh, and onLoadMore
 * serves both refresh and paging. A refresh of an empty list is first filled from the cached
 * response stored under the same URL, then replaced by the network result, which is saved back to
 * the cache. The coordinates and address are shared between the location callback, the adapter and
 * the request URL.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.SpotNewAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class SpotListFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Page-size threshold: a response with at least this many items keeps pull-to-load enabled,
     * and fewer items mean the end was reached.
     */
    public static final int DETAULT_COUNT = 10;
    private SpotNewAdapter adapter;
    private RelativeLayout mContentView;
    private ArrayList<SpotBean> spotItems = new ArrayList<SpotBean>();
    private ListViewLayout listViewLayout;
    /**
     * Stay 0.0 until a location fix arrives, so a request made before that carries
     * lat=0.0&lng=0.0.
     */
    private double lat, lng;
    private String myAddress;
    /**
     * Set once a network response has been handled; while it is false, each onStart schedules a
     * fresh load, so a failed or pending first load is retried when the fragment starts again.
     */
    private boolean dataIsInView = false;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);

        // Started before the list exists; if the fix arrives before initListView runs, the adapter
        // null check in the callback skips it and initListView passes the stored values instead.
        getLocation();
        initBaseViews(mContentView);

        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        initListView();
        return mContentView;
    }

    private void getLocation() {
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationFail() {
            }

            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // Coordinates are read from the shared Variable values rather than from the
                // BDLocation argument; parseDouble throws if those strings are null or not
                // numeric.
                lat = Double.parseDouble(Variable.LAT);
                lng = Double.parseDouble(Variable.LNG);
                // An empty address keeps the previous myAddress, which starts as null.
                if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                    myAddress = Variable.LOCATION_ADDRESS;
                }
                if (adapter != null) {
                    adapter.setLocation(lat, lng, myAddress);
                }
            }
        });

    }

    private void initListView() {
        // Offset for the list: the template's "menuHeight" unless the module is listed under the
        // more menu, in which case it is 0; a missing or non-numeric value is swallowed by the
        // catch and leaves 0.
        int menuHight = 0;
        try {
            boolean in_menu = ConfigureUtils.isMoreModule(sign);
            if (!in_menu) {
                menuHight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
            } else {
                menuHight = 0;
            }
        } catch (Exception e) {

        }
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        adapter = new SpotNewAdapter(mContext, sign);
        // Only the lat, lng and myAddress values held at this moment are passed on. A location fix
        // that arrives after this call is passed on from the location callback.
        adapter.setLocation(lat, lng, myAddress);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText("无相关数据");
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setDividerHeight(0);
        mContentView.addView(listViewLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // Posted on a main-thread Handler with a 200 ms delay; the call passes isRefresh true,
            // so the request uses offset 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 200);
        }

        if (mContentView != null) {
            // Registered here and removed again in onDestroy.
            ConfigureUtils.addIngoreView(mContentView);
        }
    }


    @Override
    protected boolean isBelowActionBar() {
        return super.isBelowActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        // Paging continues from the number of rows already shown: with 20 rows loaded, the next
        // request asks for offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        // The URL doubles as the cache key, so a cached page is found only when offset, lat and
        // lng all match the values it was saved under.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol") + "&offset=" + offset + "&lat=" + lat + "&lng=" + lng;
        // The cache is read only on a refresh of an empty list, so rows appear before the network
        // answers.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbbean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbbean != null) {
                spotItems = null;
                try {
                    spotItems = SpotJsonUtil.getSpotList(dbbean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(spotItems);
                xListLayout.setRefreshTime(dbbean.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                boolean pullLoadEnable = false;
                try {
                    // Invalid data stops paging only for a load-more; the return still passes
                    // through finally, which marks the data as shown.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (!isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    spotItems = SpotJsonUtil.getSpotList(response);
                    if (spotItems != null && spotItems.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(spotItems);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    } else if (!isRefresh) {
                        CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                    }
                    // Example: 10 returned items keep pull-to-load enabled, while 7 disable it.
                    pullLoadEnable = spotItems.size() >= DETAULT_COUNT;
                    xListLayout.setPullLoadEnable(pullLoadEnable);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, invalid data or a swallowed exception alike, so none of
                    // these leads to another automatic load from onStart.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // An error leaves dataIsInView false, so the next onStart tries again.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
