/*
 * Holds a question and its reply as flat String fields, plus four ArrayList fields for pictures,
 * each filled through its own setter. Question fields and reply-prefixed fields share no storage,
 * so setting the reply's picture list leaves pic untouched. The lists are kept by reference, so a
 * list changed after it is passed in changes what this bean holds. Every flag and count is text,
 * and an unset one reads as null, not as false or zero.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A question with its expert reply, as the detail and answered-list parsers read it.
 */
public class HelpListDetailBean {

    private String account_id;
    private String account_name;
    private String attention_num;
    private String comment_num;
    private String content;
    private String create_time;
    /**
     * Durations are text, so parse them before any arithmetic. Integer.parseInt("125") gives 125,
     * while a null or empty value throws NumberFormatException.
     */
    private String duration;
    private String id;
    /**
     * isProficient and isPush are flags kept as Strings. Compare them with equals, because == on
     * Strings tests identity, not text.
     */
    private String isProficient;
    private String isPush;
    private String is_audio;
    private String is_recommend;
    private String is_reply;
    private String joint_num;
    private String m3u8;
    private String memberId;
    private String member_avatar;
    private String member_name;
    private String pass_time;
    /**
     * pic and picImageData are separate lists. Nothing here keeps their lengths or order matched,
     * so pairing them by index needs a size check.
     */
    private ArrayList<String> pic;
    private ArrayList<ImageData> picImageData;
    private String reply;
    private String replyAvatar;
    private String replyDuration;
    /**
     * The reply-prefixed ids are separate fields from id and memberId, so setting one side never
     * changes the other.
     */
    private String replyId;
    private String replyIsAudio;
    private String replyM3u8;
    private String replyMemberId;
    /**
     * replyPic is a third list, apart from pic. A bean can hold reply pictures while pic stays
     * null.
     */
    private ArrayList<String> replyPic;
    private String replyTime;
    private String replyUserName;
    private String replyVideoPic;
    /**
     * stampNum, topNum, joint_num and attention_num are counts kept as text. In Java, "3" + 1
     * concatenates to "31", so parse first.
     */
    private String stampNum;
    private String state;
    private String status_name;
    private String title;
    private String topNum;
    /**
     * videoImageData is a list even though video_pic is a single String; the two are set
     * independently.
     */
    private ArrayList<ImageData> videoImageData;
    private String video_pic;

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsProficient(String isProficient) {
        this.isProficient = isProficient;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public void setJoint_num(String joint_num) {
        this.joint_num = joint_num;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public void setPicImageData(ArrayList<ImageData> picImageData) {
        this.picImageData = picImageData;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public void setReplyDuration(String replyDuration) {
        this.replyDuration = replyDuration;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyIsAudio(String replyIsAudio) {
        this.replyIsAudio = replyIsAudio;
    }

    public void setReplyM3u8(String replyM3u8) {
        this.replyM3u8 = replyM3u8;
    }

    public void setReplyMemberId(String replyMemberId) {
        this.replyMemberId = replyMemberId;
    }

    public void setReplyPic(ArrayList<String> replyPic) {
        this.replyPic = replyPic;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyVideoPic(String replyVideoPic) {
        this.replyVideoPic = replyVideoPic;
    }

    public void setStampNum(String stampNum) {
        this.stampNum = stampNum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public void setVideoImageData(ArrayList<ImageData> videoImageData) {
        this.videoImageData = videoImageData;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }
}
