/*
 * Holds the Q&A entry's values as fields filled one by one through setters, with no checks on what
 * they receive.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The user centre's Q&A entry: whether the user answers as an expert account, with its name, avatar and counts.
 */
public class SeekHelpBean {

    /**
     * The setter keeps the given list object, not a copy, so later changes to that list also
     * change this bean's list.
     */
    private List<String> authority_prms;
    /**
     * A primitive boolean, so it reads false until set, unlike the String fields beside it, which
     * start as null.
     */
    private boolean is_seekhelp_show;
    private String seekhelp_account_id;
    private String seekhelp_avatar;
    private String seekhelp_name;
    private String seekhelp_reply_num;
    private String seekhelp_unreply_num;

    public void setAuthority_prms(List<String> authority_prms) {
        this.authority_prms = authority_prms;
    }

    public void setIs_seekhelp_show(boolean is_seekhelp_show) {
        this.is_seekhelp_show = is_seekhelp_show;
    }

    public void setSeekhelp_account_id(String seekhelp_account_id) {
        this.seekhelp_account_id = seekhelp_account_id;
    }

    public void setSeekhelp_avatar(String seekhelp_avatar) {
        this.seekhelp_avatar = seekhelp_avatar;
    }

    public void setSeekhelp_name(String seekhelp_name) {
        this.seekhelp_name = seekhelp_name;
    }

    public void setSeekhelp_reply_num(String seekhelp_reply_num) {
        this.seekhelp_reply_num = seekhelp_reply_num;
    }

    public void setSeekhelp_unreply_num(String seekhelp_unreply_num) {
        this.seekhelp_unreply_num = seekhelp_unreply_num;
    }
}
