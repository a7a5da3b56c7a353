package com.zenbefen.android.factory.bean;

/**
 * A column (sub-tag) of a list.
 */
public class TagBean {
    private String name;

    public String getName() {
        return name;
    }
}
