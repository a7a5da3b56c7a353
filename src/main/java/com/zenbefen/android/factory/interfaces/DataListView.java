package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A paged list page (see ListViewLayout) as its DataLoadListener and adapters see it: the list,
 * its adapter and headers, the tab it belongs to and its loading / empty / failure states.
 */
public interface DataListView {

    View getView();

    XListView getListView();

    DataListAdapter getAdapter();

    void setAdapter(DataListAdapter adapter);

    /**
     * The listener that loads this page's rows, both on refresh and on load-more.
     */
    void setListLoadCall(DataLoadListener listener);

    /** Loads the first page once, e.g. when its tab is first shown. */
    void firstLoad();

    /** Shows the rows (or the empty view); true also ends the refresh and load-more states. */
    void showData(boolean stopRefresh);

    void showFailure();

    void stopRefresh();

    /** Shows the pull-down header as refreshing, height in px. */
    void showRefreshProgress(int height);

    /** Time of the last refresh, in milliseconds as text. */
    void setRefreshTime(String time);

    /** Marks now as the time of the last refresh. */
    void updateRefreshTime();

    /**
     * Whether pulling up at the end of the list asks for the next page.
     */
    void setPullLoadEnable(boolean enable);

    /** As above; with tellEnd the list's footer says so when there is no more to load. */
    void setPullLoadEnable(boolean enable, boolean tellEnd);

    void setEmptyImage(int resId);

    View getHeaderView();

    View getCardView();

    View getSecondHeaderView();

    void removeSecondHeaderView();

    /**
     * The tab whose rows this page shows; getTab returns it.
     */
    void setTabData(TabData tab);

    TabData getTab();

    /** A local page shows cached data only and requests nothing. */
    void setLocal(boolean isLocal);

    boolean isLocal();

    /**
     * The module's settings, as text keys and values.
     */
    void setModule_data(Map<String, String> module_data);

    /** Shows a bar of second-level columns (TagBean) above the list; see getSubTag. */
    void setSubTagDates(List subTags, int top, int bottom);

    /** The second-level column chosen, or null when there is none. */
    TagBean getSubTag();

    void setNewMsg(boolean hasNewMsg);

    boolean getNewMsg();
}
