/*
 * Builds a tabbed pager where each tab is a list page with a slider header, a module card header
 * and a MixListStyle2Adapter. show() creates or reuses one DataListView per tab and hands their
 * views to the pager. Each list is stored in dataViews under the tab's TagBean id, or under the
 * tab index as a string when there is no usable id. onPageSelected finds the selected list with
 * the same key rule, starts its first load after a 300 ms delay and points the action bar at its
 * ListView. setTabs must run before show, and show before any page is selected, because those
 * methods read tabs, views and dataViews.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2DataList extends SimplePagerView implements BaseDataList {

    private ArrayList<TabData> tabs;
    private FinalDb fdb;
    private TabSortBaseView.ITabSort listener;
    public int index;
    private Map<String, String> list_data;
    private ArrayList<TagBean> tagBeans = new ArrayList<TagBean>();
    private HashMap<String, DataListView> dataViews = new HashMap<String, DataListView>();
    private View staticSlideImageView;
    private Context mContext;
    private String shouldShowSlideTitle;// 幻灯片是否显示标题，
    /**
     * Passes 0 to the superclass and pins the tab layout's top margin to listTopMargin, which is
     * zero at this point. list_data is parsed from the "attrs/_listStyleSet" entry of module_data,
     * or stays null when module_data is null.
     */
    public MixListStyle2DataList(Context context, boolean isShowColumn, String shouldShowSlideTitle,Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, 0, module_data, actionBar);
        mContext = context;
        this.isShowColumn = isShowColumn;
        listTopMargin = Util.toDip(0);
        RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lpTab.topMargin = listTopMargin;
        tabLayout.setLayoutParams(lpTab);
        this.shouldShowSlideTitle = shouldShowSlideTitle;
        list_data = module_data != null ? ConfigureUtils.toMap(module_data.get("attrs/_listStyleSet")) : null;
    }

    public void setOpenColumn(boolean isShowColumn) {
        this.isShowColumn = isShowColumn;
    }

    /**
     * Given to every list layout created in show() and to sub-tag lists. It becomes 35 dip only
     * when show() runs for something other than a tab change with the column bar enabled.
     */
    private int listTopMargin = 0;
    private int bottomMargin = 20;

    /**
     * Adds to the current value instead of replacing it: starting from 20, two calls with 10 give
     * 40. Only list layouts created after the call pick up the new value.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin += bottomMargin;
    }

    private DataLoadListener dataLoadListener;

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setTabListener(TabSortBaseView.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
        this.fdb = fdb;
    }

    /**
     * Handed to the tab sort panel together with tagBeans when openColumnSort opens it.
     */
    private List<TagBean> net_list = new ArrayList<TagBean>();

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void show(boolean isLocal) {
        show(isLocal, false);
    }

    /**
     * When isChangedTab is false, existing list layouts are reused by position. When it is true,
     * every tab gets a fresh layout.
     */
    public void show(boolean isLocal, boolean isChangedTab) {
        if(!isChangedTab){
            if(isShowColumn){
                listTopMargin = Util.toDip(35);
            }
        }
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> newViews = new ArrayList<View>();
        // tabs must already be set, or this throws NullPointerException.
        int tabpagersize = tabs.size();

        if (isChangedTab) {
            // Emptying the map makes i >= dataViews.size() true for every tab, so each layout is
            // rebuilt.
            dataViews.clear();
            dataViews = new HashMap<String, DataListView>();
        }
        // Rebuilt in tab order on each call, holding only tabs whose tag is a TagBean. Its indices
        // can therefore drift from tab positions.
        tagBeans.clear();
        tagBeans = new ArrayList<TagBean>();
        for (int i = 0; i < tabpagersize; i++) {
            TabData mTabData = tabs.get(i);
            TagBean tagBean = null;
            if (mTabData.getTag() instanceof TagBean) {
                tagBean = (TagBean) mTabData.getTag();
            }
            DataListView listView;
            // The reuse test compares the index with the map size, not with key presence. With 3
            // stored layouts and 4 tabs, tabs 0–2 are looked up and tab 3 gets a new layout.
            if (i >= dataViews.size()) {
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                listView.getListView().setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,ConfigureUtils.config_map,
                        "attrs/listBackground","attrs/globalBackground","#ffffff"));
                listView.setListLoadCall(dataLoadListener);
                // The slider must be set before the module card, because getSlideImageView removes
                // any card header when it creates the slider.
                getSlideImageView((ListViewLayout) listView); // 设置幻灯片
                getModuleView((ListViewLayout) listView); // 设置模块

                MixListStyle2Adapter adapter = new MixListStyle2Adapter(mContext, null, fdb);
                // Only the first tab's adapter shows the module view.
                if (i == 0) {
                    adapter.setShowModule(true);
                }
                adapter.setModuleData(module_data, list_data);
                adapter.setListView((ListViewLayout) listView);
                // Tabs flagged with a second column get their sub-tags loaded asynchronously into
                // the same list.
                if (tagBean != null && ConvertUtils.toBoolean(tagBean.getHaveSecondColumn())) {
                    listView.setModule_data(module_data);
                    loadSubTag(listView, tagBean);
                }
                adapter.setShouldShowSlideTitle(shouldShowSlideTitle);
                // If setting the adapter fails, the stack trace is printed and the tab is still
                // registered.
                try {
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listView.setEmptyImage(R.drawable.mix_list_nodata);
                listView.setPullLoadEnable(false);
                listView.setListLoadCall(dataLoadListener);
                // Key rule: a TagBean with a non-empty id is keyed by that id; otherwise the key
                // is the index string, for example "2". Tabs without a TagBean are left out of
                // tagBeans.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), listView);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put(i + "", listView);
                } else {
                    dataViews.put(i + "", listView);
                }
            } else {
                // Reuse looks the layout up with the same key rule, then re-registers it under
                // that key and re-adds its TagBean to the rebuilt tagBeans.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    listView = dataViews.get(tagBean.getId());
                } else {
                    listView = dataViews.get(i + "");
                }

                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), listView);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put(i + "", listView);
                } else {
                    dataViews.put(i + "", listView);
                }
            }
            // Each layout gets the current isLocal flag and tab data on every call, whether it is
            // new or reused.
            listView.setLocal(isLocal);
            listView.setTabData(mTabData);
            newViews.add(listView.getView());
        }
        // Pages are set in tab order, so views.get(position) matches the tab at that position.
        setViews(newViews);
        // Restores the column bar to index and forwards its page selections to onPageSelected.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setCurrentIndex(index);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    /**
     * Reads listTopMargin and bottomMargin when the callback fires, not when loading starts. The
     * callback result is cast to a raw List.
     */
    private void loadSubTag(final DataListView listView, final TagBean tagBean) {
        MixListUtil.loadSubTag(mContext, module_data, tagBean, new MixListUtil.IMixListListener() {

            @Override
            public void next(Object obj) {
                listView.setSubTagDates((List) obj,listTopMargin,bottomMargin);
            }
        });
    }

    /**
     * Builds the header only once per layout. The slider is detached from any current parent
     * before it is set, because a view can have only one parent. After that the card header is
     * removed, even when no slider was produced. Later calls return the existing header cast to
     * SliderImageViewBase.
     */
    public SliderImageViewBase getSlideImageView(ListViewLayout listViewLayout) {
        SliderImageViewBase slideImageView;
        if (listViewLayout.getHeaderView() == null) {
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            if (slideImageView != null) {
                ViewGroup patent = (ViewGroup) slideImageView.getParent();
                if (patent != null) {
                    patent.removeView(slideImageView);
                }
                listViewLayout.setHeaderView(slideImageView);
            }
            removeModuleView(listViewLayout);
        } else {
            slideImageView = (SliderImageViewBase) listViewLayout.getHeaderView();
        }
        return slideImageView;
    }

    /**
     * Creates a module card only when the layout has none. The flag passed with it is true only
     * when the configured bottomVerticalMargin is 0 or less: a missing value defaults to 0 and
     * gives true, while 8 gives false.
     */
    public CompModuleBase getModuleView(ListViewLayout listViewLayout) {
        CompModuleBase moduleView;
        if (listViewLayout.getCardView() == null) {
            moduleView = CompUtil.getCompModule(mContext, module_data);
            int bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
            listViewLayout.setCardHeaderView(moduleView, (((bottomVerticalMargin > 0) == true) ? false : true));
        } else {
            moduleView = (CompModuleBase) listViewLayout.getCardView();
        }
        return moduleView;
    }

    private void removeModuleView(ListViewLayout listViewLayout) {
        listViewLayout.removeCardHeaderView();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Makes the view focusable. The installed key listener returns false, so key events are not
     * consumed.
     */
    public void setContentView(View mContentView) {
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);
        mContentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    /**
     * Toggles the sort panel. If it is visible, it is hidden. Otherwise the panel is filled with
     * tagBeans, net_list, fdb and the module's "uniqueid" (default "news") before being shown.
     */
    @Override
    protected void openColumnSort() {
        if (tabSortLayout.getVisibility() == View.VISIBLE) {
            mTabSortBase.setTabSortVisibility(false, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        } else {
            mTabSortBase.setTagList(tagBeans, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            mTabSortBase.setTabSortVisibility(true, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        }
    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        index = position;
        try {
            // Remembers the selected page's adapter header. A page that is not a DataListView, or
            // an adapter of another type, throws here, and the exception is printed.
            DataListView lv = (DataListView) views.get(position);
            View siv = ((MixListStyle2Adapter) lv.getAdapter()).getHeaderView();
            staticSlideImageView = siv;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading starts 300 ms after selection. The list is switched to non-local first, so
        // firstLoad does not run in local mode.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tagBeans != null && tagBeans.size() != 0) {
                    // Uses the same key rule as show(). When tagBeans is empty, the index string
                    // is used without reading the tab's id.
                    if (!TextUtils.isEmpty(tagIdAt(position))) {
                        dataViews.get(tagIdAt(position)).setLocal(false);
                        dataViews.get(tagIdAt(position)).firstLoad();
                    } else {
                        dataViews.get(position + "").setLocal(false);
                        dataViews.get(position + "").firstLoad();
                    }
                } else {
                    dataViews.get(position + "").setLocal(false);
                    dataViews.get(position + "").firstLoad();
                }
            }
        }, 300);

        // Points the action bar at the selected page's ListView, found with the same key rule.
        if (actionBar != null) {
            if (tagBeans != null && tagBeans.size() != 0) {
                if (!TextUtils.isEmpty(tagIdAt(position))) {
                    actionBar.setListView(dataViews.get(tagIdAt(position)).getListView());
                } else {
                    actionBar.setListView(dataViews.get(position + "").getListView());
                }
            } else {
                actionBar.setListView(dataViews.get(position + "").getListView());
            }
        }
    }
    /**
     * Reads from tabs rather than tagBeans, so the position stays aligned with the tab index.
     * Returns null when the tab's tag is not a TagBean.
     */
    private String tagIdAt(int position) {
        Object tag = tabs.get(position).getTag();
        return tag instanceof TagBean ? ((TagBean) tag).getId() : null;
    }

    /**
     * Returns true only when the column bar is at position 0, at least one page exists, and the
     * first page's header is either not a slider or a slider showing its first item. Example: bar
     * at 0 with the slider on item 2 gives false.
     */
    @Override
    public boolean isNonLeftView() {
        boolean is_first_page;

        if (getCompColumnBarBase().getPosition() == 0){
            if(views!=null&&views.size()>0) {
                DataListView lv = (DataListView) views.get(0);
                View siv = ((MixListStyle2Adapter) lv.getAdapter()).getHeaderView();
                if (siv != null &&  siv instanceof SliderImageViewBase) {
                    is_first_page = ((SliderImageViewBase) siv).getCurrentPos() == 0;
                }else{
                    is_first_page = true;
                }
            }
            else {
                is_first_page = false;
            }
        }
        else {
            is_first_page = false;
        }

        return is_first_page;
    }

    @Override
    public void reinit() {
        if (staticSlideImageView != null) {
            try {
                // Runs only after a page selection has cached a header. Cast failures are printed.
                DataListView lv = (DataListView) views.get(getCompColumnBarBase().getPosition());
                MixListStyle2Adapter adapter = (MixListStyle2Adapter) lv.getAdapter();
                View iv = adapter.getHeaderView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destory() {
        if (staticSlideImageView != null) {
        }
    }

    /**
     * Reports the column bar's position, not the index field.
     */
    @Override
    public int getPosition() {
        return getCompColumnBarBase().getPosition();
    }
}
