/*
 * Holds one comment row's texts and its commenter's info as mutable fields, each null until set,
 * with the avatar reached through a nested holder rather than a field of its own.
 */
package com.zenbefen.android.factory.bean;

/** One of the user's own comments: on which content, in reply to which comment. */
public class MyCommentBean {

    /** The commenter as the comment list gives it: the avatar. */
    public static class MemberInfo {
        /**
         * MemberInfo is a static nested class, so a holder for this field can be created without
         * any MyCommentBean instance.
         */
        private ImageData avatar;

        public ImageData getAvatar() {
            return avatar;
        }

        public void setAvatar(ImageData avatar) {
            this.avatar = avatar;
        }
    }

    private String username;
    private String pub_time;
    private String content;
    private String content_title;
    private String ori_username;
    private String ori_content;
    private MemberInfo member_info;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPub_time() { return pub_time; }
    public void setPub_time(String pub_time) { this.pub_time = pub_time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getContent_title() { return content_title; }
    public void setContent_title(String content_title) { this.content_title = content_title; }
    public String getOri_username() { return ori_username; }
    public void setOri_username(String ori_username) { this.ori_username = ori_username; }
    public String getOri_content() { return ori_content; }
    public void setOri_content(String ori_content) { this.ori_content = ori_content; }
    /**
     * Returns null until setMember_info runs, so reading the avatar takes two null checks: one for
     * the holder and one for what getAvatar returns.
     */
    public MemberInfo getMember_info() { return member_info; }
    public void setMember_info(MemberInfo member_info) { this.member_info = member_info; }
}
