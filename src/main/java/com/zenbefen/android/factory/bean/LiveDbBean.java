package com.zenbefen.android.factory.bean;

/** A live content kept on the device, found by its content id (LiveDbUtil). */
public class LiveDbBean {
    private int id;
    /**
     * This field is null until set. The bean does not default it to "".
     */
    private String content_id;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
