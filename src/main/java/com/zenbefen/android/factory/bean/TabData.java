package com.zenbefen.android.factory.bean;

/**
 * A tab of a list screen: its title and what it stands for.
 */
public class TabData {

    private String title;
    /**
     * Any object the screen uses to tell its tabs apart; readers cast it back to what was put in.
     */
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
