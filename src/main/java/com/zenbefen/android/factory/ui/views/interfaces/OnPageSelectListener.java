package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Hears which page (or column) was selected.
 */
public interface OnPageSelectListener {

    /**
     * position is the index of the selected page or column.
     */
    void onPageSelect(int position);
}
