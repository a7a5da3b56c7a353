/*
 * Shows benefit-purchase lists as pages of a SimplePagerView, one ListViewLayout per tab, placed
 * below the action bar and, when columns are shown, below the tab bar too. show builds or reuses
 * one list per tab: the first tab lists all offers, and later tabs list the user's own or show a
 * login prompt when no user token is set. Tabs come from setTabs when columns are shown; otherwise
 * show replaces them with a single tab. Selecting a page schedules that page's first load on the
 * handler given to the constructor.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.BuyBenefitsAllAdapter;
import com.zenbefen.android.factory.adapter.BuyBenefitsMyAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class BuyBenefitsDataList extends SimplePagerView implements BaseDataList {
    private List<TabData> tabs;
    private DataLoadListener dataLoadListener;
    private String sign;
    private Handler handler;

    public BuyBenefitsDataList(Context context, int pagerId, Map<String, String> module_data, HogeActionBar actionBar, Handler handler) {
        super(context, pagerId, module_data, actionBar);
        // The tab bar sits 45 dip down, and with columns shown the lists start a further 35 dip
        // lower, 80 dip in total.
        listTopMargin = Util.toDip(45);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lp.topMargin = listTopMargin;
        tabLayout.setLayoutParams(lp);
        if (isShowColumn) {// 显示tab时，列表再下移tab栏的高度
            listTopMargin += Util.toDip(35);
        }
        // Empty when the module data has no sign; it is passed to both adapters and to the login
        // screen.
        sign = ConfigureUtils.getMultiValue(module_data, "sign", "");

        this.handler = handler;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
    }

    @Override
    public void setDataLoadListener(DataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    @Override
    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void show(boolean isLocal) {
        // Without columns the tabs from setTabs are replaced by one tab, so only the all-offers
        // list is built; with columns, setTabs must have run before show.
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabs = new ArrayList<TabData>();
            tabs.add(new TabData("NO", "我的惠购"));
            tabLayout.setVisibility(View.GONE);
        }

        if (views == null) {
            views = new ArrayList<View>();
        }

        List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout dataListView;

            // Views from an earlier show are reused by index and only extra tabs get new layouts,
            // so an existing tab keeps its adapter or login prompt.
            if (i >= views.size()) {
                int margin = 20;
                // The bottom margin is 20 plus the menu height converted by Util.toDip under the
                // drawer2 template, e.g. 20 + toDip(50) by default; a non-numeric menuHeight
                // throws NumberFormatException.
                if (MainUI.valueOf(ConfigureUtils.template_map.get("temp_name")) == MainUI.drawer2) {
                    margin += Util.toDip(Integer.valueOf(ConfigureUtils.getMultiValue(module_data, "menuHeight", "50")));
                }
                if (i == 0) {//全部惠购
                    dataListView = new ListViewLayout(getContext(), null, listTopMargin, margin);
                    dataListView.setListLoadCall(dataLoadListener);
                    dataListView.setAdapter(new BuyBenefitsAllAdapter(mContext, sign, handler));
                    dataListView.setEmptyText("无相关数据");
                    dataListView.getListView().setPullLoadEnable(false);
                } else {
                    dataListView = new ListViewLayout(getContext(), null, listTopMargin, margin, true,
                            module_data);
                    dataListView.setListLoadCall(dataLoadListener);

                    // Tabs after the first need a user token; without it they show a login prompt
                    // and get no adapter.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        dataListView.showLoginLayout(new ListViewLayout.ILogin() {
                            @Override
                            public void goLogin() {
                                Go2Util.goLoginActivity(mContext, sign);
                            }
                        });
                    } else {
                        dataListView.setAdapter(new BuyBenefitsMyAdapter(getContext(), sign));
                        dataListView.setEmptyImage(R.drawable.buybenefits_nodata_2x);
                        dataListView.getListView().setPullLoadEnable(false);
                    }
                }
            } else {
                dataListView = (ListViewLayout) views.get(i);
            }
            // These settings apply to new and reused views alike.
            dataListView.getListView().setDividerHeight(Util.dip2px(5));
            dataListView.setIndex(i);
            dataListView.setLocal(isLocal);
            dataListView.setTabData(tabs.get(i));

            viewList.add(dataListView);
        }

        setViews(viewList);
        tabLayout.setTags(tabs);
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // 延迟加载当前页的数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewLayout listViewLayout = (ListViewLayout) views.get(position);

                listViewLayout.firstLoad();
            }
        },500);
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isNonLeftView() {
        // True only while the tab bar's first tag is selected.
        return getTagLayout().getPostion() == 0;
    }

    @Override
    public void reinit() {
    }

    @Override
    public void destory() {
    }

    @Override
    public int getPosition() {
        return 0;
    }

    public ListViewLayout getSubView(int postion) {
        // Returns null before show has built any view; otherwise the position must be within
        // views.
        if (views != null && views.size() > 0) {
            return (ListViewLayout) views.get(postion);
        }
        return null;
    }

    @Override
    public void setListAdapterType(int type) {

    }


    @Override
    public View getCurrentListViewLayout() {
        return null;
    }
}
