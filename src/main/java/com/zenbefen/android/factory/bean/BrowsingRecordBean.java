/*
 * Records one viewed post: module, post id, user id, post and forum titles, and the save time, all
 * as strings with plain accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * It does not implement Serializable, so unlike the Serializable beans beside it, it cannot go
 * through Java serialization.
 */
public class BrowsingRecordBean {
    private String module_id;
    private String postId;
    /**
     * savetime is text, unlike the long save_time of the browse-history bean.
     */
    private String savetime;
    private String userId;
    private String title;
    private String forum_title;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }
}
