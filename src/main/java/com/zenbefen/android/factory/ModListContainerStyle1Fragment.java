/*
 * Builds a tabbed list screen whose column tabs come from a remote navigator. getContentView reads
 * the layout and menu height, creates a ModListContainerStyle1PagerView and shows a progress view.
 * initLocalNavigator then loads an optional location tag, and initNavigator fetches the columns.
 * The fetched columns go to tag_list, which is reordered by sortUtil and shown as tabs, and to
 * net_list, which keeps the fetched order and is handed to the pager. setTagsToView and
 * showInPagerView push the list into the pager, and the ITabSort listener repeats that push after
 * the user reorders columns. EventUtil registration in onCreate pairs with unregistration in
 * onDestroy, so onEventMainThread can hide or restore the chrome during video playback.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModListContainerStyle1Fragment extends BaseSimpleFragment {


    private ModListContainerStyle1PagerView dataView;

    /**
     * The tab list shown to the user. After initNavigator it holds the sorted result, and the sort
     * listener replaces it with the user's new order.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * The same columns in fetched order. They come from a second parse or conversion of the same
     * data, so the two lists do not share TagBean objects.
     */
    private ArrayList<TagBean> net_list;
    private String subscribeSign;

    private IColumnSortUtil sortUtil;
    private int openColumnSort;
    /**
     * A value other than -1 is applied to the pager by setTagsToView and then reset to -1, so it
     * takes effect at most once.
     */
    private int currentIndex = -1;

    protected final int READNEWS_COLUMN = 6;
    protected final int DOWNLOAD_COLUMN = 7;
    /**
     * Menu id used both when adding the search layout to the action bar and in onMenuClick to
     * recognise a tap on it.
     */
    protected final int SEARCHLINK_NAVABAR = 0x1221;
    /**
     * Bottom menu height in config units, applied through Util.toDip as bottom padding. It is kept
     * so the padding can be restored when video playback ends.
     */
    int menuHight;
    private ActionbarSearchLayout groupbuy_search_ll;


    /**
     * 当前频道是否可以记录阅读历史
     * true:可以记录
     * false:不可以
     */
    private boolean canReadNews = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister call in onDestroy, or events keep reaching a
        // destroyed fragment.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.list_container_layout, null);
        initBaseViews(mContentView);
        initModuleData();
        dataView = new ModListContainerStyle1PagerView(mActivity, module_data, actionBar, getChildFragmentManager(), fdb);
        dataView.setTabListener(listener);
        dataView.setDynamicChangeTabIndex(index);
        ((ViewGroup) mContentView).addView(dataView);
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        // Arguments without a height fall back to global config, for modules outside the "more"
        // set: attrs/menuActualHeight first, then attrs/menuHeight, then 0. getArguments() must
        // not be null here.
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));
        sortUtil = new ColumnSortUtil(fdb, sign);
        setlistener();
        // The progress view stays up until initNavigator succeeds and showInPagerView swaps in the
        // content.
        showProgressView(false, dataView);
        initLocalNavigator();
        GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_1920_mixlistcontainer_style1");
        return mContentView;
    }

    /**
     * The search layout is added to the menu before the base set-up runs, then its margins are
     * tuned by how many views share each side. For example, it gets a 9dp right margin when it is
     * the only child on the right, else 5dp. The layout-params cast requires a LinearLayout
     * parent.
     */
    @Override
    protected void initActionBar() {
        groupbuy_search_ll = new ActionbarSearchLayout(mContext);
        groupbuy_search_ll.setModuleData(module_data);
        actionBar.addMenu(SEARCHLINK_NAVABAR, groupbuy_search_ll, false);
        super.initActionBar();
        if (groupbuy_search_ll != null) {
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) groupbuy_search_ll.getLayoutParams();
            ps.rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? SizeUtils.dp2px(9) : SizeUtils.dp2px(5);
            ps.leftMargin = (actionBar.getLayout_left()).getChildCount() == 1 ? SizeUtils.dp2px(12) : SizeUtils.dp2px(5);
            groupbuy_search_ll.setLayoutParams(ps);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SEARCHLINK_NAVABAR:
                if (groupbuy_search_ll != null)
                    Go2Util.goTo(mContext, "", groupbuy_search_ll.getLink(), "", groupbuy_search_ll.getParamBundle());
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the failure layout restarts the whole chain: location tag, then navigator, then
     * tabs.
     */
    private void setlistener() {
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                initLocalNavigator();
            }
        });
    }

    private void initModuleData() {
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        // Read from module data. 0 means column sorting is off, and it decides in setTagsToView
        // whether a single tab hides the bar.
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
    }


    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    private void initLocalNavigator() {
        // doNext receives the location tag, which may be null, and only then is the column list
        // requested, so the local tab can be appended to the fetched list.
        NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {

            @Override
            public void doNext(TagBean localTag) {
                initNavigator(localTag);
            }
        });
    }

    /**
     * Nothing is loaded when the pager has no column bar. On error the progress view is left as it
     * is.
     */
    private void initNavigator(final TagBean localTag) {

        if (dataView.getCompColumnBarBase() != null) {
            dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {

                @Override
                public void success(NavBean mNavBean, String json) {
                    // A null NavBean means the raw JSON is parsed instead.
                    if (mNavBean == null) {
                        tag_list = JsonUtil.getTagBeanList(json);
                        net_list = JsonUtil.getTagBeanList(json);
                    } else {
                        tag_list = JsonUtil.convertNavList2TagList(mNavBean);
                        net_list = JsonUtil.convertNavList2TagList(mNavBean);
                    }
                    if (localTag != null) {
                        tag_list.add(localTag);
                        // A clone, so the local tag is not the same object in both lists.
                        net_list.add(localTag.clone());
                    }
                    dataView.setNetList(net_list);
                    // The sorted result replaces tag_list only. net_list keeps the fetched order
                    // for the sort panel.
                    tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, null, subscribeSign);
                    setTagsToView();
                    showInPagerView(false, false);
                }

                @Override
                public void error() {
                }
            });

        }
    }

    /**
     * Prepares the tab list before it is handed to the pager. An empty list becomes one default
     * tab, named from the module's name and column_id, with the tab bar hidden. One tab with
     * sorting off also hides the bar. In both cases openColumn is set to 0, in the field and in
     * module_data, so later video events never re-show the bar.
     */
    private void setTagsToView() {

        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        if (tag_list.size() == 0) {
            openColumn = 0;
            TagBean def = new TagBean();
            def.setName(module_data.get("name"));
            def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            dataView.enableTabBar(false);
            tag_list.add(def);
        }
        if (tag_list.size() == 1 && openColumnSort == 0) {
            openColumn = 0;
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            dataView.enableTabBar(false);
        }

        if (currentIndex != -1) {
            dataView.setIndex(currentIndex);
            currentIndex = -1;
        }

        dataView.setTabList(tag_list);
        dynamicChangeTab();
    }


    @Override
    public void onResume() {
        super.onResume();
        dataView.onResume();
        if (dataView.getCompColumnBarBase() != null)
            dataView.getCompColumnBarBase().refreshSortLogo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed showContentView call, so it cannot run after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventUtil.getInstance().unregister(this);
    }

    /**
     * The pager is filled at once, and the progress view is replaced by the content 100ms later.
     */
    private void showInPagerView(boolean isChangedTab, boolean justAddData) {
        dataView.show(isChangedTab, justAddData);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView(false, dataView);
            }
        }, 100);
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // change_position must hold an integer string, or parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(bundle.getString("change_position", ""))) {
            String positon = bundle.getString("change_position", "");
            dataView.setCurrentIndex(Integer.parseInt(positon));
        }
    }

    @Override
    protected void dynamicChangeTab() {
        super.dynamicChangeTab();
    }

    @Override
    public void goBack() {
        // Back is passed to the base only when the first tab is selected. On any other tab this
        // override does nothing.
        if (dataView.getCurrentIndex() == 0) {
            super.goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataView != null)
            dataView.onPause();
    }
    /**
     * 1 means the tab bar may be shown. setTagsToView sets it to 0 when the bar is hidden.
     */
    private int openColumn = 1;

    @Override
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, "video_play_sign", "video_play_action")) {
            // A value of 2 enters full-screen playback: the padding and action bar are removed,
            // the tab bar is hidden and swiping is locked. Any other value restores them, and the
            // action bar only comes back if the column bar reports it visible. event.object must
            // be an Integer, or the cast throws.
            if ((Integer) event.object == 2) {
                mContentView.setPadding(0, 0, 0, 0);
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1)
                    dataView.enableTabBar(false);
                dataView.setCanScroll(false);
            } else {
                mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));
                if (dataView.getCompColumnBarBase() != null) {
                    if (dataView.getCompColumnBarBase().getActionBarVisibility())
                        Util.setVisibility(actionBar, View.VISIBLE);
                }
                if (openColumn == 1)
                    dataView.enableTabBar(true);
                dataView.setCanScroll(true);
            }
        } else if (EventUtil.isEvent(event, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // A system back event closes an open column-sort panel.
            if (dataView.getCompColumnBarBase() != null)
                dataView.getCompColumnBarBase().closeColumnSort();

        }

    }

    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread.
     */
    private Handler handler = new Handler();

    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {

        @Override
        public void callBack(ArrayList<TagBean> sortTagList, int index, boolean justAddData) {
            // A null or empty result is ignored, so the current tabs stay.
            if (sortTagList == null || sortTagList.isEmpty()) {
                return;
            }
            tag_list = sortTagList;
            dataView.setIndex(index);
            setTagsToView();
            // isChangedTab is true, so the pager skips initColumnSort, which already ran on the
            // first show.
            showInPagerView(true, justAddData);
        }
    };


}
