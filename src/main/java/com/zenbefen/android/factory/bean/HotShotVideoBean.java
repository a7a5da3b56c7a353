/*
 * Describes one video of a hot-shot post: an audio flag, its source, a time value, a cover picture
 * and a media type. All of these are text except the ImageData cover.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo report (随手拍) item as HotShotJsonUtil reads it. */
public class HotShotVideoBean implements Serializable {
    /**
     * is_audio is a String flag, not a boolean, so compare its text and treat null as unset.
     */
    private String is_audio;

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private ImageData videoImg;

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    private String mtype;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
}
