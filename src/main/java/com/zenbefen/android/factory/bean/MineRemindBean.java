package com.zenbefen.android.factory.bean;

/**
 * An amount the user centre shows beside the menu row of the module named by mark.
 */
public class MineRemindBean {

    private String mark;
    /**
     * The amount is text, so parse it before comparing or adding.
     */
    private String total;

    /**
     * Both values are fixed here for the bean's life, since there are no setters.
     */
    public MineRemindBean(String mark, String total) {
        this.mark = mark;
        this.total = total;
    }

    public String getMark() {
        return mark;
    }

    public String getTotal() {
        return total;
    }
}
