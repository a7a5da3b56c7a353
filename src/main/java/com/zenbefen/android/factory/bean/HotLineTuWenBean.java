/*
 * Holds one item of the kind kept in HotLineDepartmentBean's tuwenList: an id, a link, a live
 * status and a title, all plain strings with getters and setters.
 */
package com.zenbefen.android.factory.bean;

public class HotLineTuWenBean {
    private String id;
    private String inlink;
    /**
     * live_status is text, so callers compare strings, and nothing here checks its value.
     */
    private String live_status;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInlink() {
        return inlink;
    }

    public void setInlink(String inlink) {
        this.inlink = inlink;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
