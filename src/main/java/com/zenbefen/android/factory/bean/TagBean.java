package com.zenbefen.android.factory.bean;

/**
 * A column (sub-tag) of a list.
 */
public class TagBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
