package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads the pages of a RecyclerListener: a refresh asks for the first page again, otherwise the
 * page after the rows already shown.
 */
public interface RecyclerDataLoadListener {

    /**
     * isRefresh true asks for the first page again; recyclerLayout is the page to fill.
     */
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
