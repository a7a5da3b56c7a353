/*
 * Shows one untabbed list of non-pushed help requests (is_push=0, status=1) from the "seekhelp"
 * API, in a ListViewLayout backed by HelpTrendAdapter. The fragment is the list's load callback,
 * so refresh and load-more both reach onLoadMore. onStart starts the first refresh 200 ms after
 * each start until a success response has arrived. A refresh on an empty adapter first shows the
 * page cached under the same URL, and the network response then replaces it and is cached again.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class HelpTrendFragment extends BaseSimpleFragment implements
        DataLoadListener {

    /**
     * Page size, sent as count. A shorter page turns pull-to-load off.
     */
    public static final int DETAULT_COUNT = 10;
    /**
     * Set in the finally block of every success callback, even for invalid data, which stops
     * further automatic refreshes from onStart.
     */
    private boolean dataIsInView = false;// 该页面是否有数据加载
    private ListViewLayout mlistView;
    private HelpTrendAdapter adapter;
    /**
     * Last parsed page, shared by the cache path and the network callback.
     */
    private ArrayList<HelpListBean> helplist = new ArrayList<HelpListBean>();


    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout,
                null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
                ConfigureUtils.template_map, "globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        initView();
        return mContentView;
    }


    private void initView() {
        // A missing or non-numeric "menuHeight" makes Integer.valueOf throw, and the empty catch
        // leaves 0.
        int menuHight = 0;
        try {
            menuHight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
        } catch (Exception e) {
        }
        mlistView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(menuHight));
        mlistView.setListLoadCall(this);
        adapter = new HelpTrendAdapter(mContext, module_data);
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText("无相关内容");
        mlistView.setEmptyTextColor("#999999");
        mlistView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-to-load starts off; a full page in onLoadMore turns it on.
        mlistView.getListView().setPullLoadEnable(false);
        mlistView.getListView().setDividerHeight(0);
        ((ViewGroup) mContentView).addView(mlistView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // Delayed 200 ms and repeated on each start until dataIsInView becomes true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(mlistView, true);
                }
            }, 200);
        }

        // Registered here and removed in onDestroy, keeping the pair balanced.
        if (mContentView != null) {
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

    }

    String url;

    @Override
    public void onLoadMore(final DataListView xListLayout,
                           final boolean isRefresh) {
        // The offset comes from the fragment's adapter field, not the passed list. Example: 30
        // rows loaded gives "offset=30&count=10"; a refresh gives offset=0.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&is_push=0" +
                "&status=1&offset=" + offset + "&count=" + DETAULT_COUNT;


        // Cache-first: only a refresh with an empty adapter shows the cached JSON for this exact
        // URL. The request below still runs and replaces it.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    // If parsing fails, helplist keeps its previous value, and that value is
                    // appended.
                    helplist = HelpUtil.getHelpListData(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adapter.clearData();
                adapter.appendData(helplist);
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            // Only refreshes are cached, so every cache key is an offset-0 URL.
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);//分页获取数据不需要存数据库
                            }
                            helplist = HelpUtil.getHelpListData(response);
                            // An empty page clears the list on refresh. On load-more it shows
                            // "没有更多数据" and turns pull-to-load off.
                            if (helplist != null && helplist.size() == 0) {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                                    mlistView.getListView().setPullLoadEnable(false);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(helplist);
                                xListLayout.setRefreshTime(System
                                        .currentTimeMillis() + "");
                                // Example: 10 items keeps pull-to-load on; 4 items turns it off.
                                mlistView
                                        .getListView()
                                        .setPullLoadEnable(helplist.size() >= DETAULT_COUNT ? true
                                                : false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, after the early return and after exceptions
                            // alike.
                            dataIsInView = true;
                            mlistView.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // The failure view always appears. A toast appears only when offline or
                        // when the error text is empty.
                        xListLayout.showFailure();
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                        } else if (TextUtils.isEmpty(error)) {
                            CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                        }
                    }
                });

    }

}
