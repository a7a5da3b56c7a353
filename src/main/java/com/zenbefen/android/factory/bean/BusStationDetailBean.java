/*
 * Holds one stop of a bus route as a plain mutable value: its route and segment, its place in the
 * stop order, the segment's first and last stops and start time, a flag, and coordinates. Every
 * value, even the sequence number and the coordinates, is kept as a String, so a reader must parse
 * it before doing arithmetic or ordering. Every field is a String, so Java serialization of an
 * instance needs nothing beyond implementing Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BusStationDetailBean implements Serializable {

    private String end_station;
    private String routeid;
    private String segmentid;
    private String segmentname;
    private String start_station;
    private String starttime;
    private String station_flag;
    private String stationname;
    /**
     * Kept as text, so comparing two of these as Strings puts "10" before "9". Ordering stops by
     * sequence needs them parsed to integers first.
     */
    private String stationseq;
    /**
     * Latitude and longitude stay Strings, so a blank or non-numeric value fails only where a
     * caller parses it.
     */
    private String blatitude;
    private String blongitude;
    private String removing;
    private String stationid;

    public String getEnd_station() {
        return end_station;
    }

    public String getRouteid() {
        return routeid;
    }

    public String getSegmentid() {
        return segmentid;
    }

    public String getSegmentname() {
        return segmentname;
    }

    public String getStart_station() {
        return start_station;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStation_flag() {
        return station_flag;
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

    public void setEnd_station(String end_station) {
        this.end_station = end_station;
    }

    public void setRemoving(String removing) {
        this.removing = removing;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public void setSegmentid(String segmentid) {
        this.segmentid = segmentid;
    }

    public void setSegmentname(String segmentname) {
        this.segmentname = segmentname;
    }

    public void setStart_station(String start_station) {
        this.start_station = start_station;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStation_flag(String station_flag) {
        this.station_flag = station_flag;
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
