/*
 * Holds one listing entry with its counts, rates, pictures and a nested list of HotLineTuWenBean
 * items, as plain fields with a getter and a setter each. Numbers and rates are all stored as
 * String, so nothing here computes, parses or checks them. Getters return the stored references,
 * so the tuwenList handed out is the same list this bean holds.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class HotLineDepartmentBean {
    private String all_post_num;
    private String brief;
    private String cares_num;
    private String css_id;
    /**
     * fid and id are separate strings, and this class keeps no link between them.
     */
    private String fid;
    private String id;
    private String is_last;
    /**
     * Kept as a string marker, so callers compare text to read it, and this class enforces no set
     * of values.
     */
    private String is_my_care;
    private String moduleId;
    /**
     * Held as ImageData, not String, like picUrl below, so callers reach the picture through that
     * object.
     */
    private ImageData module_bg_url;
    private String online_time;
    private String outLink;
    private ImageData picUrl;
    private String reply_num;
    /**
     * reply_rate and satisfaction_rate are stored as given, not derived from reply_num,
     * satisfaction_num or all_post_num. Changing a count never updates a rate.
     */
    private String reply_rate;
    private String satisfaction_num;
    private String satisfaction_rate;
    private String title;
    /**
     * Null until set, and callers need to handle a null list and an empty list separately.
     */
    private ArrayList<HotLineTuWenBean> tuwenList;

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getIs_my_care() {
        return is_my_care;
    }

    public void setIs_my_care(String is_my_care) {
        this.is_my_care = is_my_care;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public ImageData getModule_bg_url() {
        return module_bg_url;
    }

    public void setModule_bg_url(ImageData module_bg_url) {
        this.module_bg_url = module_bg_url;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getReply_rate() {
        return reply_rate;
    }

    public void setReply_rate(String reply_rate) {
        this.reply_rate = reply_rate;
    }

    public String getSatisfaction_num() {
        return satisfaction_num;
    }

    public void setSatisfaction_num(String satisfaction_num) {
        this.satisfaction_num = satisfaction_num;
    }

    public String getSatisfaction_rate() {
        return satisfaction_rate;
    }

    public void setSatisfaction_rate(String satisfaction_rate) {
        this.satisfaction_rate = satisfaction_rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the held list itself, so changes made through the result change this bean.
     */
    public ArrayList<HotLineTuWenBean> getTuwenList() {
        return tuwenList;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setTuwenList(ArrayList<HotLineTuWenBean> tuwenList) {
        this.tuwenList = tuwenList;
    }
}
