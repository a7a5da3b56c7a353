/*
 * Holds one entry of the kind kept in a videoList: four strings and one ImageData, each with a
 * plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

public class HotLineVideoBean {
    /**
     * is_audio is a string marker, not a boolean, so callers compare its text.
     */
    private String is_audio;
    private String mtype;
    private String source;
    /**
     * time is plain text and is not parsed here.
     */
    private String time;
    private ImageData videoImg;

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }
}
