/*
 * Holds the full record of one hot-shot post: the author and forum, text and share data, counters,
 * several String flags, and lists of pictures, videos and focus entries. Setters store what they
 * are given and getters return the same references, and no field is derived from another. Flags
 * and counts are text, so readers compare or parse them and must handle null for anything never
 * set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo report (随手拍) item as HotShotJsonUtil reads it. */
public class HotShotDetailBean implements Serializable {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * is_top, is_hot and is_essence are flags stored as Strings. Nothing here limits their values,
     * so readers should compare text and treat null as unset.
     */
    private String is_top;

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    private String is_hot;

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    private String is_essence;

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String forum_title;

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    /**
     * avatar, indexpic and each entry of picList and focusPics are ImageData, which is
     * Serializable. A field of a non-Serializable type here would make serializing the bean fail
     * with NotSerializableException.
     */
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

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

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

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * picList is returned by reference. Nothing ties it to picsnum, so the picture count held as
     * text may differ from picList.size().
     */
    private ArrayList<ImageData> picList;

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    /**
     * Each video is a HotShotVideoBean, which is itself Serializable, so the list serializes along
     * with this bean.
     */
    private ArrayList<HotShotVideoBean> videoList;

    public ArrayList<HotShotVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<HotShotVideoBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * focusPics, focusname and focusUserid are three separate lists, and nothing here keeps their
     * sizes or order matched. Code that pairs them by index must check each list's size first to
     * avoid IndexOutOfBoundsException.
     */
    private ArrayList<ImageData> focusPics;

    public ArrayList<ImageData> getFocusPics() {
        return focusPics;
    }

    public void setFocusPics(ArrayList<ImageData> focusPics) {
        this.focusPics = focusPics;
    }

    private ArrayList<String> focusname;

    public ArrayList<String> getFocusname() {
        return focusname;
    }

    public void setFocusname(ArrayList<String> focusname) {
        this.focusname = focusname;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String praise_num;

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    private ArrayList<String> focusUserid;

    public ArrayList<String> getFocusUserid() {
        return focusUserid;
    }

    public void setFocusUserid(ArrayList<String> focusUserid) {
        this.focusUserid = focusUserid;
    }

    /**
     * content_url and share are plain Strings stored as given, with no parsing here.
     */
    private String content_url;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    private String share;

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    private ImageData indexpic;

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    private String forum_id;

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String post_fid;

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    private String brief;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String picsnum;

    public String getPicsnum() {
        return picsnum;
    }

    public void setPicsnum(String picsnum) {
        this.picsnum = picsnum;
    }

    /**
     * is_have_title and is_have_indexpic are String flags kept apart from title and indexpic.
     * Neither is inferred from a null indexpic or an empty title, nor updated by setting them.
     */
    private String is_have_title;

    public String getIs_have_title() {
        return is_have_title;
    }

    public void setIs_have_title(String is_have_title) {
        this.is_have_title = is_have_title;
    }

    /**
     * ouser_id is a separate field from user_id, and setting one leaves the other unchanged.
     */
    private String ouser_id;

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    private String is_have_indexpic;

    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    /**
     * is_have_video and hasVideo are two independent String flags that are set separately, and
     * nothing keeps them equal. Update both whenever either one changes.
     */
    private String is_have_video;

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    private String hasVideo;

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }
}
