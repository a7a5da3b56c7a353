package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.WeatherBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the answers shared by several screens.
 */
public class BaseJsonUtil {

    /** The days of a weather answer: an array of {temp_range, image_url: [links]}. */
    public static List<WeatherBean> getWeatherList(String json) throws Exception {
        // An answer that is no array throws to the caller.
        JSONArray array = new JSONArray(json);
        List<WeatherBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            List<String> images = new ArrayList<>();
            JSONArray urls = obj.optJSONArray("image_url");
            // A day without image_url gets an empty list; an absent temp_range becomes "".
            for (int j = 0; urls != null && j < urls.length(); j++) {
                images.add(urls.getString(j));
            }
            list.add(new WeatherBean(JsonUtil.parseJsonBykey(obj, "temp_range"), images));
        }
        return list;
    }
}
