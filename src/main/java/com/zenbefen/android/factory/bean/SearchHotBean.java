package com.zenbefen.android.factory.bean;

/** A hot search word and its rank (1 for the first). */
public class SearchHotBean {
    private String name;
    /**
     * Ranks start at 1, so the default 0 marks a bean whose rank was never set.
     */
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
