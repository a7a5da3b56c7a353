/*
 * Holds one sign-up's values as String fields set one by one, each null until its setter runs; the
 * same class serves the general lists and the user's own list, so any field its source leaves
 * unset stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A sign-up (报名) as the sign-up lists show it: its title, picture, form link, state and counts;
 * in the user's own list, the review state of the user's sign-up (process).
 */
public class SignUpBean {

    private String id;
    private String title;
    private String brief;
    /**
     * status, apply_status, active_status and process_status are separate texts; the class does
     * not combine them into one state, so a screen must read each one itself, comparing with
     * equals.
     */
    private String status;
    /**
     * is_login, is_verifycode and is_credit are flags held as text, so tests on them must compare
     * strings rather than read a boolean.
     */
    private String is_login;
    /**
     * count and apply_nums are kept as text: showing them needs no change, but arithmetic needs
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    private String count;
    private String is_verifycode;
    private String is_credit;
    private String url;
    private String process;
    private String process_status;
    private String apply_status;
    private String active_status;
    private String prize;
    private String apply_nums;
    private String indexpic;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIs_verifycode(String is_verifycode) {
        this.is_verifycode = is_verifycode;
    }

    public void setIs_credit(String is_credit) {
        this.is_credit = is_credit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getApply_nums() {
        return apply_nums;
    }

    public void setApply_nums(String apply_nums) {
        this.apply_nums = apply_nums;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
