package com.zenbefen.android.factory.interfaces;

/**
 * Loads the pages of a DataListView: a refresh asks for the first page again, otherwise the
 * page after the rows already shown.
 */
public interface DataLoadListener {

    /**
     * listView is the page to fill; isRefresh picks the first page over the next one.
     */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
