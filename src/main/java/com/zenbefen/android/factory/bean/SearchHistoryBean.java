package com.zenbefen.android.factory.bean;

/** A word searched before, kept in FinalDb; each word once. */
public class SearchHistoryBean {
    /**
     * There is no setter, so this reads 0 until a reflective writer such as FinalDb fills it.
     */
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
