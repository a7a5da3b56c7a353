package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

/**
 * A column bar's navigator when the answer is an object: its columns under "column".
 */
public class NavBean {
    private ArrayList<TagBean> columns = new ArrayList<TagBean>();

    public ArrayList<TagBean> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<TagBean> columns) {
        this.columns = columns;
    }
}
