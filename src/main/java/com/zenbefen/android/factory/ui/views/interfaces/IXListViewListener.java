package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Pull-to-refresh and load-more of an XListView.
 */
public interface IXListViewListener {
    /**
     * Called when the list is pulled down to refresh.
     */
    void onRefresh();

    /**
     * Called when the list wants its next items.
     */
    void onLoadMore();
}
