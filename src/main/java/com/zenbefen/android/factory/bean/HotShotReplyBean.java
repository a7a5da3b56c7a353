/*
 * Holds one reply: its id, text and place, who wrote it (userid, username, avatar) and who it
 * answers (reply_uid, reply_uname). Setters store values as given, getters return them unchanged,
 * and unset fields read as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo report (随手拍) item as HotShotJsonUtil reads it. */
public class HotShotReplyBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * reply_uid and reply_uname are set independently of userid and username; neither pair fills
     * in the other.
     */
    private String reply_uid;

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    private String reply_uname;

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    /**
     * ImageData is Serializable, so the avatar serializes together with the reply.
     */
    private ImageData avatar;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }
}
