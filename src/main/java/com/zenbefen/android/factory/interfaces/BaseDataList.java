package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * A module's paged lists: one list per tab, shown in a pager under a column bar.
 */
public interface BaseDataList {

    View getView();

    void show(boolean isLocal);

    void setTabs(ArrayList<TabData> tabs);

    void setShowHeader(boolean isShowHeader);

    /** Whether the leftmost page is the one showing. */
    boolean isNonLeftView();

    void reinit();

    void destory();

    int getPosition();

    View getCurrentListViewLayout();

    void setListAdapterType(int listAdapterType);

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setDataLoadListener(DataLoadListener dataLoadListener);
}
