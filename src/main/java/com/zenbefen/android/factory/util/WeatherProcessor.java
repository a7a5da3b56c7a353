/*
 * Requests the current weather for Variable.CITY_NAME and reports it to a Handler. getCloudWeather
 * builds the request URL from the api map, and the request utility calls back on success or on
 * error. Success parses the body into a WeatherCloudBean and posts it under SUCCESS; a parse
 * exception or a request error posts an empty FAILURE message instead.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the cloud weather service (api "weather/cloud_weather") for the city's weather.
 */
public class WeatherProcessor {

    /**
     * Message what codes the handler compares against; msg.obj carries the WeatherCloudBean only
     * with SUCCESS.
     */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    /**
     * Sends SUCCESS with a WeatherCloudBean to the handler, or FAILURE. The answer is
     * {now_tmp, now_icon, daily: [{tmp_min, tmp_max}]}.
     */
    public void getCloudWeather(Context context, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("city", Variable.CITY_NAME);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "weather/cloud_weather", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<WeatherCloudDayBean> days = new ArrayList<>();
                            JSONArray daily = obj.optJSONArray("daily");
                            // A missing or non-array daily member gives an empty day list rather
                            // than a failure.
                            for (int i = 0; daily != null && i < daily.length(); i++) {
                                JSONObject day = daily.getJSONObject(i);
                                // Absent temperatures become empty strings through parseJsonBykey,
                                // so such a day is still added.
                                days.add(new WeatherCloudDayBean(JsonUtil.parseJsonBykey(day, "tmp_min"), JsonUtil.parseJsonBykey(day, "tmp_max")));
                            }
                            ImageData icon = new ImageData();
                            icon.setUrl(JsonUtil.parseJsonBykey(obj, "now_icon"));
                            handler.sendMessage(Message.obtain(handler, SUCCESS,
                                    new WeatherCloudBean(JsonUtil.parseJsonBykey(obj, "now_tmp"), icon, days)));
                        } catch (Exception e) {
                            // Catches a body that is not a JSON object, or a daily entry that is
                            // not an object, so the handler still hears of the failure.
                            handler.sendEmptyMessage(FAILURE);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        handler.sendEmptyMessage(FAILURE);
                    }
                });
    }
}
