/*
 * Holds one programme or stream entry handed to the player; VideoPlayerBase reads its live flag,
 * m3u8 URL, channel_stream rates, start time and theme. Being Serializable, it can travel in a
 * Bundle or an Intent extra.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;
import java.io.Serializable;
import java.util.ArrayList;

public class PlayBean implements Serializable {
    private String id;
    private String channel_id;
    private String title;
    private String theme;
    private String display;
    private String zhi_play;
    /**
     * Fallback stream URL, used when channel_stream has no rate matching the viewer's stored
     * choice.
     */
    private String m3u8;
    /**
     * Together with theme, forms the label of this entry in the player's programme list.
     */
    private String start_time;
    private String end_time;
    private String dates;
    private String stime;
    private String duration;
    private String img;
    /**
     * Copied into the player's isLive by initAdData; when true, the player does not seek to a
     * saved position.
     */
    private boolean live;
    private boolean canplay;
    /**
     * The channel's bit rates; null is accepted and treated as no rates, which hides the rate
     * button.
     */
    private ArrayList<VideoRateBean> channel_stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }
}
