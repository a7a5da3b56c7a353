/*
 * Shows a list of help experts grouped under category tabs, with paging driven by
 * HelpExpertDataList. On start, until a page has been shown, it loads the tabs after a 200 ms
 * delay. It shows cached tab JSON at once, then requests the same URL, saves a valid reply and
 * rebuilds the tabs, and falls back to a single "all" tab on invalid data or a network error. The
 * data list then calls onLoadMore for each page. That method builds an offset/count/sort_id URL,
 * shows a cached first page when the list is empty, and then applies the network result.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertLineNumTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.HelpExpertDataList;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class HelpExpertStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Set to true in the finally block of every page success response, so later onStart calls stop
     * scheduling tab loading once any page has been answered.
     */
    private boolean dataIsInView = false;
    private ListViewLayout mlistView;
    private HelpExpertAdapter adapter1;
    private HelpExpertLineNumTwoAdapter adapter2;
    private ArrayList<HelpAccountBean> expertlist = new ArrayList<HelpAccountBean>();
    private ArrayList<TagBean> tag_list;
    private ArrayList<TabData> datas;
    /**
     * Page size, sent as count and used as the threshold for load-more: a full page of 10 keeps it
     * enabled, while a shorter page such as 7 turns it off.
     */
    public static final int DETAULT_COUNT = 10;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // A value of "2" switches onLoadMore to the two-column adapter's item count when computing
        // the offset; the default is an empty string.
        helpExpertsListNum = ConfigureUtils.getMultiValue(module_data, "attrs/helpExpertsListNum", "");
        // The column bar is on unless openColumn is exactly "0"; a missing value defaults to "1"
        // and keeps it on.
        dataView = new HelpExpertDataList(mContext,
                !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")),
                module_data, actionBar, helpExpertsListNum);
        // Registering this fragment makes the data list call onLoadMore for its refreshes and next
        // pages.
        dataView.setDataLoadListener(this);
        initBaseViews(mContentView);
        // The base request and failure layouts stay hidden because the data list shows its own
        // loading, empty and failure states.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        ((ViewGroup) mContentView).addView(dataView);
        return mContentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Once dataIsInView is true, a later start skips the tab request and keeps the existing
        // tabs; reinit below runs on every start either way.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                public void run() {
                    loadTabFromNet();
                }
            }, 200);
        }

        if (dataView != null) {
            dataView.reinit();
        }
    }

    private String helpExpertsListNum;
    private HelpExpertDataList dataView;

    private void loadTabFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "account_sort");
        // The cache is keyed by the request URL, so tabs from the last valid response appear
        // before the network replies; a parse failure here is ignored and the request below still
        // runs.
        DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (listBean != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(listBean.getData());
                tag_list = JsonUtil.getTagBeanList(listBean.getData());
                if (tag_list != null && tag_list.size() > 0) {
                    datas = new ArrayList<>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    dataView.setTabs(datas);
                    dataView.show(false);
                }
            } catch (Exception e) {
            }
        }
        // A valid reply overwrites the cache under the same URL and rebuilds the tabs. An invalid
        // reply or an error calls loadTab, which replaces any cached tabs already shown with the
        // single fallback tab.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String msg) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, msg)) {
                        loadTab();
                        return;
                    }
                    Util.save(fdb, DBListBean.class, msg, url);
                    tag_list = JsonUtil.getTagBeanList(msg);
                    if (tag_list != null && tag_list.size() > 0) {
                        datas = new ArrayList<>();
                        for (int i = 0; i < tag_list.size(); i++) {
                            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                        }
                        dataView.setTabs(datas);
                        dataView.show(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                loadTab();
            }
        });
    }

    /**
     * 当只有“全部”tag时调用
     */
    private void loadTab() {
        // The "NO" title works as a marker: onLoadMore skips sort_id for it, so this tab requests
        // experts of every category. The column bar is hidden because there is only one tab.
        datas = new ArrayList<>();
        datas.add(new TabData("NO", Util.getString(R.string.help_all)));
        dataView.setTabs(datas);
        dataView.show(false);
        dataView.getCompColumnBarBase().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mContentView) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(final DataListView listLayout, final boolean isRefresh) {
        final DataListAdapter adapter = listLayout.getAdapter();
        // A refresh always starts at offset 0. Load-more continues from the number of items
        // already held; for example, after one full page it requests offset=10.
        int offset = 0;
        if (!isRefresh) {
            if (helpExpertsListNum.equals("2")) {
                offset = ((HelpExpertLineNumTwoAdapter) adapter).getItemsCount();
            } else {
                offset = adapter.getCount();
            }
        }
        String params = "";
        TabData data = listLayout.getTab();
        // Only tabs built from TagBean objects add a category filter, taken from the tag's id.
        if (!"NO".equals(data.getTitle())) {
            TagBean b = (TagBean) data.getTag();
            if (b != null) {
                params += "&sort_id=" + b.getId();
            }
        }
        // Example: the tab with id 5 loading its second page gives
        // "…&offset=10&count=10&sort_id=5".
        String api_url = ConfigureUtils.getUrl(api_data, "seekhelp_account") + "&offset=" + offset
                + "&count=" + DETAULT_COUNT + params;
        final String url = api_url;
        // The cached page is used only for a refresh of an empty list. Because the key is the full
        // URL, each tab keeps its own cached first page. If parsing fails, expertlist keeps its
        // previous contents and those are appended.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, api_url);
            if (listBean != null) {
                try {
                    expertlist = HelpUtil.getExpertListData(listBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(expertlist);
                listLayout.setRefreshTime(listBean.getSave_time());
                listLayout.showData(false);
            }
        }
        mDataRequestUtil.request(api_url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String msg) {
                try {
                    // On invalid data, a refresh empties the list, and load-more is disabled in
                    // both cases.
                    if (!ValidateHelper.isValidData(mActivity, msg)) {

                        if (isRefresh) {
                            adapter.clearData();
                        }
                        listLayout.setPullLoadEnable(false);
                        return;
                    }
                    // Only offset-0 responses are saved, which matches the refresh-only cache
                    // lookup above.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, msg, url);
                    }
                    expertlist = HelpUtil.getExpertListData(msg);


                    // An empty page clears the list on refresh; on load-more it shows a "no more
                    // data" toast and stops further paging.
                    if (expertlist.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            listLayout.setPullLoadEnable(false);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            listLayout.updateRefreshTime();
                        }
                        adapter.appendData(expertlist);
                        listLayout.setRefreshTime(System.currentTimeMillis() + "");
                        listLayout.setPullLoadEnable(expertlist.size() >= DETAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even after an early return or an exception, so the list always
                    // leaves its loading state and the tab reload in onStart is switched off.
                    dataIsInView = true;
                    listLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                // A toast appears only when the device is offline or the error message is empty;
                // other errors show just the failure view.
                listLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection,
                            CustomToast.WARM);
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        CustomToast.showToast(mContext,
                                R.string.error_connection, CustomToast.WARM);
                    }
                }
            }
        });
    }


}
