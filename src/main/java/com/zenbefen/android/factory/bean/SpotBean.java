/*
 * Holds one spot item in a single shape shared by topics, live-tab threads and chat comments, so
 * each kind fills the fields it has and leaves the rest null. Plain accessors read and write every
 * field with no checks, and the list, map and picture fields hand out the very objects they were
 * given. The class is Serializable, so a whole item, lists and map included, can be written out as
 * one object graph.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A spot topic, a thread of its live tab or a comment of its chat tab, as SpotJsonUtil reads them.
 */
public class SpotBean implements Serializable {

    /**
     * Fixed at 1L, so serialized items still load after fields are added or removed: fields
     * missing from the stream come back null and fields the class no longer has are skipped.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String brief;
    private String content;
    private String avatar;
    private String username;
    private String user_id;
    /**
     * create_time, save_time and report_create_time are raw text; sorting items by them as strings
     * orders by characters, not by time, unless the format has a fixed width.
     */
    private String create_time;
    private String save_time;
    private String report_create_time;
    /**
     * clickCount, commentCount, dingCount and total are kept as text: raising one after a user
     * action means parsing it, adding, and storing the new string, and Integer.parseInt throws on
     * null or non-numeric text.
     */
    private String clickCount;
    private String commentCount;
    private String dingCount;
    /**
     * distance, latitude and longitude are text; map or distance code needs Double.parseDouble,
     * which throws NullPointerException on null and NumberFormatException on empty text.
     */
    private String distance;
    private String latitude;
    private String longitude;
    private String share_url;
    private String content_url;
    /**
     * status, status_colour and status_text are three independent strings; setting one leaves the
     * others unchanged, so they stay in step only if all three are set together.
     */
    private String status;
    private String status_colour;
    private String status_text;
    private String topic_prefix;
    private String total;
    /**
     * tuwenol_manage, is_live_detail and is_reporter are flags stored as text, so tests on them
     * compare strings with equals, and an unset one is null.
     */
    private String tuwenol_manage;
    private String is_live_detail;
    private String is_reporter;
    /**
     * reply_id and reply_username are kept apart from id and username, so one object can carry
     * both its own author and the one it replies to.
     */
    private String reply_id;
    private String reply_username;
    private String thread_id;
    private ImageData indexPic;
    private ImageData videoPic;
    /**
     * picList and material hold ImageData, while picsUrlList holds plain strings; the class keeps
     * no link between them, so filling one leaves the others as they were.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<String> picsUrlList;
    private ArrayList<ImageData> material;
    /**
     * A HashMap, so iterating shareMap yields its entries in no set order.
     */
    private HashMap<String, String> shareMap;

    public String getId() {
        return id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getReport_create_time() {
        return report_create_time;
    }

    public void setReport_create_time(String report_create_time) {
        this.report_create_time = report_create_time;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDingCount() {
        return dingCount;
    }

    public void setDingCount(String dingCount) {
        this.dingCount = dingCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_colour() {
        return status_colour;
    }

    public void setStatus_colour(String status_colour) {
        this.status_colour = status_colour;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public String getIs_live_detail() {
        return is_live_detail;
    }

    public void setIs_live_detail(String is_live_detail) {
        this.is_live_detail = is_live_detail;
    }

    public String getIs_reporter() {
        return is_reporter;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public ImageData getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(ImageData videoPic) {
        this.videoPic = videoPic;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here, and serializing
     * this bean writes whatever the list holds at that moment; each non-null ImageData element
     * must itself be Serializable or writing the bean fails.
     */
    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<String> getPicsUrlList() {
        return picsUrlList;
    }

    public void setPicsUrlList(ArrayList<String> picsUrlList) {
        this.picsUrlList = picsUrlList;
    }

    public ArrayList<ImageData> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ImageData> material) {
        this.material = material;
    }

    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }


}
