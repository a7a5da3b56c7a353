/*
 * Shows the live channel list in a pull-to-load list and fills it page by page from the "channel"
 * API. onCreateView builds the list once and starts a refresh through onLoadMore. onLoadMore first
 * shows any database copy cached under the same URL, then asks the network for the same page. A
 * successful refresh replaces the list and stores the raw response, while a load-more appends to
 * it. The first response to arrive posts the first channel's id as a "refresh_liveid" event, so
 * other views can pick a channel to show.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Live3ListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Map;

public class Live3ListFragment extends BaseFragment implements DataLoadListener {
    private ListViewLayout listView;
    /**
     * Starts false and is set to true in the finally block of the first network response, whatever
     * that response held. Only that first response can post "refresh_liveid"; later refreshes and
     * pages never do.
     */
    public boolean dataIsInView = false;

    public Live3ListFragment(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public Live3ListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then kept in mContentView. When the fragment's view is
        // recreated, the same list is returned without being loaded again.
        if (mContentView ==null){
            listView = new ListViewLayout(mContext, null);
            listView.setListLoadCall(this);
            listView.setBackgroundColor(Color.WHITE);
            listView.setAdapter(new Live3ListAdapter(mContext, sign));
            listView.getListView().setPullLoadEnable(false);
            mContentView = listView;
            // Loads the first page right away with isRefresh true. Offset 0 is used and the
            // database cache is checked first.
            onLoadMore(listView, true);

            EventUtil.getInstance().register(this);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is handed back.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter= xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh always asks for offset 0. A load-more asks from the number of items already
        // held; for example, 20 loaded items give "&offset=20".
        int offset =0;
        if (!isRefresh){
           offset=adapter.getSize();
        }
        final String url=ConfigureUtils.getUrl(api_data,"channel")+"&offset="+offset;
        // The cache is only read on a refresh while the list is empty. Cached rows are never mixed
        // into a list that is already showing data. The URL, offset included, is the cache key.
        if (isRefresh &&xListLayout.getAdapter().isEmpty()) {
            //读取数据库缓存
            DBListBean dbListBean = (DBListBean)Util.find(fdb,DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<LiveChannelBean> items = (ArrayList<LiveChannelBean>) LiveJsonParse.getChannelData(dbListBean.getData());
                adapter.clearData();
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                adapter.appendData(items);
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // When validation fails, a refresh just falls through to the finally block. A
                    // load-more turns off further paging and shows the no-more-data toast.
                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)){
                        if (!isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                            CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                        }
                    } else {
                        // Only refresh responses are cached, under the same URL the cache lookup
                        // uses. The save happens before parsing, so a response that fails to parse
                        // is still stored.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<LiveChannelBean> items = null;
                        try {
                            items = (ArrayList<LiveChannelBean>) LiveJsonParse.getChannelData(response);
                        } catch (Exception ex) {
                        }
                        if (items == null || items.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                            } else {
                                xListLayout.showFailure();
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(items);
                            // A full page (at least Variable.DEFAULT_COUNT items) suggests more
                            // may follow and keeps paging on. A short page turns it off.
                            xListLayout.setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
                            // items.get(0) is safe here because this branch only runs when items
                            // is non-empty.
                            if (!dataIsInView) {
                                LiveChannelBean bean = items.get(0);
                                if (bean != null) {
                                    EventUtil.getInstance().post(sign,"refresh_liveid", bean.getId());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // This runs on every success path, including a failed parse. So the list is
                    // shown and dataIsInView is set even when no items were added.
                    xListLayout.showData(true);
                    dataIsInView = true;
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // A network error only shows the failure state. Adapter contents and the cache are
                // left unchanged.
                xListLayout.showFailure();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
