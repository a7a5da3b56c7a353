package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * A paged RecyclerView page (see RecyclerViewLayout) as its RecyclerDataLoadListener sees it.
 */
public interface RecyclerListener {

    /**
     * The adapter holding the rows shown so far.
     */
    BaseSimpleRecycleAdapter getAdapter();

    /** Shows the rows (or the empty view); true also ends the refresh state. */
    void showData(boolean stopRefresh);

    void showEmpty();

    /**
     * For a load that failed.
     */
    void showFailure();

    /**
     * Ends the refresh state without showing rows.
     */
    void stopRefresh();

    /** Whether reaching the last row asks for the next page. */
    void setPullLoadEnable(boolean enable);
}
