/*
 * Builds a paged view with one list page per tab, each backed by a HelpMineAdapter, plus a column
 * bar that switches between the pages. The constructor reads the openColumn setting from the
 * module data. When that setting is off, show throws away any stored tabs, uses one fixed tab and
 * hides the tab strip. When it is on, setTabs must be called before show, because show walks the
 * tab list. setDataLoadListener must also come first, because show hands the listener only to
 * pages it builds. Picking a page in the column bar goes through onPageSelected, which starts that
 * page's first load after a delay.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.HelpMineAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class HelpDataList extends SimplePagerView implements BaseDataList {

    private Context mContext;
    private DataLoadListener dataLoadListener;
    private ArrayList<TabData> tabs;
    private Map<String, String> module_data;
    /**
     * Adapter mode passed to each newly built HelpMineAdapter. It is set from the tab tag while
     * pages are built, and it carries over from the previous page when a tag matches none of the
     * three known tags.
     */
    private int currentPosition = 0;
    private boolean isShowColumn;

    public HelpDataList(Context context, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        mContext = context;
        this.module_data = module_data;
        // The bar is shown unless the setting is exactly "0". A missing value defaults to "1", so
        // the bar is shown then too.
        isShowColumn = !TextUtils.equals("0",
                ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        if (isShowColumn) {
            // Only this constructor sets the 45 dip top margin, so only pages built while the bar
            // is visible get it.
            listTopMargin = Util.toDip(45);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isLocal) {
        if (isShowColumn) {
            tabLayout.setVisibility(VISIBLE);
        } else {
            // With columns off, the one fixed tab means show always builds exactly one page.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", Util.getString(R.string.help_myattention)));
            tabLayout.setVisibility(GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> newViews = new ArrayList<>();

        // A page that already exists at an index is reused as it is, so its adapter, listener and
        // margins stay as they were when it was built. New pages are created only for indexes past
        // the end of views.
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            if (i < views.size()) {
                listView = (ListViewLayout) views.get(i);
            } else {
                int bottomMargin = 20;
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    // In the tabbed main UI the bottom margin grows by the menu height.
                    // menuActualHeight is used if present, then menuHeight, then 0. For example, a
                    // menu of 50 gives 20 plus Util.toDip(50).
                    bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
                }
                // Tag to mode: "myattention" gives 1, "myanswer" gives 2, "myhelp" gives 3. Any
                // other tag keeps the last value, which starts at 0.
                if (tabs.get(i).getTag().equals("myattention")) {
                    currentPosition = 1;
                } else if (tabs.get(i).getTag().equals("myanswer")) {
                    currentPosition = 2;
                } else if (tabs.get(i).getTag().equals("myhelp")) {
                    currentPosition = 3;
                }
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                listView.setListLoadCall(dataLoadListener);
                listView.setAdapter(new HelpMineAdapter(mContext, module_data, currentPosition));
                listView.setEmptyText(Util.getString(R.string.no_data));
                listView.setEmptyTextColor("#999999");
                listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
                listView.getListView().setPullLoadEnable(false);
            }
            // These three setters run on reused pages as well, so a second call to show rebinds
            // every page to the current tab list.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        // The new list holds exactly tabs.size() pages. Older pages past that count are left out.
        setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        // The listener is registered again on every show, so column bar taps reach onPageSelected
        // below.
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar is on its first item.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    public ListViewLayout getSubView(int i) {
        // Returns null while there are no pages. Otherwise i must be in range, or get throws.
        if (views != null && views.size() > 0) {
            return (ListViewLayout) views.get(i);
        } else {
            return null;
        }
    }

    @Override
    public int getPosition() {
        // Always reports 0, whichever page is selected.
        return 0;
    }

    @Override
    public void onPageSelected(final int position) {
        // The first load runs 500 ms later on the handler, after the base class has switched
        // pages. position must still be a valid index into views when it runs.
        super.onPageSelected(position);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }

    @Override
    public void setListAdapterType(int listAdapterType) {

    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {

    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public View getCurrentListViewLayout() {
        // Always returns null.
        return null;
    }
}
