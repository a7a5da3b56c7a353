package com.zenbefen.android.factory.bean;

/**
 * A shortcut tag of the Q&A module: its name and address.
 */
public class HelpTagBean {

    /**
     * Both fields are null until set, and nothing here checks the form of url.
     */
    private String name;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
