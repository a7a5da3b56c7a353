// Stand-in for the Baidu location SDK's fix (the SDK is not served by a public registry):
// a position in degrees, as the app's location callback hands it on.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
