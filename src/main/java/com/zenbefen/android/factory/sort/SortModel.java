package com.zenbefen.android.factory.sort;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;

/**
 * A row of a list sorted by letter: the name, its first letter ("#" for none) and the department.
 */
public class SortModel {
    private String name;
    /**
     * PinyinComparator compares this with compareTo, so it must be set. "#" sorts last.
     */
    private String sortLetters;
    /**
     * The department this row stands for.
     */
    private HotLineDepartmentBean bbsBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public HotLineDepartmentBean getBbsBean() {
        return bbsBean;
    }

    public void setBbsBean(HotLineDepartmentBean bbsBean) {
        this.bbsBean = bbsBean;
    }
}
