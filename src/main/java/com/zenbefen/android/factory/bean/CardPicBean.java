/*
 * Carries one item shown inside a card, together with the ad fields it inherits, so an item can be
 * either content or an ad. Every value is a String, including the counts, flags, live state and
 * duration, so display code converts them and has to cope with null for any value that was never
 * set.
 */
package com.zenbefen.android.factory.bean;

/** An item of a card: a content's title and picture (url), its link, live state (is_live, live_status 1 coming, 2 live, 3 replay), duration (ms), its publisher and counts. */
public class CardPicBean extends CustomAdBean {

    private String title;
    private String url;
    private String outlink;
    private String is_live;
    /**
     * Compared as text, so "2" and "02" are different values, and a null state matches none of the
     * codes.
     */
    private String live_status;
    /**
     * Text, so it must be parsed, for example with Long.parseLong, before any arithmetic. A null
     * or empty value throws NumberFormatException there.
     */
    private String duration;
    private String subscribe_logo;
    private String subscribe_name;
    private String create_time;
    private String comment_num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }


}
