/*
 * Holds one entry of the kind kept in a comment's replyList, as plain string fields and one
 * ImageData, each with a getter and a setter.
 */
package com.zenbefen.android.factory.bean;

public class HotLineReplyBean {
    private String address;
    /**
     * Held as an ImageData object, and null until set.
     */
    private ImageData avatar;
    private String content;
    private String id;
    /**
     * reply_uid and reply_uname form one pair and userid and username form another. Each field is
     * set alone, so one of a pair may be null while the other is filled.
     */
    private String reply_uid;
    private String reply_uname;
    private String userid;
    private String username;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
