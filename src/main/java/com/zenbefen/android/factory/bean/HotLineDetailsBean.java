/*
 * Holds the full record of one post together with an official answer to it, as plain fields with a
 * getter and a setter each. Post data, the author, focus lists, pictures, videos and the fields
 * prefixed official_ sit side by side, and no method ties them together or checks that they agree.
 * Counts, ids, times and markers are Strings and single pictures are ImageData. Groups are
 * ArrayLists that the getters hand out by reference.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class HotLineDetailsBean {
    private String address;
    private ImageData avatar;
    private String brief;
    private String click_num;
    private String comment_num;
    private String content;
    /**
     * content and content_url are stored independently, so either one may be null while the other
     * is set.
     */
    private String content_url;
    private String create_time;
    /**
     * focusPics, focusUserid and focusname are three separate lists, and nothing here keeps their
     * lengths or order matched. A caller pairing focusUserid with focusname by index has to check
     * both sizes first.
     */
    private ArrayList<ImageData> focusPics;
    private ArrayList<String> focusUserid;
    private ArrayList<String> focusname;
    /**
     * forum_id, forum_title and post_fid are stored separately, and none of them is looked up from
     * another.
     */
    private String forum_id;
    private String forum_title;
    private String id;
    /**
     * indexpic holds the picture and is_have_indexpic holds a separate string marker, so setting
     * one does not update the other.
     */
    private ImageData indexpic;
    private String is_essence;
    private String is_have_indexpic;
    /**
     * Like the other is_ fields, this is a string marker with no enforced values, so callers
     * compare text.
     */
    private String is_have_title;
    private String is_have_video;
    private String is_hot;
    private String is_top;
    /**
     * The official_ fields describe a second message carried inside this bean. Each is set on its
     * own, so some may be null while others are filled.
     */
    private ImageData official_avatar;
    private String official_content;
    private String official_create_time;
    private String official_id;
    /**
     * Kept as a string, and no boolean conversion happens here.
     */
    private String official_is_satisfied;
    private String official_name;
    private String official_post_id;
    /**
     * Counts like this one, click_num, comment_num, post_num, praise_num and picsnum are text and
     * need parsing by callers. A null or non-numeric value fails only there.
     */
    private String official_reply_num;
    /**
     * ouser_id and user_id are two distinct string ids, and this class never compares or links
     * them.
     */
    private String ouser_id;
    /**
     * picList and picsnum are independent, because the count is not derived from the list size.
     * The two can therefore disagree.
     */
    private ArrayList<ImageData> picList;
    private String picsnum;
    private String post_fid;
    private String post_num;
    private String praise_num;
    private String share;
    /**
     * status is free text here, and setting it triggers no other change.
     */
    private String status;
    private String title;
    /**
     * type_id and type_name are set independently, so they can disagree, and nothing here maps one
     * to the other.
     */
    private String type_id;
    private String type_name;
    private String user_id;
    private String username;
    /**
     * Null until set. The HotLineVideoBean items inside are whatever the caller put in the list.
     */
    private ArrayList<HotLineVideoBean> videoList;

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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ArrayList<ImageData> getFocusPics() {
        return focusPics;
    }

    public void setFocusPics(ArrayList<ImageData> focusPics) {
        this.focusPics = focusPics;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public ArrayList<String> getFocusUserid() {
        return focusUserid;
    }

    /**
     * Stores the reference without copying, and passing null clears the field.
     */
    public void setFocusUserid(ArrayList<String> focusUserid) {
        this.focusUserid = focusUserid;
    }

    public ArrayList<String> getFocusname() {
        return focusname;
    }

    public void setFocusname(ArrayList<String> focusname) {
        this.focusname = focusname;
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

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public String getIs_have_title() {
        return is_have_title;
    }

    public void setIs_have_title(String is_have_title) {
        this.is_have_title = is_have_title;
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

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public ImageData getOfficial_avatar() {
        return official_avatar;
    }

    public void setOfficial_avatar(ImageData official_avatar) {
        this.official_avatar = official_avatar;
    }

    public String getOfficial_content() {
        return official_content;
    }

    public void setOfficial_content(String official_content) {
        this.official_content = official_content;
    }

    public String getOfficial_create_time() {
        return official_create_time;
    }

    public void setOfficial_create_time(String official_create_time) {
        this.official_create_time = official_create_time;
    }

    public String getOfficial_id() {
        return official_id;
    }

    public void setOfficial_id(String official_id) {
        this.official_id = official_id;
    }

    public String getOfficial_is_satisfied() {
        return official_is_satisfied;
    }

    public void setOfficial_is_satisfied(String official_is_satisfied) {
        this.official_is_satisfied = official_is_satisfied;
    }

    public String getOfficial_name() {
        return official_name;
    }

    public void setOfficial_name(String official_name) {
        this.official_name = official_name;
    }

    public String getOfficial_post_id() {
        return official_post_id;
    }

    public void setOfficial_post_id(String official_post_id) {
        this.official_post_id = official_post_id;
    }

    public String getOfficial_reply_num() {
        return official_reply_num;
    }

    public void setOfficial_reply_num(String official_reply_num) {
        this.official_reply_num = official_reply_num;
    }

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    /**
     * Hands out the held list, not a copy.
     */
    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    /**
     * Keeps the caller's list as is and leaves picsnum unchanged.
     */
    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public String getPicsnum() {
        return picsnum;
    }

    public void setPicsnum(String picsnum) {
        this.picsnum = picsnum;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the same list object held by this bean, so a caller that appends a video changes
     * this record.
     */
    public ArrayList<HotLineVideoBean> getVideoList() {
        return videoList;
    }

    /**
     * Stores the given list reference with no copy and no null check.
     */
    public void setVideoList(ArrayList<HotLineVideoBean> videoList) {
        this.videoList = videoList;
    }
}
