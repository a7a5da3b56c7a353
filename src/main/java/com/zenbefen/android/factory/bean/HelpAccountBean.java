/*
 * Plain holder for one Q&A account-list entry, with six String fields and simple accessors. Fields
 * never set stay null. sort_id is text, so ordering by it as a number needs parsing, since as
 * Strings "10" comes before "2".
 */
package com.zenbefen.android.factory.bean;

/**
 * An expert account, a category, or a follower's avatar in the Q&A module.
 */
public class HelpAccountBean {

    private String account_id;
    private String avatar;
    private String brief;
    private String id;
    private String name;
    private String sort_id;

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
}
