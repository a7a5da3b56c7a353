/*
 * Carries one programme's values as plain mutable fields: each stays null until its setter runs,
 * and every setter stores what it gets with no check or conversion, so times and flags keep the
 * text form they arrived in.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/** A programme of a channel's schedule (LiveJsonParse.parseJsonData). */
public class LiveProgramBean {
    /**
     * The setter keeps the caller's list object itself and the getter returns that same object, so
     * adding or removing an entry on either side changes what the other sees.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String dates;
    private String display;
    private String m3u8;
    /**
     * Kept as a String, so comparing two programmes' start times as strings orders them by
     * characters, not by time, unless the format has a fixed width.
     */
    private String start_time;
    private String theme;
    private String zhi_play;
    private String duration;
    private String end_time;
    private String id;
    private String stime;

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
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

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }
}
