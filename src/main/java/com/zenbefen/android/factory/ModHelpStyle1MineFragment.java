/*
 * Shows the signed-in user's help lists in tabs for followed posts, posts they answered and their
 * own posts, or a login prompt when there is no user token. Tabs come from the columnSet config,
 * or from three built-in defaults when it is empty. The currentPosition field records which kind
 * of list is active and selects the URL onLoadMore requests. It is set when a page is selected and
 * switched briefly in onResume to reload the followed tab. onLoadMore pages ten items at a time,
 * shows a cached first page when the list is empty and caches each refresh.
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
import com.zenbefen.android.factory.modhelpstyle1.R;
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

public class ModHelpStyle1MineFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Becomes true after the first page response is handled; until then, each onStart rebuilds the
     * tab list from scratch.
     */
    private boolean dataIsInView = false;

    private ArrayList<HelpListBean> responses;

    private HelpDataList dataView;
    private ArrayList<TabData> datas = null;
    /**
     * Values are 1 for followed, 2 for answered and 3 for own posts. The initial 0 falls through
     * to the same joint=1 URL as 1.
     */
    private int currentPosition = 0;

    private View mLoginLayout;
    private Button mLoginBt;
    private String url;
    private String columnSet;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.help_mine_layout, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = contentView;

        dataView = new HelpDataList(mContext, module_data, actionBar);
        dataView.setDataLoadListener(this);
        contentView.addView(dataView.getView(), 0);


        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/globalBackground", "#eeeeee"));
        initBaseViews(mContentView);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        // A comma-separated list of entries, each holding a tag keyword and a tab title after "=";
        // it is parsed in loadTab.
        columnSet = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");

        initView();
        setListener();
        return mContentView;
    }

    private void initView() {
        mLoginLayout = mContentView.findViewById(R.id.help_mine_login);
        mLoginBt = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
        mLoginBt.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,"attrs/button_backgroundcolor","attrs/colorScheme", "#ffffff"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            datas = new ArrayList<TabData>();
            loadTab();
        }
        if (dataView != null) {
            // Runs on every start, whether or not the tabs were just rebuilt.
            dataView.reinit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check happens on each resume, so returning from the login screen switches the
        // view without recreating the fragment.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            mLoginLayout.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);

        } else {
            mLoginLayout.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            // Only tabs tagged myattention are refreshed. currentPosition is forced to 1 so
            // onLoadMore builds the followed-posts URL, then restored so the selected page's list
            // type is kept.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getTag().equals("myattention")) {
                    int savedPosition = currentPosition;
                    currentPosition = 1;
                    onLoadMore(dataView.getSubView(i), true);
                    currentPosition = savedPosition;
                }
            }
        }
    }

    private void setListener() {
        mLoginBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes this fragment's sign along to the login screen.
                Go2Util.goLoginActivity(mContext, sign);
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retrying starts from a new list, because loadTab appends to datas.
                datas = new ArrayList<TabData>();
                loadTab();
            }
        });
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                TabData tabdata = null;
                // Guards against a page index beyond the current tab list, for example while the
                // tabs are being rebuilt.
                if (datas != null && arg0 < datas.size()) {
                    tabdata = datas.get(arg0);
                }
                if (datas != null && tabdata != null) {
                    if (tabdata.getTag().equals("myattention")) {
                        currentPosition = 1;
                    } else if (tabdata.getTag().equals("myanswer")) {
                        currentPosition = 2;
                    } else if (tabdata.getTag().equals("myhelp")) {
                        currentPosition = 3;
                    }
                    // Every page selection forces a refresh of that page's list, using the
                    // currentPosition just set from the tab tag.
                    onLoadMore(dataView.getSubView(arg0), true);
                }
                // Keeps the column bar highlight on the selected page; onPageScrolled moves it
                // along with the scroll offset.
                dataView.getCompColumnBarBase().updatePosition(arg0, true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                dataView.getCompColumnBarBase().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * Each columnSet entry is matched by substring, checking myattention, then myanswer, then
     * myhelp. Its title is the text after the first "=". For example, "myhelp=Mine" adds
     * TabData("Mine", "myhelp"). Entries matching none of the three are skipped, and tab order
     * follows entry order. Tabs are appended to whatever datas already holds.
     */
    private void loadTab() {

        if (!TextUtils.isEmpty(columnSet)) {
            String[] colStrs = columnSet.split(",");
            for (String column : colStrs) {
                if (column.contains("myattention")) {
                    String name = column.split("=")[1];
                    datas.add(new TabData(name, "myattention"));
                } else if (column.contains("myanswer")) {
                    String name = column.split("=")[1];
                    datas.add(new TabData(name, "myanswer"));
                } else if (column.contains("myhelp")) {
                    String name = column.split("=")[1];
                    datas.add(new TabData(name, "myhelp"));
                }
            }
        } else {
            datas.add(new TabData(Util.getString(R.string.help_myattention), "myattention"));
            datas.add(new TabData(Util.getString(R.string.help_my_answer), "myanswer"));
            datas.add(new TabData(Util.getString(R.string.help_myhelp), "myhelp"));
        }
        dataView.setTabs(datas);
        dataView.show(false);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A sub-view without an adapter is skipped entirely, so no request is made.
        if (adapter != null) {
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }

            // For example, currentPosition 3 with offset 0 gives the seekhelp URL with
            // &member_id=<user id>&offset=0&count=10. Position 2 uses the separate
            // seekhelp_selfcomment endpoint, and any other position uses joint=1.
            url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&joint=1";

            if (currentPosition == 2) {
                url = ConfigureUtils.getUrl(api_data, "seekhelp_selfcomment");
            } else if (currentPosition == 3) {
                url = ConfigureUtils.getUrl(api_data, "seekhelp") + "&member_id=" + Variable.SETTING_USER_ID;
            }
            url += "&offset=" + offset + "&count=" + 10;

            // Refreshes are cached under their offset-0 URL. An empty list can therefore show the
            // stored copy for this exact URL immediately, before the network reply replaces it.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    try {
                        responses = HelpUtil.getHelpListData(bean.getData());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    adapter.clearData();
                    adapter.appendData(responses);
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    try {
                        // The return still runs the finally block, so the loading state ends even
                        // when the data is invalid.
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            return;
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }

                        responses = HelpUtil.getHelpListData(response);
                        // An empty page clears the list on refresh; on load-more it only shows the
                        // "no more data" toast.
                        if (responses != null && responses.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(responses);
                        }
                        // This runs after both branches. Any page under 10 items, including an
                        // empty one, disables pull-to-load; a full page of 10 keeps it on.
                        xListLayout.setPullLoadEnable(responses.size() < 10 ? false : true);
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
                    // The failure view always shows. The connection toast appears when offline, or
                    // when online with an empty error text.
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
    }

    @Override
    public void goBack() {
        // Back is passed to the base class only when dataView reports isNonLeftView; otherwise
        // this fragment does nothing with it.
        if (dataView.isNonLeftView()) {
            super.goBack();
        }
    }

}
