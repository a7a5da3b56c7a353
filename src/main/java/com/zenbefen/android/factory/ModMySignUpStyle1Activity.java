/*
 * Shows the user's sign-up entries in a pull-to-refresh list. onCreate builds a ListViewLayout
 * with a MySignUpListAdapter, registers itself through setListLoadCall and calls firstLoad.
 * onLoadMore, the registered DataLoadListener callback, pages by the adapter's current count,
 * shows a cached reply on a cold refresh, then fetches, caches refresh replies and appends the
 * parsed SignUpBeans.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.MySignUpListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SignUpJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class ModMySignUpStyle1Activity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private MySignUpListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(10.0F));
        this.setContentView(listViewLayout);
        // The list background comes from attrs/listBackground, defaulting to #eeeeee.
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        listViewLayout.setListLoadCall(this);
        adapter = new MySignUpListAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Load more starts off and is turned on only when a page returns at least 20 items.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的报名");
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The offset is 0 on refresh and otherwise the adapter's item count; with 20 rows shown,
        // for example, the URL ends in "&offset=20". Refresh URLs always end in offset 0, which
        // makes them the cache key.
        final String url = ConfigureUtils.getUrl(api_data, "feedback_list") + "&offset=" + (isRefresh ? 0 : listViewLayout.getAdapter().getCount());
        // On a cold refresh the last saved reply is shown at once with the refresh spinner and its
        // save time while the request runs.
        if (isRefresh && listViewLayout.getAdapter().isEmpty()) {
            DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (bean != null) {
                ArrayList<SignUpBean> newItems = (ArrayList<SignUpBean>) SignUpJsonUtil.getRegisterData(bean.getData());
                adapter.clearData();
                listViewLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                listViewLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                listViewLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                boolean hasMore = false;
                try {
                    // Invalid data clears the list only on refresh, keeps existing rows on load
                    // more, and turns paging off; the finally block still ends the loading state.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        listViewLayout.setPullLoadEnable(false);
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh replies are cached, overwriting the previous one for that
                        // URL.
                        Util.save(fdb, DBDetailBean.class, result, url);
                    }
                    ArrayList<SignUpBean> newItems = (ArrayList<SignUpBean>) SignUpJsonUtil.getRegisterData(result);
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                        }
                    } else {
                        // The list is cleared only when a refresh returns rows, so an empty but
                        // valid refresh keeps the rows already shown.
                        if (isRefresh) {
                            adapter.clearData();
                            listViewLayout.updateRefreshTime();
                        }
                        adapter.appendData(newItems);
                    }
                    // hasMore stays false, so paging is enabled only when this page had 20 or more
                    // items.
                    listViewLayout.setPullLoadEnable(newItems.size() >= 20 ? true : hasMore);
                } catch (Exception e) {

                } finally {
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the list shows its failure state and the error is reported to
                // the user.
                listViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
