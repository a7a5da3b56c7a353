/*
 * Shows a two-tab list of discounted products, one tab for the latest deals and one for the user's
 * own deals, inside a module fragment. onStart schedules loadTab, which installs both tabs on a
 * BuyBenefitsDataList and hides the loading views. The list calls back into onLoadMore through
 * DataLoadListener, and a STATE message on the handler refreshes the first tab. onLoadMore builds
 * a paged URL, shows any cached first page, then requests fresh data and replaces or extends the
 * adapter contents. onResume rebuilds the second tab once a user token exists and its login prompt
 * is still visible.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.BuyBenefitsMyAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BuyProductBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.BuyBenifitsJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BuyBenefitsDataList;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class BuyBenefitsFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    private BuyBenefitsDataList dataView;
    /**
     * Set in the success callback's finally block, even if the response was invalid or failed to
     * parse; once true, onStart stops rescheduling loadTab.
     */
    private boolean dataIsInView = false;
    /**
     * Message code the handler reacts to; it is also passed to the BuyBenefitsDataList constructor
     * together with the handler.
     */
    public static final int STATE = 0x00;

    /**
     * On STATE, refreshes sub view 0 from offset zero; if that sub view is null, nothing happens.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE:
                    ListViewLayout listView = dataView.getSubView(0);
                    if (listView != null) {
                        onLoadMore(listView, true);
                    }
                    break;

            }
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {

        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initBaseViews(mContentView);

        // The list receives the handler so it can post STATE, and this fragment as its load
        // listener.
        dataView = new BuyBenefitsDataList(mContext, STATE, module_data, actionBar, handler);
        dataView.setDataLoadListener(this);
        dataView.getTagLayout().setShowType(1);
        // Inserting at index 0 puts the list first among the children, so it is drawn beneath the
        // views that initBaseViews set up.
        mContentView.addView(dataView.getView(), 0);

        setListener();

        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void goBack() {
        // Leaves the module only when the list reports isNonLeftView; otherwise the back event is
        // swallowed here.
        if (dataView.isNonLeftView()) {
            super.goBack();
        }
    }

    private void setListener() {
        // Tapping the failure view shows the loading view again and rebuilds the tabs from
        // scratch.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                loadTab();
            }
        });
    }

    @Override
    public void onStart() {
        // Until a first response has arrived, every onStart schedules loadTab again after 500 ms;
        // reinit runs on every start regardless.
        if (!dataIsInView) {
            mLoadingFailureLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 500);
        }
        if (dataView != null) {
            dataView.reinit();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        // After login, sub view 1 may still show its login prompt; the posted task swaps in the
        // personal adapter, disables pull-to-load and refreshes that tab.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            final ListViewLayout listView = dataView.getSubView(1);
            if (listView != null) {
                final LinearLayout loginLayout = listView.getLoginLayout();
                if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            loginLayout.setVisibility(View.GONE);
                            listView.setAdapter(new BuyBenefitsMyAdapter(mContext, sign));
                            listView.setEmptyImage(R.drawable.buybenefits_nodata_2x);
                            listView.getListView().setPullLoadEnable(false);
                            onLoadMore(listView, true);
                        }
                    });
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            // A refresh always starts at offset 0, while a load-more continues after the current
            // items, e.g. 20 items loaded gives offset=20.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            TabData tab = xListLayout.getTab();
            String openColumn = ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1");
            String baseUrl;
            // With openColumn "0" both tabs use the product URL; otherwise the tab title picks the
            // URL, so any tab other than the latest-deals one uses my_cheap with the token.
            if ("0".equals(openColumn)) {
                baseUrl = ConfigureUtils.getUrl(api_data, "product") + "&count=20";
            } else {
                if ("最新优惠".equals(tab.getTitle())) {
                    baseUrl = ConfigureUtils.getUrl(api_data, "product") + "&count=20";
                } else {
                    baseUrl = ConfigureUtils.getUrl(api_data, "my_cheap") + "&access_token=" + Variable.SETTING_USER_TOKEN + "&count=20";
                }
            }
            final String url = baseUrl + "&offset=" + offset;

            //读取缓存
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    ArrayList<BuyProductBean> mLists = BuyBenifitsJsonUtil.parseMyCheapData(bean.getData());
                    adapter.clearData();
                    // 60 density-independent units converted to pixels, e.g. 120 px at density
                    // 2.0.
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(bean.getSave_time());
                    adapter.appendData(mLists);
                    xListLayout.showData(false);
                }
            }

            // Local lists show only the cached page and make no request.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // Returning here still runs the finally block, so the list is shown
                            // with whatever it already holds.
                            if(!ValidateHelper.isValidData(mActivity,response))
                                return;

                            if (isRefresh) {
                                // Only refresh responses overwrite the cache, matching the
                                // offset-0 key read above.
                                Util.save(fdb, DBListBean.class, response, url);
                            }

                            ArrayList<BuyProductBean> mLists = BuyBenifitsJsonUtil.parseMyCheapData(response);
                            // An empty refresh leaves the current items, possibly cached ones, in
                            // place; only an empty load-more shows the toast.
                            if (mLists.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }

                                adapter.appendData(mLists);
                            }
                            // The page size is 20: a full page keeps load-more enabled, while a
                            // shorter one such as 12 items disables it.
                            xListLayout.setPullLoadEnable(mLists.size() >= 20);
                        } catch (Exception e) {
                            // 解析失败时仍显示已有数据
                        } finally {
                            dataIsInView = true;
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On a request error the list shows its failure state.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity,error);
                    }
                });
            }
        }
    }

    public void loadTab() {
        // The titles double as keys, because onLoadMore compares the tab title to choose the URL;
        // renaming the first tab changes which endpoint it uses.
        List<TabData> datas = new ArrayList<TabData>();
        TabData td = new TabData("最新优惠", "0");
        datas.add(td);
        TabData td2 = new TabData("我的优惠", "0");
        datas.add(td2);
        dataView.setTabs(datas);
        dataView.show(false);
        // 隐藏loading动画
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataView != null) {
            // The list is released only after the base fragment's own teardown has run.
            dataView.destory();
        }
    }
}
