/*
 * Holds one real-time bus report as eight strings, among them a time, a bus id, a station name and
 * number, and descriptive text, with a getter and a setter for each.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BusRealTimeBean implements Serializable {

    /**
     * actdatetime is kept as the text it was given; no date parsing happens here.
     */
    private String actdatetime;
    private String brief;
    private String busselfid;
    private String descr;
    private String flag_title;
    private String stationname;
    /**
     * stationnum and stop are strings, so counting stops needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text such as a blank.
     */
    private String stationnum;
    private String stop;

    public String getActdatetime() {
        return actdatetime;
    }

    public String getBrief() {
        return brief;
    }

    public String getBusselfid() {
        return busselfid;
    }

    public String getDescr() {
        return descr;
    }

    public String getFlag_title() {
        return flag_title;
    }

    public String getStationname() {
        return stationname;
    }

    public String getStationnum() {
        return stationnum;
    }

    public String getStop() {
        return stop;
    }

    public void setActdatetime(String actdatetime) {
        this.actdatetime = actdatetime;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setBusselfid(String busselfid) {
        this.busselfid = busselfid;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setFlag_title(String flag_title) {
        this.flag_title = flag_title;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public void setStationnum(String stationnum) {
        this.stationnum = stationnum;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }
}
