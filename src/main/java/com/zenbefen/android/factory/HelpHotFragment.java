/*
 * Shows a tabbed, paged list of pushed help requests (is_push=1, status=1) from the "seekhelp"
 * API. getContentView builds a HelpHotDataList and registers this fragment as its
 * DataLoadListener. onStart then fills the tabs in one of two ways: from the "seekhelp_account"
 * API when helpColumnOpen is set, or with a single catch-all tab. The list calls onLoadMore for
 * the current tab to refresh or page. A refresh on an empty adapter first shows the page cached
 * under the same URL, and the network result then replaces it. dataIsInView is set by every
 * success callback and stops onStart from fetching account tabs again.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.HelpHotDataList;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class HelpHotFragment extends BaseSimpleFragment implements
        DataLoadListener {

    /**
     * Page size, sent as the count parameter. A page holding fewer items than this turns
     * pull-to-load off.
     */
    public static final int DETAULT_COUNT = 10;
    private HelpHotDataList dataList;
    /**
     * Accounts parsed from the "seekhelp_account" response. Each becomes one tab whose tag is the
     * HelpAccountBean, which onLoadMore casts back to build the account_id filter.
     */
    private List<HelpAccountBean> tagList = new ArrayList<HelpAccountBean>();
    /**
     * Tabs handed to dataList.setTabs. They are rebuilt as a new list each time rather than edited
     * in place.
     */
    private ArrayList<TabData> datas;
    private String sortId;// 选中的分类
    /**
     * Read once from "attrs/helpColumnOpen" (default "0"). It chooses between account tabs from
     * the network and the single catch-all tab.
     */
    private boolean helpColumnOpen;//是否添加多栏目
    /**
     * Set in the finally block of every onLoadMore success callback, even when the data is
     * invalid. Once true, onStart stops scheduling the account-tab request.
     */
    private boolean dataIsInView = false;// 该页面是否有数据加载


    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout,
                null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
                ConfigureUtils.template_map, "globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        helpColumnOpen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
                module_data, "attrs/helpColumnOpen", "0"));
        // The second argument is true unless "attrs/openColumn" is exactly "0". A missing value
        // defaults to "1", which gives true.
        dataList = new HelpHotDataList(mContext, !"0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1")), module_data, actionBar, helpColumnOpen);
        dataList.setDataLoadListener(this);
        ((ViewGroup) mContentView).addView(dataList.getView(), 0);
        initBaseViews(mContentView);
        // The list reports its own state through showData and showFailure, so the base request and
        // failure layouts stay hidden.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With account tabs, the network fetch is posted 200 ms later and only while no data has
        // arrived. Without them, the single tab is rebuilt on every start.
        if (helpColumnOpen) {
            if (!dataIsInView)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTabFromNet();
                    }
                }, 200);
        } else {
            loadTab();
        }


        // Registered here and removed in onDestroy, so each add has a matching remove.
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

    /**
     * Fetches the account list and turns it into tabs. Invalid data or a request error falls back
     * to loadTab, so the list still gets the catch-all tab. A valid response with no accounts
     * leaves the current tabs unchanged.
     */
    private void loadTabFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "seekhelp_account");
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                loadTab();
                                return;
                            }
                            // The raw response is cached under the request URL before it is
                            // parsed.
                            Util.save(fdb, DBListBean.class, response, url);
                            tagList = HelpUtil.getSortsListData(response);
                            if (tagList != null && tagList.size() > 0) {
                                datas = new ArrayList<>();
                                for (int i = 0; i < tagList.size(); i++) {
                                    // The tab title is the account name and the tag is the account
                                    // bean itself.
                                    datas.add(new TabData(tagList.get(i).getName(), tagList.get(i)));
                                }
                                dataList.setTabs(datas);
                                dataList.show(false);
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed; tabs keep whatever they held
                            // before.
                            e.printStackTrace();
                        }
                    }

                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        loadTab();
                        return;
                    }
                });
    }

    /**
     * 加载频道信息
     */
    private void loadTab() {
        // The single tab has title "NO" and tag "全部". onLoadMore reads the title "NO" as "no
        // account filter". The tag strip is hidden because there is nothing to switch between.
        datas = new ArrayList<TabData>();
        datas.add(new TabData("NO", "全部"));
        dataList.setTabs(datas);
        dataList.show(false);
        dataList.getTagLayout().setVisibility(View.GONE);
    }

    /**
     * Last parsed page. It is shared by the cache path and the network callback.
     */
    private ArrayList<HelpListBean> helplist = new ArrayList<HelpListBean>();
    String url;

    @Override
    public void onLoadMore(final DataListView xListLayout,
                           final boolean isRefresh) {
        // Refresh starts at offset 0; load-more starts after the rows already shown. Example: 20
        // rows loaded gives offset=20&count=10.
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        String params = "";
        TabData tab = xListLayout.getTab();
        // Every tab except "NO" must carry a HelpAccountBean tag. An account with id 7 adds
        // "&account_id=7".
        if (!"NO".equals(tab.getTitle()))
            params = "&account_id=" + ((HelpAccountBean) tab.getTag()).getId();

        url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&is_push=1" +
                "&status=1&offset=" + offset + "&count=" + DETAULT_COUNT + params;

        // Cache-first: only on a refresh with an empty adapter is the cached JSON for this exact
        // URL shown at once. The network request below still runs and replaces it.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    // If parsing fails, helplist keeps its previous value, and that value is
                    // appended below.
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
                            // The early return still runs the finally block, which marks data as
                            // present and calls showData(true).
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            // Only refreshes (offset 0) are cached, so the cache key is always a
                            // first-page URL.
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
                                    xListLayout.setPullLoadEnable(false);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(helplist);
                                xListLayout.setRefreshTime(System
                                        .currentTimeMillis() + "");
                                // Example: a full page of 10 keeps pull-to-load on; a page of 7
                                // turns it off.
                                xListLayout
                                        .setPullLoadEnable(helplist.size() >= DETAULT_COUNT ? true
                                                : false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, after the early return and after exceptions
                            // alike.
                            dataIsInView = true;
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // The failure view always appears. A toast appears only when offline or
                        // when the error text is empty; other error messages show nothing extra.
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
