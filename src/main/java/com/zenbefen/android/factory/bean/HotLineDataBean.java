/*
 * Holds one post entry as a plain set of fields, each with a getter and a setter, and no method
 * checks, converts or derives anything. Counts, ids, times and yes/no markers are all kept as
 * String. A single picture is kept as ImageData, and several pictures as an ArrayList of
 * ImageData. Every field stays null until its setter runs. Each getter returns the stored
 * reference as it is, so callers share the same objects and lists with this bean.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class HotLineDataBean {
    private String address;
    /**
     * avatar, index_pic and videoImg each hold one ImageData object, or null when unset.
     */
    private ImageData avatar;
    private String brief;
    /**
     * Counts such as this one, comment_num, pics_num and praise_num are text. A caller has to
     * parse them before doing arithmetic, and a null or non-numeric value fails at that point, not
     * when it is set here.
     */
    private String click_num;
    private String comment_num;
    private String content;
    /**
     * create_time and create_time_format are stored independently, and setting one never updates
     * the other.
     */
    private String create_time;
    private String create_time_format;
    private String css_id;
    private String forum_id;
    private String forum_title;
    private String id;
    /**
     * Null when never set. A null list and an empty list are different states, and callers have to
     * handle each one.
     */
    private ArrayList<ImageData> images;
    private ImageData index_pic;
    /**
     * The is_ fields are markers kept as strings, so callers compare text rather than test a
     * boolean. This class enforces no set of allowed values.
     */
    private String is_essence;
    private String is_have_video;
    private String is_hot;
    private String is_reply;
    private String is_top;
    private String pics_num;
    private String post_id;
    private String praise_num;
    private String reply_status;
    private String title;
    private String type_id;
    private String type_name;
    /**
     * user_info_id and user_info_user_id are two separate fields, and nothing here keeps them in
     * step.
     */
    private String user_info_id;
    private String user_info_user_id;
    private String username;
    /**
     * A single picture kept apart from images, so setting one never touches the other.
     */
    private ImageData videoImg;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing items through the result changes
     * what this bean holds.
     */
    public ArrayList<ImageData> getImages() {
        return images;
    }

    /**
     * Stores the given list reference without copying, so later changes the caller makes to that
     * list show up here too. Passing null clears the field.
     */
    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getReply_status() {
        return reply_status;
    }

    public void setReply_status(String reply_status) {
        this.reply_status = reply_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }
}
