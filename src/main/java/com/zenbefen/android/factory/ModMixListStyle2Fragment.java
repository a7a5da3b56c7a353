/*
 * Shows a news module as swipeable column tabs, each holding a paged news list. getContentView
 * reads the module configuration, builds a MixListStyle2DataList and, unless mxu_param is
 * "mxu_outlink", loads the tabs: an optional location tab plus the navigator's columns, optionally
 * reordered by ColumnSortUtil, all passed through setTagsToView. Each tab's list then calls
 * onLoadMore, which builds a content URL from the tab's column or keyword, shows a cached copy
 * from fdb on a cold refresh, fetches ads on refresh and then fetches the page. Paging state is
 * kept per DataListView in loadedIds and loadedCounts, while the slider header of the list last
 * loaded is started, stopped and released as visibility and lifecycle change.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MixListStyle2DataList;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle2Fragment extends BaseSimpleFragment implements
        DataLoadListener, ModuleBackEvent {
    /**
     * Created in getContentView; the tab listener, the navigator callbacks and onLoadMore all act
     * on it.
     */
    protected MixListStyle2DataList dataView;
    private ColumnSortUtil sortUtil;
    /**
     * Holds the columns in the order last delivered by the tab sort view; only the listener below
     * fills it.
     */
    private ArrayList<TagBean> tag_list = new ArrayList<>();
    private List<TagBean> netList;
    /**
     * The list passed to the latest onLoadMore call; its header is cast to SliderImageViewBase in
     * upDateSlideStatus and onDestroy, and while it is still null the exception this raises is
     * caught there.
     */
    private DataListView currentListViewLayout;

    private String column_id;

    private int openColumn;//开启导航
    private int openColumnSort;//排序
    /**
     * Read from the fragment arguments; 1 locks page swiping and makes onDestroy skip its
     * teardown.
     */
    private int isFromListContainer;

    /**
     * Called by the tab sort view with the reordered columns and the page to select; an empty or
     * null list leaves the tabs unchanged but still selects the page.
     */
    TabSortBaseView.ITabSort listener = new TabSortBaseView.ITabSort() {

        @Override
        public void callBack(ArrayList<TagBean> columnList, final int index) {
            if (columnList != null && !columnList.isEmpty()) {
                tag_list.clear();
                for (TagBean tagBean : columnList) {
                    tag_list.add(tagBean);
                }
                setTagsToView(tag_list, true);
                dataView.show(false, true);
            }
            // Selection is posted 600 ms later, after setTagsToView and show have rebuilt the
            // pages, rather than set straight away.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataView.getViewPager().setCurrentItem(index, true);
                }
            }, 600);
        }
    };

    /**
     * initModuleData must run before the data view is built, since openColumn is passed to its
     * constructor. Registering with EventUtil lets onEventMainThread receive the "stopSlide"
     * event. In "mxu_outlink" mode the data view is never added and only the base views are
     * returned.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        EventUtil.getInstance().register(this);
        initBaseViews(mContentView);
        initModuleData();
        isFromListContainer = getArguments().getInt("isFromListContainer");
        sortUtil = new ColumnSortUtil(fdb, sign);
        dataView = new MixListStyle2DataList(mContext, openColumn == 1, ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"), module_data, actionBar);
        if (!TextUtils.equals(mxu_param, "mxu_outlink")) {
            dataView.setMapping(null, fdb);
            dataView.setDataLoadListener(this);
            dataView.setTabListener(listener);
            //设置bottomMargin
            int menuHight = getArguments().getInt("BottomHeight");
            // For example, with no menuActualHeight and a menuHeight of 50, the margin becomes
            // Util.toDip(50); outside this case the caller's BottomHeight argument is used.
            if (ConfigureUtils.mainUI == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {//栏目模式但不是更多功能模块
                menuHight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
            }
            dataView.setBottomMargin(menuHight);
            mContentView.addView(dataView.getView(), 0);
            // Tapping the failure layout reruns onStart to retry the load.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onStart();
                }
            });
            dataView.setContentView(layout_4);
            showProgressView(false, dataView);
            // openColumn is cleared after the view was built with columns on, so
            // initLocalNavigator shows one default tab and onLoadMore sends mxu_param. The touch
            // listener returns false, so touches are not consumed by it.
            if (isFromListContainer == 1) {//去掉tabbar 以及滑动
                openColumn = 0;
                dataView.getViewPager().setCanScroll(false);
                dataView.getViewPager().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
            initLocalNavigator();
        }
        return mContentView;
    }

    /**
     * Defaults: empty column id, sorting off (0), navigation on (1). onLoadMore declares its own
     * local column_id, so it does not send this field.
     */
    private void initModuleData() {
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);
    }

    /**
     * index is inherited; after Variable.DYNAMIC_TAB_DELAY the pager moves to it, and any
     * exception, such as dataView being null, is ignored.
     */
    @Override
    protected void dynamicChangeTab() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟设置正好对应的栏目
                try {
                    dataView.getViewPager().setCurrentItem(index, true);
                } catch (Exception e) {

                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    private static long lastClickTime;

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * With navigation off a single default tab is shown at once; otherwise the location tab is
     * resolved first and then passed, possibly null, to initNavigator.
     */
    private void initLocalNavigator() {
        if (openColumn == 0) {//不开启栏目
            setTagsToView(null, true);
            return;
        }
        NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {
            @Override
            public void doNext(TagBean localTag) {
                initNavigator(localTag);
            }
        });
    }

    /**
     * Columns are parsed from the NavBean when present, else from the raw JSON, and the local tag
     * is appended last. With sorting on, the same columns are parsed a second time into a separate
     * list given to setNetList, and only tag_list is reordered by getComparedList2. A failed
     * request shows the loading failure view.
     */
    private void initNavigator(final TagBean localTag) {
        dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBase.IColumnNavigatorListener() {
            @Override
            public void success(NavBean mNavBean, String result) {
                ArrayList<TagBean> tag_list;

                if (mNavBean == null) {
                    tag_list = JsonUtil.getTagBeanList(result);
                } else {
                    tag_list = JsonUtil.convertNavList2TagList(mNavBean);
                }
                if (localTag != null) {
                    tag_list.add(localTag);
                }

                if (openColumnSort == 1) {
                    ArrayList<TagBean> net_list = new ArrayList<>();
                    if (mNavBean == null) {
                        net_list = JsonUtil.getTagBeanList(result);
                    } else {
                        net_list = JsonUtil.convertNavList2TagList(mNavBean);
                    }
                    if (localTag != null) {
                        net_list.add(localTag);
                    }
                    dataView.setNetList(net_list);
                    tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, null, null);
                }
                setTagsToView(tag_list, true);

            }

            @Override
            public void error() {
                LogUtil.d("error>>>>>>>>>>>>>>");
                showLoadingFailureContainer(false, dataView);
            }
        });
    }

    /**
     * Back is handed to the base class only when the data view reports isNonLeftView; otherwise
     * this method does nothing.
     */
    @Override
    public void goBack() {
        if (dataView != null && dataView.isNonLeftView()) {
            super.goBack();
        }
    }

    /**
     * When the column bar reports isOutLinkTag, the pager goes back to the first page on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataView != null && dataView.getCompColumnBarBase().isOutLinkTag()) {
            dataView.getViewPager().setCurrentItem(0, true);
        }
    }

    /**
     * A null or empty list becomes one default tab built from the module's "name" and "column_id".
     * It also switches columns and the tab bar off, and with openColumn at 0 onLoadMore sends
     * mxu_param. Each TagBean is wrapped in a TabData titled by its name, and onLoadMore reads it
     * back through tab.getTag().
     */
    private void setTagsToView(ArrayList<TagBean> tag_list, boolean show) {
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        if (tag_list.size() == 0) {
            TagBean def = new TagBean();
            def.setName(ConfigureUtils.getMultiValue(module_data, "name", ""));
            def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            openColumn = 0;
            dataView.setOpenColumn(false);
            dataView.enableTabBar(false);
            tag_list.add(def);
        }
        ArrayList<TabData> datas = new ArrayList<>();
        for (int i = 0; i < tag_list.size(); i++) {
            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
        }
        dataView.setTabs(datas);
        dataView.show(show);
        showContentView(false, dataView);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before getContentView has run, so the update below checks
        // dataView for null.
        upDateSlideStatus();
    }

    /**
     * The slider header of the current list is started when the fragment is visible to the user
     * and stopped otherwise; a header of any other type throws on the cast, which is caught.
     */
    private void upDateSlideStatus() {
        MixListStyle2DataList dataView = ModMixListStyle2Fragment.this.dataView;
        try {
            if (dataView != null) {
                SliderImageViewBase slideImageView = (SliderImageViewBase) currentListViewLayout.getHeaderView();
                if (slideImageView != null) {
                    if (getUserVisibleHint()) {
                        slideImageView.setPageStart(mContext);
                    } else {
                        slideImageView.setPageStop();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // On "stopSlide" the slider state is checked again against the current visibility hint.
        if (TextUtils.equals(event.action, "stopSlide")) {
            upDateSlideStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When shown inside a list container nothing is destroyed or unregistered here beyond the
        // base class.
        if (isFromListContainer != 1) {
            if (dataView != null) {
                try {
                    SliderImageViewBase slideImageView = (SliderImageViewBase) currentListViewLayout.getHeaderView();
                    if (slideImageView != null) {
                        slideImageView.destoryView();
                    }
                } catch (Exception e) {

                }
                dataView.destory();
            }
            EventUtil.getInstance().unregister(this);
        }
    }

    /**
     * Offset of the current request. It is reset on each call and read again inside the response
     * callback when parsing.
     */
    int offset = 0;
    /**
     * Last item id per list as reported by NewsJsonUtil.getLoadedId, passed into the next parse of
     * that list.
     */
    private final Map<DataListView, String> loadedIds = new HashMap<>();
    /**
     * Running item total per list from NewsJsonUtil.getLoadedCount, used as the next load-more
     * offset.
     */
    private final Map<DataListView, Integer> loadedCounts = new HashMap<>();
    private String adUrl;


    /**
     * On refresh the offset is 0 and the list's last id is dropped; on load more the offset is the
     * list's running count. For example, a tab with id "12" after 40 loaded items requests
     * content_url plus "&count=20&offset=40&column_id=12&column_name=" and the UTF-8 encoded name.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        currentListViewLayout = xListLayout;
        offset = 0;
        String params = "";
        if (!isRefresh) {
            offset = loadedCounts.containsKey(xListLayout) ? loadedCounts.get(xListLayout) : 0;
        } else {
            loadedIds.remove(xListLayout);
        }
        String column_id = "";
        if (openColumn == 1) {
            TabData tab = xListLayout.getTab();
            // A tab titled "NO" adds no column parameters at all.
            if (!"NO".equals(tab.getTitle())) {
                String column_name = "";
                TagBean subtag = xListLayout.getSubTag();
                if (subtag != null) {
                    column_id = subtag.getId();
                    try {
                        column_name = Util.enCodeUtf8(subtag.getName());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    //普通的tag
                    TagBean tag_bean = (TagBean) tab.getTag();
                    // A keyword tag searches instead: the keyword goes into title and search_text,
                    // and column_id and column_name are still appended empty.
                    if (!TextUtils.isEmpty(tag_bean.getKeyword())) {
                        params += "&a=xs_get_content&title=" + tag_bean.getKeyword() + "&search_text=" + tag_bean.getKeyword();
                    } else if (!TextUtils.isEmpty(tag_bean.getId())) {
                        column_id = tag_bean.getId();
                        try {
                            column_name = Util.enCodeUtf8(tag_bean.getName());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                params += "&column_id=" + column_id + "&column_name=" + column_name;
            }
        } else {
            // With navigation off, the base class's mxu_param is used as the whole parameter
            // string.
            params = mxu_param;
        }

        final DataListAdapter adapter = xListLayout.getAdapter();
        final String url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=20&offset=" + offset + params;

        // For keyword tabs column_id is empty, so the ad request carries an empty colid.
        adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;

        // Ads are fetched only on refresh; the previous column's ads go at once, so a content
        // that answers first shows none.
        if (isRefresh) {
            offset = 0;
            adBeans.clear();
            mDataRequestUtil.request(adUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    // Ads are replaced only by valid data; on a failed request the list stays
                    // empty from the clear above.
                    if (ValidateHelper.isHogeValidData(mContext, result, false)) {
                        List<NewsBean> ad = NewsJsonUtil.getNewsAdBean(result);
                        adBeans.clear();
                        adBeans.addAll(ad);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            });

        }

        // Responses are cached under the full URL, so a cold refresh finds the page saved by the
        // last successful refresh of the same column. It is shown with the refresh spinner of 60 ×
        // DESITY pixels and its save time while the network request continues.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                hasNewMsg(bean.getData(), xListLayout);
                ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, bean.getData(), offset, "");
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }
        // The content request goes through the application-wide DataRequestUtil instance, not
        // mDataRequestUtil as the ad request does.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(final String result) {
                try {
                    // An empty reply returns early, but the finally block still calls
                    // showData(true).
                    if (Util.isEmpty(result)) {
                        return;
                    }
                    // A successful refresh resets this list's paging state and overwrites its
                    // cached copy under the same URL.
                    if (isRefresh) {
                        loadedIds.remove(xListLayout);
                        loadedCounts.remove(xListLayout);
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    hasNewMsg(result, xListLayout);
                    String lastId = loadedIds.get(xListLayout);
                    // Parsing uses the stored last id; afterwards the new id is stored and the
                    // parsed count is added, e.g. a running total of 20 plus 20 gives an offset of
                    // 40 next time.
                    ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, result, offset, lastId == null ? "" : lastId);
                    loadedIds.put(xListLayout, NewsJsonUtil.getLoadedId());
                    Integer lastCount = loadedCounts.get(xListLayout);
                    loadedCounts.put(xListLayout, (lastCount == null ? 0 : lastCount) + NewsJsonUtil.getLoadedCount());
                    if (isRefresh) {
                        // Old items are cleared only after a reply has been parsed, so they stay
                        // visible until new data arrives.
                        adapter.clearData();
                        xListLayout.updateRefreshTime();
                    }
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            // An empty page gives a toast only when loading more; an empty refresh
                            // has already cleared the list.
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), CustomToast.DEFAULT);
                        }
                    } else {
                        if (isRefresh) {
                            // Ads are attached only on refresh; load-more passes null.
                            adapter.setExData(adBeans);
                        } else {
                            adapter.setExData(null);

                        }
                        adapter.appendData(newItems);
                    }
                    // Load more stays enabled only if the parser counted at least 20 items, the
                    // count asked for in the URL.
                    xListLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 20, true);
                } catch (Exception e) {

                } finally {
                    // Runs on early return and on any exception, so the list always leaves its
                    // loading state.
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Flags new messages when the reply is a JSON object whose "tag" array has a non-null first
     * element. A reply not starting with "{" gives false, and a missing key or empty array throws
     * JSONException, which also leaves false.
     */
    private void hasNewMsg(String t, DataListView xListLayout) {
        boolean hasNewMsg = false;
        if (t.startsWith("{")) {
            try {
                JSONArray tagArray = new JSONObject(t).getJSONArray("tag");
                if (tagArray != null && tagArray.get(0) != null) {
                    hasNewMsg = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        xListLayout.setNewMsg(hasNewMsg);
    }

    /**
     * Ads from the latest ad reply. Cleared at the start of each refresh and handed to the adapter
     * only on refresh.
     */
    private ArrayList adBeans = new ArrayList<>();


}
