/*
 * Shows a paged news list for one module, backed by a local cache and network requests.
 * getContentView builds the list and its adapter, reads list style settings and a template flag,
 * registers for events and, unless the module parameter marks an outside link, starts the first
 * load. onLoadMore works out the offset, shows any cached first page from fdb at once, then
 * requests the URL and replaces or appends rows when the response arrives. A refresh event
 * addressed to this fragment's inner URL calls firstLoad on the list, and onDestroy unregisters
 * the event registration made in getContentView.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MXUDataAdapterType3;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Map;

public class MixType3Fragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout mListView;
    private MXUDataAdapterType3 adapter;
    /**
     * Row offset of the page being requested: 0 on refresh, otherwise the adapter's current row
     * count. The response callback reads this field when parsing the page.
     */
    private int offset;
    private Map<String, String> list_data;
    private int isVodTypeTwo;
    private int bottomMargin;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The list is sized with the BottomHeight argument; Bundle.getInt gives 0 when it is
        // absent, but getArguments must not be null.
        mListView = new ListViewLayout(mContext, null, 0, getArguments().getInt("BottomHeight"));
        mListView.setModule_data(module_data);
        // Must run before the adapter is built, because the constructor takes isVodTypeTwo and
        // setModuleData takes list_data.
        initModuleData();
        adapter = new MXUDataAdapterType3(mContext, null, fdb, isVodTypeTwo);
        adapter.setModuleData(module_data, list_data);
        adapter.setShouldShowSlideTitle(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"));
        mListView.setAdapter(adapter);
        mListView.setListLoadCall(this);
        mListView.setEmptyImage(R.drawable.favor_nodata_2x);

        // Paired with the unregister in onDestroy, so onEventMainThread receives events only while
        // the fragment is alive.
        EventUtil.getInstance().register(this);
        mContentView = mListView;

        if(!TextUtils.equals(mxu_param,"mxu_outlink")) {//是否为外链  外链不发请求
            onLoadMore(mListView, true);
        }
        return mListView;
    }

    private void initModuleData() {
        // list_data stays null when the fragment has no module_data; otherwise it is the map form
        // of the _listStyleSet entry.
        list_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("_listStyleSet"));
        // Falls back to 0 when the global template has no navToNewVodDetail value.
        isVodTypeTwo = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "navToNewVodDetail", 0);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // Example: with 20 rows already shown, a load-more call requests offset=20, while a
        // refresh always restarts at 0.
        if (isRefresh) {
            offset = 0;
        } else {
            offset = mListView.getAdapter().getCount();
        }
        // The same string is the cache key for Util.find and Util.save, so each offset and
        // parameter combination is cached separately.
        final String url = ConfigureUtils.getUrl(api_data, "content_url") + "&offset=" + offset + "&" + mxu_param;
        if (isRefresh) {
            // On refresh the cached copy of this page is shown before the network answers; the
            // fresh result later clears and replaces it.
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<NewsBean> lists = NewsJsonUtil.getNewsBeanList(fdb, dbListBean.getData(), offset, "");
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                adapter.appendData(lists);
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String value) {
                if (!ValidateHelper.isValidData(mActivity, value)) {
                    // Invalid data shows the failure view only when no rows are displayed, so
                    // cached rows stay visible.
                    if (mListView.getAdapter().getCount() == 0)
                        mListView.showFailure();
                } else {
                    ArrayList<NewsBean> lists = NewsJsonUtil.getNewsBeanList(fdb, value, offset, "");
                    // Stores the raw response under the URL key, which the next refresh reads back
                    // through Util.find.
                    Util.save(fdb, DBListBean.class, value, url);
                    // An empty page means "no more data" when loading more, and an empty state
                    // when refreshing.
                    if (lists.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                        } else {
                            mListView.showEmpty();
                        }
                    } else {
                        if (isRefresh) {
                            // Clearing here drops the cached rows shown earlier in this call
                            // before the fresh page is appended.
                            adapter.clearData();
                            mListView.updateRefreshTime();
                        }
                        adapter.appendData(lists);
                        mListView.showData(true);
                    }
                    // Pull-to-load stays enabled only when at least 20 rows came back; for
                    // example, a page of 12 rows disables it.
                    mListView.setPullLoadEnable(!(lists.size() < 20));
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Unlike the invalid-data branch, a network error shows the failure view even when
                // rows are already displayed.
                mListView.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        String fullUrl = TextUtils.isEmpty(mxu_param) ? "mxuinner://" + sign : "mxuinner://" + sign + "?" + mxu_param;
        if (EventUtil.isEvent(eventBean, fullUrl, "mxucontainer_refresh")) {
            mListView.firstLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
