/*
 * Shows the paged content list of one special column. onCreate builds a ListViewLayout with
 * padding from module config and registers itself as the load callback. It then calls onLoadMore
 * as a refresh for the first page. The list calls onLoadMore again for pull-to-refresh and
 * load-more. On a refresh of an empty list, a cached response stored in fdb under the same URL is
 * shown first, and the network result then replaces it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SpecialDetailListType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

public class SpecialDetailListType2Activity extends BaseSimpleActivity implements DataLoadListener {
    private String title;
    private String id;

    private ListViewLayout mListView;
    private SpecialDetailListType2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext, null);
        adapter = new SpecialDetailListType2Adapter(mContext, null, fdb);
        // Card spacing comes from module attributes, defaults to 0 and is converted by Util.toDip
        // before use as padding.
        int h = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0));
        int v = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0));
        mListView.setPadding(h, v, h, v);
        mListView.setAdapter(adapter);
        adapter.setModuleData(module_data);
        mListView.setEmptyImage(R.drawable.favor_nodata_2x);
        mListView.setListLoadCall(this);
        setContentView(mListView);

        onLoadMore(mListView, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The id read here goes into every request URL built by onLoadMore; a missing title shows
        // as an empty action bar title.
        title = bundle.getString("title");
        id = bundle.getString("id");
        actionBar.setTitle(Util.isEmpty(title) ? "" : title);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh always starts at offset 0. A load-more continues from the number of items
        // already held, e.g. 20 loaded items give offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        String url = ConfigureUtils.getUrl(api_data, "special_column_content") + "&special_column_id=" + id + "&offset=" + offset;
        // The cache is consulted only for a refresh while the list is empty, looked up by the full
        // URL including offset=0.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    ArrayList<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(bean.getData());
                    adapter.clearData();
                    xListLayout.setRefreshTime(bean.getSave_time());
                    adapter.appendData(list);
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String data) {
                // The refresh indicator is stopped for every successful response, valid or not.
                mListView.stopListRefresh(true);
                if (ValidateHelper.isHogeValidData(mContext, data)) {
                    try {
                        ArrayList<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(data);
                        // A refresh clears the old items before appending and stores the current
                        // time in milliseconds as the refresh time.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        adapter.appendData(list);
                        // the next page is asked for while pages come (it was never turned on)
                        xListLayout.setPullLoadEnable(!list.isEmpty());
                        mListView.showData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // an empty page (or none) ends the paging
                    xListLayout.setPullLoadEnable(false);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A request error switches the list to its failure view.
                mListView.showFailure();
            }
        });
    }

}
