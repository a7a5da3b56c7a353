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
}
