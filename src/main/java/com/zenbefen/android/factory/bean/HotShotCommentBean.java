/*
 * Holds a comment record of plain strings and one ImageData avatar, each declared beside its
 * getter and setter. Being Serializable, an instance serializes only if avatar is serializable or
 * null. No serialVersionUID is declared, so the JVM derives one from the fields, and changing the
 * fields stops older serialized forms from being read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo report (随手拍) item as HotShotJsonUtil reads it. */
public class HotShotCommentBean implements Serializable {
    private ImageData avatar;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * reply_uname and reply_uid are set separately and kept apart in the class, so one may be null
     * while the other is filled.
     */
    private String reply_uname;

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * user_id, id and post_id are three distinct string ids, and none is derived from another.
     */
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    private String reply_uid;

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }
}
