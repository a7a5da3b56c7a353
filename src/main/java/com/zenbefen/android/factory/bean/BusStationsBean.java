/*
 * Holds the short form of a bus stop as four Strings (its id, name and two coordinates), each with
 * a plain getter and setter. The coordinates are text, so a caller parses them into numbers before
 * placing the stop; nothing here checks their range or format.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BusStationsBean implements Serializable {

    private String blatitude;
    private String blongitude;
    private String stationid;
    private String stationname;

    public String getBlatitude() {
        return blatitude;
    }

    public String getBlongitude() {
        return blongitude;
    }

    public String getStationid() {
        return stationid;
    }

    public String getStationname() {
        return stationname;
    }

    public void setBlatitude(String blatitude) {
        this.blatitude = blatitude;
    }

    public void setBlongitude(String blongitude) {
        this.blongitude = blongitude;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
}
