package com.zenbefen.android.factory.bean;

/** A content that may be an ad of the ad system: its id, link, title and the addresses its showing and tapping are reported to. */
public class CustomAdBean implements java.io.Serializable {

    /**
     * CardItemBean and CardPicBean inherit these fields, so any change here reaches both.
     */
    private String ad_id;
    private String ad_outlink;
    private String ad_title;
    /**
     * imptracker is reported when the item is shown and clktracker when it is tapped; each is null
     * until set.
     */
    private String imptracker;
    private String clktracker;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    /**
     * False by default. An item counts as an ad only after setAD(true); having tracker fields
     * alone does not make it one.
     */
    private boolean ad;

    public boolean isAD() {
        return ad;
    }

    public void setAD(boolean ad) {
        this.ad = ad;
    }

}
