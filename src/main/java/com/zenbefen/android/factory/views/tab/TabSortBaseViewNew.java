package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.Map;

/** The column sort of the tab-layout pagers, whose callback also says whether only data was added. */
public class TabSortBaseViewNew extends TabSortBaseView {

    /**
     * The callback gets the columns the user kept and an index; justAddData tells whether only
     * data was added, so the pages need not be rebuilt.
     */
    public interface ITabSort {
        void callBack(ArrayList<TagBean> sortTagList, int index, boolean justAddData);
    }

    public TabSortBaseViewNew(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    /** Opens the sort, or closes it, keeps the choice and hands the columns on (the pages are rebuilt). */
    public void setTabSortVisibility(boolean visible, final int index, final ITabSort listener) {
        // Wraps the older callback so justAddData is always false here; a null listener is passed
        // on as null.
        setTabSortVisibility(visible, index, listener == null ? null : new TabSortBaseView.ITabSort() {
            @Override
            public void callBack(ArrayList<TagBean> columnList, int i) {
                listener.callBack(columnList, i, false);
            }
        }, null, null, null);
    }
}
