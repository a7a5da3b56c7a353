package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * A module's paged lists: one list per tab, shown in a pager under a column bar.
 */
public interface BaseDataList {

    View getView();

    void show(boolean isLocal);

    /** The tabs, one list each; a list takes them as an ArrayList or as a List, and overrides that one. */
    default void setTabs(ArrayList<TabData> tabs) {
        // The cast picks the List overload; without it the call would pick this method itself.
        setTabs((List<TabData>) tabs);
    }

    default void setTabs(List<TabData> tabs) {
        // The copy is an ArrayList, so the ArrayList overload is called.
        setTabs(new ArrayList<>(tabs));
    }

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

    /** The column bar over the lists. */
    CompColumnBarBase getCompColumnBarBase();

    /** The column bar over the lists (the same bar). */
    CompColumnBarBase getTagLayout();
}
