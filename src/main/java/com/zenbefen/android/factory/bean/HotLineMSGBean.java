/*
 * Holds three text fields, a notice type, a total and a user id, each with a getter and a setter
 * and no checks.
 */
package com.zenbefen.android.factory.bean;

public class HotLineMSGBean {
    private String noticetype;
    /**
     * The total is text, so callers parse it before any arithmetic.
     */
    private String total;
    private String user_id;

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
