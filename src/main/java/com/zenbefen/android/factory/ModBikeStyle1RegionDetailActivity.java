/*
 * Lists the stations and station notices of one region in a two-tab pager. onStart builds the tabs
 * through loadTab until a first response has arrived, and BikeDataList then calls onLoadMore for
 * each tab's refresh and paging. onLoadMore picks the URL and adapter type from the tab tag and
 * fills an empty list from the stored first page. It then requests the network, stores refreshed
 * first pages, appends results and enables paging only after a full-sized page. The selected tab
 * also sets isCanScrollToRight, which decides whether left2Right reaches the base class.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.util.BikeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewstyle.BikeDataList;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ModBikeStyle1RegionDetailActivity extends BaseSimpleActivity implements DataLoadListener {
    private BaseDataList dataView;
    /**
     * Set to true in the finally block of every success callback, including invalid or unparseable
     * responses; after that, onStart no longer rebuilds the tabs.
     */
    private boolean dataIsInView = false;
    private LinearLayout mBikeListMapLayout;
    private String region_id = "";
    private String region_name = "";
    private ArrayList<String> tag_list;
    /**
     * True on the nearby-stations tab and false on the notice tab, set in onLoadMore when that tab
     * loads.
     */
    private boolean isCanScrollToRight = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        region_id = bundle.getString("region_id");
        region_name = bundle.getString("region_name");
        actionBar.setTitle(region_name);
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView, false);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        mBikeListMapLayout = new LinearLayout(mContext);
        // 1 is LinearLayout.VERTICAL.
        mBikeListMapLayout.setOrientation(1);
        mBikeListMapLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.addView(mBikeListMapLayout, 0);

        initBaseViews(mContentView);
        dataView = new BikeDataList(mActivity, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.getCompColumnBarBase().setColumnAverage(true);
        dataView.setDataLoadListener(this);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        mBikeListMapLayout.addView(dataView.getView(), 0);
        // Starts false so the first onStart calls loadTab.
        dataIsInView = false;
        setListener();
    }

    @Override
    protected void left2Right() {
        // On the notice tab this override does nothing, so the base class's left2Right handling is
        // skipped.
        if (isCanScrollToRight) {
            super.left2Right();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the activity; the tabs are rebuilt only until a response
        // has arrived, while reinit runs every time.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            loadTab();
        }
        if (dataView != null) {
            dataView.reinit();
        }
    }

    protected void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // loadTab hides the loading view at its end, so it must run before the loading
                // view is shown again here.
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Last URL built by onLoadMore; it is copied into requestUrl so a later tab load can't change
     * the key the callback saves under.
     */
    private String url = "";

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            int offset = 0;
            // A refresh asks for offset 0; a load-more continues after the rows already shown,
            // e.g. 20 rows loaded gives offset=20.
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            TabData tabData = xListLayout.getTab();
            // Tags are compared with the same localized strings loadTab uses; a tab matching
            // neither keeps the previous url and adapter type.
            if (Util.getString(R.string.bike_near).equals(tabData.getTag())) {//附近
                url = ConfigureUtils.getUrl(api_data, "get_station") + "&baidu_latitude=" + ModBikeStyle1Fragment.BIKE_LAT + "&baidu_longitude=" + ModBikeStyle1Fragment.BIKE_LNG + "&offset=" + offset + "&region_id=" + region_id;
                dataView.setListAdapterType(0);//站点列表
                isCanScrollToRight = true;
            } else if (Util.getString(R.string.bike_station).equals(tabData.getTag())) {//站点公告
                url = ConfigureUtils.getUrl(api_data, "get_notice") + "&baidu_latitude=" + ModBikeStyle1Fragment.BIKE_LAT + "&baidu_longitude=" + ModBikeStyle1Fragment.BIKE_LNG + "&offset=" + offset + "&region_id=" + region_id;
                dataView.setListAdapterType(2);//站点公告
                isCanScrollToRight = false;
            }
            // Stored data is shown only on a refresh of an empty list, for an instant first
            // screen; the network request below still runs.
            if (isRefresh && adapter.isEmpty()) {
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    ArrayList<BikeBean> add_list = BikeJsonUtil.getBikeList(dbListBean.getData());
                    adapter.clearData();
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    adapter.appendData(add_list);
                    xListLayout.showData(false);
                }
            }
            final String requestUrl = url;
            mDataRequestUtil.request(requestUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            // Returning here still runs the finally block, so the list is shown
                            // and dataIsInView becomes true.
                            return;
                        }
                        if (isRefresh) {
                            // Only first pages are stored, which matches the lookup above that
                            // runs only on refresh.
                            Util.save(fdb, DBListBean.class, response, requestUrl);
                        }
                        ArrayList<BikeBean> add_list = BikeJsonUtil.getBikeList(response);
                        // An empty refresh leaves the current rows in place, for example the
                        // stored page; an empty load-more only shows the no-more-data toast.
                        if (add_list.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(add_list);
                        }
                        // Paging stays enabled only while a page brings at least 20 items; a page
                        // of 13 turns it off.
                        xListLayout.setPullLoadEnable(add_list.size() >= 20);
                    } catch (Exception e) {
                    } finally {
                        dataIsInView = true;
                        xListLayout.showData(true);
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A failed request only marks the list as failed; rows already drawn from
                    // storage are not reloaded.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }
    }


    /**
     * Always builds the same two tabs, with each string used as both tag and title, so the size
     * check always passes.
     */
    public void loadTab() {
        tag_list = new ArrayList<>();
        tag_list.add(Util.getString(R.string.bike_near));
        tag_list.add(Util.getString(R.string.bike_station));

        if (tag_list.size() > 0) {
            List<TabData> datas = new ArrayList<>();
            TabData tabData;
            int size = tag_list.size();
            for (int i = 0; i < size; i++) {
                tabData = new TabData(tag_list.get(i), tag_list.get(i));
                datas.add(tabData);
            }
            dataView.setTabs((ArrayList<TabData>) datas);
        }
        dataView.show(true);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }
}
