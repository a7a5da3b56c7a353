/*
 * Plain value for one Q&A list row, with every field a String except pic, which is an ArrayList of
 * picture addresses. The setters store what they are given and the getters return it unchanged;
 * pic is kept by reference, so editing the returned list edits this bean. Flags such as is_audio,
 * is_recommend and is_reply are text, not booleans, so they are compared as strings, and an unset
 * flag reads as null.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A question in the Q&A lists (hot, latest, mine, an expert's answers), or a comment under a question.
 */
public class HelpListBean {

    private String account_id;
    private String account_name;
    /**
     * Counts are text. Turning "5" into 6 goes through Integer.parseInt, because concatenating
     * would give "51". Parsing a null or empty value throws NumberFormatException.
     */
    private String attention_num;
    private String comment_num;
    /**
     * Times stay as text in whatever format they arrive in. Comparing two of them as Strings
     * orders them correctly only when both share the same fixed-width format.
     */
    private String create_time;
    private String id;
    private String is_audio;
    private String is_recommend;
    private String is_reply;
    private String joint_num;
    private String m3u8;
    private String member_avatar;
    private String member_name;
    private String pass_time;
    /**
     * Null until set. A null list and an empty list are different states for anyone checking
     * whether there are pictures.
     */
    private ArrayList<String> pic;
    /**
     * state and status_name are set separately, so nothing here keeps the two consistent.
     */
    private String state;
    private String status_name;
    private String title;
    private String topNum;
    private String video_pic;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getJoint_num() {
        return joint_num;
    }

    public void setJoint_num(String joint_num) {
        this.joint_num = joint_num;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }
}
