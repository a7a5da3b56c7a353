/*
 * Builds a paged list view where every page uses a HelpTrendAdapter, with one page per tab. Column
 * tabs are used only when isShowColumn and helpColumnOpen are both true. Otherwise show replaces
 * whatever setTabs stored with one fixed tab. The selected page index is kept in currPostion and
 * reported by getPosition. Choosing a page in the column bar starts that page's first load after a
 * delay.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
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

public class HelpHotDataList extends SimplePagerView implements BaseDataList {

    private Context mContext;
    private DataLoadListener dataLoadListener;
    private ArrayList<TabData> tabs;
    private Map<String, String> module_data;
    /**
     * Each new page gets its own adapter. This field keeps only the last one built.
     */
    private HelpTrendAdapter adapter;
    /**
     * Starts at 0 and changes only in onPageSelected.
     */
    private int currPostion;
    private boolean helpColumnOpen;

    public HelpHotDataList(Context mContext, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionBar, boolean helpColumnOpen) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.mContext = mContext;
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
        this.helpColumnOpen = helpColumnOpen;
        // The margin is fixed here, before show. It stays 45 dip even when show later hides the
        // strip for a lone "NO" tab.
        if (isShowColumn && helpColumnOpen) {
            listTopMargin = Util.toDip(45);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isLocal) {
        // The stored tabs are used only when both flags are true. They must then be set and
        // non-empty, since the loop below reads them.
        if (isShowColumn && helpColumnOpen) {
            if (tabs != null && tabs.size() > 0) {
                if (tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO")) {
                    tabLayout.setVisibility(GONE);
                } else {
                    tabLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            // Otherwise one fixed tab replaces the stored list, so exactly one page is built.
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
            // An existing page at an index is reused with its original adapter and listener. Only
            // indexes past the end of views get new pages.
            if (i < views.size()) {
                listView = (ListViewLayout) views.get(i);
            } else {
                int bottomMargin = 20;
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                listView.setListLoadCall(dataLoadListener);
                adapter = new HelpTrendAdapter(mContext, module_data);
                listView.setAdapter(adapter);
                listView.setEmptyText(Util.getString(R.string.no_data));
                listView.setEmptyTextColor("#999999");
                listView.setEmptyHeadImage(R.drawable.default_null_icon);
                listView.getListView().setPullLoadEnable(false);
            }
            // Index, local flag and tab data are rebound on reused pages as well.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        // The new page set has exactly tabs.size() entries.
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
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    public ListViewLayout getSubView(int i) {
        // There is no null or range check, so this throws before show has run or for an index past
        // the last page.
        return (ListViewLayout) views.get(i);
    }

    @Override
    public int getPosition() {
        return currPostion;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Recorded after the base class switches pages, so getPosition returns the last page
        // chosen.
        currPostion = position;

        // The first load runs 500 ms later on the handler. position must still index views by
        // then.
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
