/*
 * An immutable pair set once by the constructor: a temperature-range text and a list of image
 * links. The list is held by reference, not copied, so later changes to it show here.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A day of the weather API's forecast.
 */
public class WeatherBean {
    private String temp_range;
    private List<String> image_url_list;

    public WeatherBean(String temp_range, List<String> image_url_list) {
        this.temp_range = temp_range;
        this.image_url_list = image_url_list;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }
}
