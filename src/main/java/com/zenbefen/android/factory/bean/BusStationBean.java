/*
 * Names a station and its position as lat and lng strings; Double.parseDouble turns them into
 * numbers and throws on null.
 */
package com.zenbefen.android.factory.bean;

public class BusStationBean {

    private String lat;
    private String lng;
    private String name;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }
}
