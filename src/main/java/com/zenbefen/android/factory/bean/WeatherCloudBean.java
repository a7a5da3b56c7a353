/*
 * Holds the current temperature text, the current icon and the list of daily forecasts, all set by
 * the constructor and read-only after. The list is held by reference, so a caller changing it
 * changes this object.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The cloud weather service's answer: now and the next days.
 */
public class WeatherCloudBean {
    private String now_tmp;
    private ImageData nowICon;
    private List<WeatherCloudDayBean> dailyBean;

    public WeatherCloudBean(String now_tmp, ImageData nowICon, List<WeatherCloudDayBean> dailyBean) {
        this.now_tmp = now_tmp;
        this.nowICon = nowICon;
        this.dailyBean = dailyBean;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public ImageData getNowICon() {
        return nowICon;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }
}
