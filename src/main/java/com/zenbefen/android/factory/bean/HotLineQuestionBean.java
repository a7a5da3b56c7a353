/*
 * Holds one question record as plain String fields plus an ImageData avatar, each with a getter
 * and a setter, and no method checks or converts a value. Every field stays null until its setter
 * runs.
 */
package com.zenbefen.android.factory.bean;

public class HotLineQuestionBean {
    private ImageData avatar;
    private String content;
    private String create_time;
    /**
     * fid, forum_id, post_id, site_id and id are five separate string ids, and none is derived
     * from another here.
     */
    private String fid;
    private String forum_id;
    private String forum_title;
    private String id;
    /**
     * Kept as a string, so a satisfied state is read by comparing text, and no set of values is
     * enforced.
     */
    private String is_satisfied;
    private String post_id;
    /**
     * The reply count is text and needs parsing by the caller. A null or non-numeric value fails
     * there, not when it is set.
     */
    private String reply_num;
    private String site_id;
    /**
     * source and type are free text to this class, and setting them changes no other field.
     */
    private String source;
    private String type;
    private String user_id;
    /**
     * Spelled user_name here, while user_id above holds the id. The two are set separately.
     */
    private String user_name;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public String getIs_satisfied() {
        return is_satisfied;
    }

    public void setIs_satisfied(String is_satisfied) {
        this.is_satisfied = is_satisfied;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
