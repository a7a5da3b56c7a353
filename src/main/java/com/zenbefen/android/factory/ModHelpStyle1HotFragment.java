/*
 * Shows help posts in a paged, tabbed list and keeps it refreshed. getContentView builds a
 * HelpHotDataList, registers this fragment as its DataLoadListener and subscribes to EventUtil.
 * onStart then builds the tabs: one tab per account fetched from the network when the hot-list
 * column is configured on, otherwise a single all-posts tab. The list calls onLoadMore for each
 * tab; it builds the URL, shows any cached first page, then requests the page and fills the
 * adapter. onDestroy undoes the EventUtil registration and the ignore-view entry made in onStart.
 */
package com.zenbefen.android.factory;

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
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.HelpHotDataList;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ModHelpStyle1HotFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Page size sent as the count parameter, and also the threshold for deciding whether another
     * page may exist.
     */
    public static final int DETAULT_COUNT = 10;
    /**
     * Set to true once the first page response has been handled, so later onStart calls skip
     * refetching the network tabs.
     */
    private boolean dataIsInView = false;
    private ArrayList<HelpListBean> helplist = new ArrayList<>();

    private HelpHotDataList dataList;

    private List<HelpAccountBean> tagList = new ArrayList<>();
    /**
     * Chooses between network account tabs and the single all-posts tab; the config value
     * attrs/showHotListColumn defaults to "0".
     */
    private boolean helpColumnOpen;

    String url;
    private ArrayList<TabData> datas;
    private String sortId;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);

        helpColumnOpen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showHotListColumn", "0"));
        // The column bar is enabled unless attrs/CompColumnBar/openColumn is exactly "0"; when the
        // key is absent the default "1" leaves it enabled.
        dataList = new HelpHotDataList(mContext, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")), module_data, actionBar, helpColumnOpen);
        dataList.setDataLoadListener(this);
        ((ViewGroup) mContentView).addView(dataList.getView(), 0);

        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy; while registered, events arrive in
        // onEventMainThread.
        EventUtil.getInstance().register(this);

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (helpColumnOpen) {
            if (!dataIsInView) {
                // The network tab load runs 200 ms later on the handler from Util.getHandler, not
                // inside onStart itself.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTabFromNet();
                    }
                }, 200);
            }
        } else {
            loadTab();
        }
        if (mContentView != null) {
            // Paired with removeIngoreView in onDestroy, so the view stays in ConfigureUtils'
            // ignore set only while the fragment lives.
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
        EventUtil.getInstance().unregister(this);
    }

    /**
     * An invalid response or a request error falls back to loadTab. A valid response is cached
     * under the request URL, and each account becomes a tab titled with its name. The
     * HelpAccountBean is stored as the tab tag, which onLoadMore later casts to read the account
     * id. If the account list comes back empty, no tabs are set at all.
     */
    private void loadTabFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "seekhelp_account");
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (!ValidateHelper.isValidData(mActivity, response)){
                                loadTab();
                            }else{
                                Util.save(fdb, DBListBean.class, response, url);
                                tagList = HelpUtil.getSortsListData(response);
                                if (tagList != null && tagList.size() > 0) {
                                    datas = new ArrayList<TabData>();
                                    for (int i = 0; i < tagList.size(); i++) {
                                        datas.add(new TabData(tagList.get(i).getName(),tagList.get(i)));
                                    }
                                    dataList.setTabs(datas);
                                    dataList.show(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        loadTab();
                    }
                });
    }

    /**
     * The title "NO" marks the all-posts tab: onLoadMore adds no account_id filter for it. The
     * column bar is hidden because there is only one tab.
     */
    private void loadTab() {
        datas = new ArrayList<>();
        datas.add(new TabData("NO", Util.getString(R.string.help_all)));
        dataList.setTabs(datas);
        dataList.show(false);
        dataList.getCompColumnBarBase().setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        String params = "";
        TabData tab = xListLayout.getTab();
        if (!"NO".equals(tab.getTitle())){
            // Any tab other than "NO" came from loadTabFromNet, so its tag is a HelpAccountBean.
            params = "&account_id=" + ((HelpAccountBean)tab.getTag()).getId();
        }
        url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&is_push=1&status=1&offset=" + offset + "&count=" + DETAULT_COUNT + params;

        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    helplist = HelpUtil.getHelpListData(bean.getData());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(helplist);
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // Returning here still runs the finally block, so the list leaves its loading
                    // state even on invalid data.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    helplist = HelpUtil.getHelpListData(response);
                    // An empty page clears the list on refresh. On load-more it shows a "no more
                    // data" toast and turns off pull-to-load.
                    if (helplist != null && helplist.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            xListLayout.setPullLoadEnable(false);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(helplist);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // A partial page means the end was reached. For example, 7 items is fewer
                        // than 10, so pull-to-load is disabled.
                        xListLayout.setPullLoadEnable(helplist.size() < DETAULT_COUNT ? false : true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view always shows. The connection toast appears when the device is
                // offline, or when it is online but the error text is empty.
                xListLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                } else {
                    if (TextUtils.isEmpty(error)) {
                        CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                    }
                }
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only an event matching this fragment's sign and "joint" triggers a reload, and it
        // refreshes only the tab currently shown.
        if(EventUtil.isEvent(eventBean,this.sign,"joint")){
            onLoadMore(dataList.getSubView(dataList.getPosition()), true);
        }
    }
}
