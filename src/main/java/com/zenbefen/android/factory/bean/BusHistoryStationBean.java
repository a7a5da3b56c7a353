/*
 * Keeps one station-history entry as a station name and a station id, both strings, with plain
 * getters and setters and no checks.
 */
package com.zenbefen.android.factory.bean;

public class BusHistoryStationBean {

    private String station;
    private String stationid;

    public String getStation() {
        return station;
    }

    public String getStationid() {
        return stationid;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }
}
