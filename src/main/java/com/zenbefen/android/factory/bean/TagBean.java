package com.zenbefen.android.factory.bean;

/**
 * A column (sub-tag) of a list.
 */
public class TagBean {
    private String id;
    private String name;
    private String linkUrl;

    public TagBean() {
    }

    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The tab's title is its name. */
    public String getTitle() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
