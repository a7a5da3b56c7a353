/*
 * Carries one live interaction message and its reply as private fields filled through setters.
 * Each setter stores its value as given, with no check or conversion. Every value is text except
 * imgs, which is a list of picture strings; the reply's pictures, audios and videos are single
 * Strings instead.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/** A message of a live interaction: its sender, text, pictures, audio, video, place and reply. */
public class LiveMessageBean {
    /**
     * audio_duration is a String, so parse it before doing arithmetic with it.
     */
    private String audio_duration;
    private String audio_url;
    private String id;
    /**
     * setImgs keeps the caller's own list, so later changes to that list show in this message.
     */
    private ArrayList<String> imgs;
    /**
     * isPraise and is_my are flags held as text, so null means unset and any test must compare
     * strings.
     */
    private String isPraise;
    private String is_my;
    /**
     * latitude and longitude are text, not numbers. Double.parseDouble is needed before using them
     * as coordinates, and it throws on null or malformed input.
     */
    private String latitude;
    private String location;
    private String longitude;
    private String message;
    private String praise_num;
    private String reply_audios;
    /**
     * reply_imgs, reply_audios and reply_videos are each one String, not a list like imgs.
     */
    private String reply_imgs;
    private String reply_message;
    private String reply_time;
    /**
     * reply_uid and reply_uname are kept apart from send_uid, send_uname and send_uavatar, and
     * each is set on its own.
     */
    private String reply_uid;
    private String reply_uname;
    private String reply_video_img_url;
    private String reply_videos;
    /**
     * send_time and reply_time are unparsed text.
     */
    private String send_time;
    private String send_uavatar;
    private String send_uid;
    private String send_uname;
    private String session_id;
    private String tag_url;
    private String video_pic_url;
    private String video_url;

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setReply_audios(String reply_audios) {
        this.reply_audios = reply_audios;
    }

    public void setReply_imgs(String reply_imgs) {
        this.reply_imgs = reply_imgs;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public void setReply_video_img_url(String reply_video_img_url) {
        this.reply_video_img_url = reply_video_img_url;
    }

    public void setReply_videos(String reply_videos) {
        this.reply_videos = reply_videos;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
