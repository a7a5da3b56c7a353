/*
 * Holds one hot-shot post as plain fields that are filled through setters and read back through
 * getters, with no check, conversion or derived value in between. Most values are Strings, counts
 * and flags included, so callers parse them. The author's avatar, the video cover and the index
 * picture are ImageData, and the post's pictures are an ArrayList of ImageData. Any field never
 * set reads back as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo report (随手拍) item as HotShotJsonUtil reads it. */
public class HotShotDataBean implements Serializable {
    /**
     * Each setter stores its argument as it is, so null stays null, unlike ItemBaseBean, which
     * turns null into "".
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * create_time_format is a separate field, and setting either one never updates the other.
     */
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For the bean to serialize, every field type must be Serializable. ImageData, ArrayList and
     * String are; a field of any other type would make writeObject throw NotSerializableException.
     */
    private ImageData avatar;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    /**
     * The click, comment and praise counts are kept as text. Integer.parseInt throws
     * NumberFormatException on null, "" or non-digits, so check the value before doing arithmetic
     * with it.
     */
    private String click_num;

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    private String comment_num;

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * This flag is a String, not a boolean, so compare its text and allow for null when it was
     * never set.
     */
    private String hasVideo;

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    private ImageData videoImg;

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    private ImageData index_pic;

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String forum_title;

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    /**
     * report_status and report_status_show are independent fields; when changing either one, keep
     * the other in step yourself.
     */
    private String report_status;

    public String getReport_status() {
        return report_status;
    }

    public void setReport_status(String report_status) {
        this.report_status = report_status;
    }

    private String forum_id;

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    private String brief;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String praise_num;

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String create_time_format;

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String css_id;

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    /**
     * Nothing here links or checks the several ids (id, post_id, post_fid, forum_id, user_id,
     * user_info_id, user_info_user_id), so each must be set from its own source.
     */
    private String user_info_id;

    public String getUser_info_id() {
        return user_info_id;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    private String user_info_user_id;

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }

    /**
     * The getter returns the same list the setter stored, so adding to it or clearing it changes
     * this bean; it is null until set.
     */
    private ArrayList<ImageData> images;

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    private String post_fid;

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    private String report_status_show;

    public String getReport_status_show() {
        return report_status_show;
    }

    public void setReport_status_show(String report_status_show) {
        this.report_status_show = report_status_show;
    }
}
