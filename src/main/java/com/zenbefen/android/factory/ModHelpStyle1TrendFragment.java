/*
 * Shows a paged list of help requests, filling the first page from a locally cached copy and then
 * from the network. onStart schedules a first load unless data is already shown. onLoadMore builds
 * the paged URL from the adapter's current row count. On success it caches the first page,
 * replaces or appends adapter rows, and enables load-more only when a full page came back. A
 * "joint" event on the event bus reloads from the first page, and the bus registration made in
 * getContentView is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.HelpTrendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class ModHelpStyle1TrendFragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout mlistView;
    /**
     * Set in the request's finally block after any success response, so later onStart calls skip
     * the automatic reload.
     */
    private boolean dataIsInView = false;
    private ArrayList<HelpListBean> helplist = new ArrayList<>();
    private HelpTrendAdapter adapter;
    String url;
    /**
     * Page size sent as the count parameter; a page with fewer rows than this ends pagination.
     */
    public static final int DETAULT_COUNT = 10;

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) mInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Paired with unregister in onDestroy; onEventMainThread only receives events between the
        // two.
        EventUtil.getInstance().register(this);//注册eventbus
        initView();
        return mContentView;
    }

    private void initView() {
        // Uses the actual menu height if configured, otherwise the nominal menu height, otherwise
        // 0; the result becomes the last ListViewLayout argument.
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        mlistView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuHight));
        mlistView.setListLoadCall(this);

        adapter = new HelpTrendAdapter(mContext, module_data);
        mlistView.setAdapter(adapter);

        mlistView.setEmptyText(Util.getString(R.string.help_no_data));
        mlistView.setEmptyTextColor("#999999");
        mlistView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more stays off until a response returns a full page.
        mlistView.getListView().setPullLoadEnable(false);
        mlistView.getListView().setDividerHeight(0);
        ((ViewGroup) mContentView).addView(mlistView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first load runs 200 ms later on the context's handler, as a refresh from offset
            // 0.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(mlistView, true);
                }
            }, 200);
        }

        if (mContentView != null) {
            // Paired with removeIngoreView in onDestroy.
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
        EventUtil.getInstance().unregister(this);//eventBus登出
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh always asks from 0; a load-more with 20 rows already in the adapter requests
        // offset=20&count=10.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&is_push=0&status=1&offset=" + offset + "&count=" + DETAULT_COUNT;

        // 如果现在看到是第0页，需要看缓存里是否有内容
        if (isRefresh) {
            // The cache is read only when the list is empty, so cached data never replaces rows
            // already on screen; the cache key is the full URL with offset 0.
            if (adapter.getCount() == 0) {
                DBListBean mDbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (null != mDbListBean) {
                    try {
                        helplist = HelpUtil.getHelpListData(mDbListBean.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.clearData();
                    adapter.appendData(helplist);
                    xListLayout.setRefreshTime(mDbListBean.getSave_time());
                    xListLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Returning here still runs the finally block, so the list is shown and
                    // dataIsInView is set even for invalid data.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    if (isRefresh) {
                        // Only first-page responses are cached, under the same URL key that the
                        // cache lookup above uses.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    helplist = HelpUtil.getHelpListData(response);
                    // 说明没有数据了
                    if (helplist != null && helplist.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }

                        // An empty page on load-more means the end was reached, so the user is
                        // told and load-more is turned off.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            mlistView.getListView().setPullLoadEnable(false);
                        }
                    } else {
                        // A refresh replaces the rows instead of appending to them.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(helplist);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // For example, 10 returned rows keep load-more on, while 7 turn it off.
                        mlistView.getListView().setPullLoadEnable(helplist.size() >= DETAULT_COUNT ? true : false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    mlistView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view is always shown; the toast appears only when offline or when
                // the error text is empty.
                xListLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                } else if (TextUtils.isEmpty(error)) {
                    CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Reloads from the first page when an event with this module's sign and the "joint" action
        // arrives.
        if (EventUtil.isEvent(eventBean, sign, "joint")) {
            onLoadMore(mlistView, true);
        }
    }
}
