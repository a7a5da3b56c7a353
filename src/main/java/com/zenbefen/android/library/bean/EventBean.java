package com.zenbefen.android.library.bean;

/**
 * An event of the app's bus: who it is for (sign), what happened (action) and its data.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    /**
     * Fields are public and mutable, and any of them may be null.
     */
    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
