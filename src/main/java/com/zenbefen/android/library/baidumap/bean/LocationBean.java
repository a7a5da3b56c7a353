/*
 * Holds one immutable place: its coordinates and its address text.
 */
package com.zenbefen.android.library.baidumap.bean;

/**
 * 一个位置：经纬度和地址
 */
public class LocationBean implements Cloneable {

    private double latitude;
    private double longitude;
    private String address;

    public LocationBean(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Builds a new object from the three fields instead of calling super.clone, so it throws
     * nothing.
     */
    @Override
    public Object clone() {
        return new LocationBean(latitude, longitude, address);
    }
}
