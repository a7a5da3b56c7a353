/*
 * Shows the signed-in user's own help items in up to three tabs of a HelpDataList pager: followed
 * ("myattention"), answered ("myanswer") and posted ("myhelp"). When Variable.SETTING_USER_TOKEN
 * is empty, a login prompt takes the list's place. Tabs come from the "api/columnSet" setting or a
 * default three. The pager listener maps the selected tab's tag to currentPosition, and onLoadMore
 * reads that value to pick the endpoint, so it must be set before each load. Refreshes show the
 * page cached under the same URL first, then the network result, which is cached again.
 */
package com.zenbefen.android.factory;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HelpDataList;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class HelpMineFragment extends BaseSimpleFragment implements
        DataLoadListener {
    /**
     * Set in the finally block of every success callback. Once true, onStart no longer rebuilds
     * the tabs.
     */
    private boolean dataIsInView = false;// 该页面是否有数据加载
    private HelpDataList dataView;
    /**
     * Last parsed page, shared by the cache path and the network callback.
     */
    private ArrayList<HelpListBean> responses;
    private String url;
    private View mLoginLayout;
    private Button mLoginBt;
    /**
     * loadTab appends to this list, so callers reset it first. onResume walks it whenever a token
     * is present.
     */
    private ArrayList<TabData> datas = null;// 分类
    /**
     * 1 is followed, 2 answered, 3 posted. The initial 0 builds the same "joint=1" URL as 1.
     */
    private int currentPosition = 0;//当前列表位置
    private String columnSet;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.help_mine_layout, null);
        actionBar.setVisibility(View.GONE);
        mContentView = contentView;
        dataView = new HelpDataList(mContext, module_data, actionBar);
        dataView.setDataLoadListener(this);
        contentView.addView(dataView.getView(), 0);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
                ConfigureUtils.template_map, "globalBackground", "#eeeeee"));
        initBaseViews(contentView);
        contentView.findViewById(R.id.space).setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Read once at view creation. loadTab parses it into tabs.
        columnSet = ConfigureUtils.getMultiValue(module_data, "api/columnSet", "");

        // Both need mContentView and dataView, assigned above.
        initView();
        setListener();
        return contentView;
    }

    private void initView() {
        mLoginLayout = mContentView.findViewById(R.id.help_mine_login);
        mLoginBt = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
        // The button colour comes from configuration, with "#ffffff" as the final fallback.
        mLoginBt.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ConfigureUtils.template_map,
                "attrs/button_backgroundcolor", "colorScheme/main", "#ffffff"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tabs are rebuilt on start only until a response has arrived; afterwards the existing
        // tabs are kept.
        if (!dataIsInView) {
            datas = new ArrayList<>();
            loadTab();
        }
        if (dataView != null)
            dataView.reinit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No token shows the login prompt instead of the list. With a token, every resume
        // refreshes the followed tab.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            mLoginLayout.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);

        } else {
            mLoginLayout.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            // For a tab tagged "myattention", currentPosition is forced to 1 so onLoadMore uses
            // the followed endpoint. It is then restored, so later loads of the visible tab keep
            // their own endpoint. This assumes sub-view index i matches tab index i.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getTag().equals("myattention")) {
                    int lastPosition = currentPosition;
                    currentPosition = 1;
                    onLoadMore(dataView.getSubView(i), true);
                    currentPosition = lastPosition;
                }
            }
        }
    }

    private void setListener() {
        mLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goLoginActivity(mContext, sign);
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying starts from a new list, because loadTab appends to datas.
                datas = new ArrayList<>();
                loadTab();
            }
        });

        // Each page change refreshes the selected tab and moves the tag strip to match.
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {//滑动到指定pager后调用
                TabData tabdata;

                // Guards against a page index beyond the tab list, for example before tabs exist.
                if (datas != null && arg0 < datas.size()) {
                    tabdata = datas.get(arg0);
                } else {
                    tabdata = null;
                }
                if (datas != null && tabdata != null) {
                    // A tag matching none of the three leaves currentPosition unchanged. Tags set
                    // in loadTab are always one of the three.
                    if (tabdata.getTag().equals("myattention")) {
                        currentPosition = 1;
                    } else if (tabdata.getTag().equals("myanswer")) {
                        currentPosition = 2 ;
                    } else if (tabdata.getTag().equals("myhelp")){
                        currentPosition = 3;
                    }
                    onLoadMore(dataView.getSubView(arg0), true);
                }
                dataView.getTagLayout().updatePosition(arg0, true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Moves the tab indicator as the pager is dragged.
                dataView.getTagLayout().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 加载频道信息
     */
    private void loadTab() {
        // columnSet is comma-separated, and each entry is matched by substring in the order
        // myattention, myanswer, myhelp. The title is the text after the first "=". Example:
        // "myhelp=求助,myattention=关注" gives tabs 求助 (myhelp) then 关注 (myattention). Entries with no
        // keyword are skipped. A matched entry needs non-empty text after "=", or the [1] index
        // throws.
        if (!TextUtils.isEmpty(columnSet)) {
            String[] strings = columnSet.split(",");
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].contains("myattention")) {
                    String title = strings[i].split("=")[1];
                    datas.add(new TabData(title, "myattention"));
                } else if (strings[i].contains("myanswer")) {
                    String title = strings[i].split("=")[1];
                    datas.add(new TabData(title, "myanswer"));
                } else if (strings[i].contains("myhelp")) {
                    String title = strings[i].split("=")[1];
                    datas.add(new TabData(title, "myhelp"));
                }
            }
        } else {
            datas.add(new TabData("我的关注", "myattention"));
            datas.add(new TabData("我的回答", "myanswer"));
            datas.add(new TabData("我的求助", "myhelp"));
        }
        // Tabs are handed over only after the whole list is built.
        dataView.setTabs(datas);
        dataView.show(false);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout,
                           final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Without an adapter, no load is made at all.
        if (adapter != null) {
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            // Endpoint by currentPosition: 0 or 1 gives "seekhelp" with joint=1, 2 gives
            // "seekhelp_selfcomment", 3 gives "seekhelp" filtered by member_id. Example: position
            // 3, user id 5, 10 rows loaded gives "...&member_id=5&offset=10&count=10".
            url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&joint=1";
            if (currentPosition == 2){
                url = ConfigureUtils.getUrl(api_data, "seekhelp_selfcomment");
            } else if (currentPosition == 3){
                url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&member_id=" + Variable.SETTING_USER_ID;
            }
            url = url + "&offset=" + offset + "&count=" + 10;
            // Cache-first: a refresh on an empty list first shows the cached page for this exact
            // URL. The request below still runs.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    try {
                        // If parsing fails, responses keeps its previous value, and that value is
                        // appended.
                        responses = HelpUtil.getHelpListData(bean.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.clearData();
                    adapter.appendData(responses);
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            try {
                                if (!ValidateHelper.isValidData(mActivity, response)) {
                                    return;
                                }
                                // Only refreshes are cached, so keys are always offset-0 URLs.
                                if (isRefresh) {
                                    Util.save(fdb, DBListBean.class, response,
                                            url);
                                }

                                responses = HelpUtil.getHelpListData(response);
                                // An empty page clears the list on refresh and shows "没有更多数据" on
                                // load-more. Pull-to-load is then decided after both branches.
                                if (responses != null && responses.size() == 0) {
                                    if (isRefresh) {
                                        adapter.clearData();
                                    }
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                                    }
                                } else {
                                    if (isRefresh) {
                                        adapter.clearData();
                                        xListLayout.updateRefreshTime();//下拉需要更新时间
                                    }
                                    adapter.appendData(responses);
                                }
                                // 10 or more items keeps pull-to-load on. Fewer, including an
                                // empty page, turns it off.
                                xListLayout.setPullLoadEnable(responses.size() >= 10 ? true
                                        : false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after success, after the early return and after exceptions.
                                dataIsInView = true;
                                xListLayout.showData(true);
                            }

                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            // The failure view always appears. A toast appears only when offline
                            // or when the error text is empty.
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

    @Override
    public void goBack() {
        // Back reaches the base handling only when dataView.isNonLeftView() is true; otherwise
        // this method does nothing.
        if (dataView.isNonLeftView()) {
            super.goBack();
        }
    }
}
