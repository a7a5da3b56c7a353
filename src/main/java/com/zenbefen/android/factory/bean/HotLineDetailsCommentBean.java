/*
 * Holds one comment on a post with its own pictures, videos and a nested list of HotLineReplyBean
 * replies, as plain fields with a getter and a setter each. Counts and ids stay Strings. List
 * getters hand out the stored lists by reference, so edits made through them change this bean.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class HotLineDetailsCommentBean {
    private ImageData avatar;
    /**
     * comment_num is text and is not derived from replyList, so the two can differ. Callers parse
     * it before doing any arithmetic.
     */
    private String comment_num;
    private String content;
    private String create_time;
    private String forum_id;
    private String forum_title;
    private String id;
    private String ouser_id;
    private ArrayList<ImageData> picList;
    private String post_fid;
    /**
     * post_id and post_fid are two separate ids kept side by side, and neither is computed from
     * the other.
     */
    private String post_id;
    private String praise_num;
    /**
     * Null until set. The replies held here are the same HotLineReplyBean objects the caller
     * supplied.
     */
    private ArrayList<HotLineReplyBean> replyList;
    /**
     * reply_uid and reply_uname are set one at a time, so one may be filled while the other is
     * null.
     */
    private String reply_uid;
    private String reply_uname;
    private String status;
    private String title;
    /**
     * Spelled userid here. ouser_id above is a different field, and nothing here links the two.
     */
    private String userid;
    private String username;
    private ArrayList<HotLineVideoBean> videoList;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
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

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    /**
     * Returns the held picture list, not a copy.
     */
    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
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

    /**
     * Returns the stored list itself, so adding a reply through the result changes this comment.
     */
    public ArrayList<HotLineReplyBean> getReplyList() {
        return replyList;
    }

    /**
     * Keeps the given list without copying, and null clears it.
     */
    public void setReplyList(ArrayList<HotLineReplyBean> replyList) {
        this.replyList = replyList;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the list by reference, the same way as the other list getters.
     */
    public ArrayList<HotLineVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<HotLineVideoBean> videoList) {
        this.videoList = videoList;
    }
}
