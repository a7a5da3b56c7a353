package com.zenbefen.android.factory.bean;

/**
 * A column (sub-tag) of a list.
 */
public class TagBean {
    private String id;
    private String name;
    private String sign;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The tab's title is its name. */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
