package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/** A module's columns in the order and with the hidden ones the user chose, kept per module. */
public interface IColumnSortUtil {

    /**
     * The columns to show: with the sort on (1), the network's columns in the kept order, less the
     * hidden ones, new columns last; else the list as it is.
     */
    List<TagBean> getComparedList2(ArrayList<TagBean> list, int openColumnSort, TagBean localTagBean, String subscribeSign);
}
