/*
 * Describes one stop on a route segment: route and segment ids, station id, name and sequence
 * number, and two coordinate pairs, all as strings. Every field has a setter, but only six of them
 * have getters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BusLineDetailBean implements Serializable {

    /**
     * blatitude and blongitude are stored beside latitude and longitude; the bean never converts
     * between the two pairs.
     */
    private String blatitude;
    private String blongitude;
    private String routeid;
    private String segmentid;
    private String stationname;
    /**
     * stationseq is text, so sorting stops by it as strings puts "10" before "9"; parse it with
     * Integer.parseInt first to get 9 before 10.
     */
    private String stationseq;
    private String latitude;
    private String longitude;
    private String stationid;

    public String getBlatitude() {
        return blatitude;
    }

    public String getBlongitude() {
        return blongitude;
    }

    public String getRouteid() {
        return routeid;
    }

    public String getSegmentid() {
        return segmentid;
    }

    public String getStationname() {
        return stationname;
    }

    public String getStationseq() {
        return stationseq;
    }

    public void setBlatitude(String blatitude) {
        this.blatitude = blatitude;
    }

    public void setBlongitude(String blongitude) {
        this.blongitude = blongitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public void setSegmentid(String segmentid) {
        this.segmentid = segmentid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public void setStationseq(String stationseq) {
        this.stationseq = stationseq;
    }
}
