/*
 * Shows a list of sign-up entries and loads them page by page from the module's configured "list"
 * API, using the current row count as the offset. onStart always triggers a refresh. On a refresh
 * with an empty list, a cached copy of the first page is shown from fdb before the network reply
 * replaces it. A header menu item opens the ModMySignUpStyle1 module through LoginUtil.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SignUpListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.LoginUtil;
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

public class ModSignUpStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private ListViewLayout listViewLayout;
    private SignUpListAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(45), Util.toDip(10));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        adapter = new SignUpListAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Loading more starts off; onLoadMore turns it on only after a page of at least 20 rows
        // arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        return listViewLayout;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Id for the text menu added in initActionBar; onMenuClick matches against it.
     */
    private final int MY_SIGNUP_MENU = 11;
    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView menuView = Util.getNewTextView(mContext);
        menuView.setText("我的报名");
        menuView.setGravity(Gravity.CENTER);
        menuView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        menuView.setPadding(0,0,Util.toDip(5),0);
        actionBar.addMenu(MY_SIGNUP_MENU,menuView, false);
        actionBar.removeMenu(1);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case MY_SIGNUP_MENU: {
                LoginUtil.goLoginGo2(mContext, sign, "ModMySignUpStyle1", null);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the started state reloads the first page (offset 0), not only the first
        // display.
        onLoadMore(listViewLayout, true);
    }

    @Override
    public void onLoadMore(DataListView listLayout, final boolean isRefresh) {
        // The offset is 0 on refresh, otherwise the rows already shown; with 20 rows listed,
        // load-more asks for offset=20.
        final String url = ConfigureUtils.getUrl(api_data, "list") + "&offset=" + (isRefresh ? 0 : listViewLayout.getAdapter().getCount());
        // The cache is read only when refreshing an empty list, so rows already on screen are
        // never overwritten by stale cached data.
        if (isRefresh && listViewLayout.getAdapter().isEmpty()) {
            // Cache entries are keyed by the full URL, so a refresh always looks up the offset=0
            // URL.
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<SignUpBean> temps = (ArrayList<SignUpBean>) SignUpJsonUtil.getRegisterData(bean.getData());
                adapter.clearData();
                listViewLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                listViewLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(temps);
                listViewLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (ValidateHelper.isValidData(mActivity, response)) {
                                if(isRefresh){
                                    // Only refresh replies are stored, so the cache holds just the
                                    // first page under the offset=0 URL the lookup above uses.
                                    Util.save(fdb, DBListBean.class,response,url);

                                }
                                ArrayList<SignUpBean> temps = (ArrayList<SignUpBean>) SignUpJsonUtil.getRegisterData(response);
                                // An empty page on refresh leaves the current rows, including
                                // cached ones, on screen; only load-more shows the no-more-data
                                // toast.
                                if (temps.size() == 0) {
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                                    }
                                } else {
                                    // Rows are cleared only once a non-empty refresh page has
                                    // arrived, so the list is never briefly blank.
                                    if (isRefresh) {
                                        adapter.clearData();
                                        listViewLayout.updateRefreshTime();
                                    }
                                    adapter.appendData(temps);
                                }
                                // A full page of 20 or more suggests more rows may follow; a page
                                // of, say, 15 turns loading more off.
                                listViewLayout.setPullLoadEnable((temps.size() >= 20));
                            } else {
                                // A reply that fails validation empties the list on refresh but
                                // keeps already-loaded rows on load-more.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                listViewLayout.setPullLoadEnable(false);
                            }
                        } catch (Exception e) {

                        } finally {
                            // Runs after success, invalid data or a parse exception, so the
                            // loading state always ends.
                            listViewLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // On a network error the adapter is left unchanged and only the failure
                        // view and message are shown.
                        listViewLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                }
        );
    }

}
