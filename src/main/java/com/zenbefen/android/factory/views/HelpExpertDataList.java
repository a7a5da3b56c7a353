/*
 * Builds a paged view of expert lists with one page per tab. The adapter for each new page is
 * chosen by the list-number string given to the constructor. The isShowColumn flag from the
 * constructor decides whether show uses the tabs stored by setTabs or one fixed tab of its own.
 * With columns on, setTabs must come before show, since show walks the tab list. The data listener
 * is handed only to pages show builds, so it must be set first. Selecting a page in the column bar
 * starts that page's first load after a delay.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertAdapter;
import com.zenbefen.android.factory.adapter.HelpExpertLineNumTwoAdapter;
import com.zenbefen.android.factory.adapter.HelpTrendAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class HelpExpertDataList extends SimplePagerView implements BaseDataList {

    private DataLoadListener dataLoadListener;
    private Context mContext;
    private ArrayList<TabData> tabs;
    private Map<String, String> module_data;
    private DataListAdapter adapter;
    private String helpExpertsListNum;

    /**
     * helpExpertsListNum must not be null, since show calls equals on it whenever it builds a
     * page.
     */
    public HelpExpertDataList(Context mContext, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionBar, String helpExpertsListNum) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.mContext = mContext;
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
        this.helpExpertsListNum = helpExpertsListNum;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isLocal) {
        if (isShowColumn) {
            if (tabs != null && tabs.size() > 0) {
                // A lone tab titled "NO" hides the strip and leaves the top margin as it is. Any
                // other non-empty tab list shows the strip and sets a 45 dip top margin before
                // pages are built, so only new pages get that margin.
                if (tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO")) {
                    tabLayout.setVisibility(GONE);
                } else {
                    tabLayout.setVisibility(VISIBLE);
                    listTopMargin = Util.toDip(45);
                }
            }
        } else {
            // With columns off, stored tabs are replaced, so exactly one page is built.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", Util.getString(R.string.help_all)));
            tabLayout.setVisibility(GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> newViews = new ArrayList<>();

        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            if (i < views.size()) {
                listView = (ListViewLayout) views.get(i);
            } else {
                int bottomMargin = 20;
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                listView.setListLoadCall(dataLoadListener);
                adapter = new HelpTrendAdapter(mContext, module_data);
                // Only the exact string "2" selects HelpExpertLineNumTwoAdapter. Values such as
                // "1" or "3" use HelpExpertAdapter.
                if (helpExpertsListNum.equals("2")){
                    adapter = new HelpExpertLineNumTwoAdapter(mContext, module_data);
                    listView.setAdapter(adapter);
                }else {
                    adapter = new HelpExpertAdapter(mContext, module_data);
                    listView.setAdapter(adapter);
                }
                listView.setAdapter(adapter);
                listView.setEmptyText(Util.getString(R.string.no_data));
                listView.setEmptyTextColor("#999999");
                listView.setEmptyHeadImage(R.drawable.default_null_icon);
                listView.getListView().setPullLoadEnable(false);
            }
            // Index, local flag and tab data are rebound on reused pages too, matching each page
            // to the current tab at its index.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        // Replaces the page set with exactly tabs.size() pages. Older pages past that count are
        // left out.
        setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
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
        // There is no null or range check, so this throws if it is called before show or with an
        // index past the last page.
        return (ListViewLayout) views.get(i);
    }

    @Override
    public int getPosition() {
        // Always reports 0.
        return 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);

        // The first load runs 500 ms later on the handler, after the base class has switched
        // pages. position must still be valid then.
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
}
