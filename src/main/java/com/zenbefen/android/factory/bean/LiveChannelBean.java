/*
 * Holds one live channel as loaded: its names and ids, logos, a brief, stream choices, current and
 * next programme, share data, an aspect ratio and an optional ad. Setters store values as given
 * and getters return the same references, so lists and maps passed in stay shared with the caller.
 * Most values are text; only the ratio pair is numeric.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.Map;

/** A live channel with its streams, programmes, logos and ad (LiveJsonParse.getChannelData). */
public class LiveChannelBean {
    /**
     * adbean is an AdBaseBean reference and is null when no ad has been set.
     */
    private AdBaseBean adbean;
    private String audio_only;
    private String brief;
    /**
     * channel_stream is a list of VideoRateBean stored by reference. It is null until set, so
     * check it before iterating.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String content_url;
    private String cur_program_name;
    private String id;
    private String logo;
    private String logo_square;
    /**
     * m3u8 is a single address String kept apart from channel_stream, and setting one does not
     * change the other.
     */
    private String m3u8;
    private String name;
    /**
     * ratioWidth and ratioHeight default to 0. Code that computes an aspect such as 16 / 9 from
     * them must check for 0 first, because int division by zero throws ArithmeticException. Int
     * division also truncates (16 / 9 gives 1), so cast to float or double.
     */
    private int ratioHeight;
    private int ratioWidth;
    private String save_time;
    /**
     * shareMap is kept by reference, so later changes by the caller show here; share_url is a
     * separate field.
     */
    private Map<String, String> shareMap;
    private String share_url;
    /**
     * channel_id and channel_name are separate from id and name, and each pair is set on its own.
     */
    private String channel_id;
    private String channel_name;
    private String copywriting_credit;
    /**
     * Programme times are text, with no parsing here.
     */
    private String cur_program_time;
    private String listfid;
    private String next_program_name;
    private String next_program_time;
    private String snap;

    public AdBaseBean getAdbean() {
        return adbean;
    }

    public void setAdbean(AdBaseBean adbean) {
        this.adbean = adbean;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public void setCur_program_time(String cur_program_time) {
        this.cur_program_time = cur_program_time;
    }

    public void setListfid(String listfid) {
        this.listfid = listfid;
    }

    public void setNext_program_name(String next_program_name) {
        this.next_program_name = next_program_name;
    }

    public void setNext_program_time(String next_program_time) {
        this.next_program_time = next_program_time;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }
}
