/*
 * Holds a day's lowest and highest temperatures as text, set once by the constructor with no
 * setters; any numeric use needs a parse.
 */
package com.zenbefen.android.factory.bean;

/**
 * A day of the cloud weather service's forecast.
 */
public class WeatherCloudDayBean {
    private String tmpMin;
    private String tmpMax;

    public WeatherCloudDayBean(String tmpMin, String tmpMax) {
        this.tmpMin = tmpMin;
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }
}
