// Stand-in for the location SDK's fix (the SDK is not served by any registry): the values the
// app's LocationUtil reads from the device.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;

    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
