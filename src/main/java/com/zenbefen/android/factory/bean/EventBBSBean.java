package com.zenbefen.android.factory.bean;

/** A forum manager entry: the title (a role name) that EventRequestUtil matches. */
public class EventBBSBean {
    /**
     * Null until set, so any match on it must handle null.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
