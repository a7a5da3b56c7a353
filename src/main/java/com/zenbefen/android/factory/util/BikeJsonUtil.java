/*
 * Converts JSON array text into lists of BikeBean. getBikeList reads station records that carry
 * fees, service times and an icon, and getBikeStationList reads records that carry company details
 * and a share map. parseJsonBykey turns every missing or unreadable field into "", so beans are
 * always filled with strings rather than nulls. Each nested object or array is read inside its own
 * try, so a missing one only leaves that field unset. A top-level parse error ends the loop and
 * returns the beans built so far.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BikeJsonUtil {

    /**
     * Gives "" when the object is null, the key is absent, or getString throws, so callers never
     * need a null check.
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        String result = "";
        if (object != null && object.has(key)) {
            try {
                result = object.getString(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Builds one bean per array element. For example, "[{\"id\":\"7\"}]" yields one bean with
     * dataId "7" and "" in every other plain field. A non-object element throws and ends the loop.
     */
    public static ArrayList<BikeBean> getBikeList(String data) {
        ArrayList<BikeBean> bikeBeans = new ArrayList<BikeBean>();
        try {
            JSONArray array = new JSONArray(data);
            int max = array.length();
            for (int j = 0; j < max; j++) {
                BikeBean bean = new BikeBean();
                JSONObject object = array.getJSONObject(j);
                bean.setDataId(parseJsonBykey(object, "id"));
                bean.setCurrentNum(parseJsonBykey(object, "currentnum"));
                bean.setStationId(parseJsonBykey(object, "station_id"));
                bean.setAddress(parseJsonBykey(object, "address"));
                bean.setStationX(parseJsonBykey(object, "stationx"));
                bean.setStationY(parseJsonBykey(object, "stationy"));
                bean.setBaidu_latitude(parseJsonBykey(object, "baidu_latitude"));
                bean.setBaidu_longitude(parseJsonBykey(object, "baidu_longitude"));
                bean.setParkNum(parseJsonBykey(object, "park_num"));
                bean.setDistance(parseJsonBykey(object, "distance"));
                bean.setStation(parseJsonBykey(object, "station"));
                bean.setStationNum(parseJsonBykey(object, "station_num"));
                bean.setStationName(parseJsonBykey(object, "station_name"));
                bean.setRegionName(parseJsonBykey(object, "region_name"));
                bean.setDistrictId(parseJsonBykey(object, "district_id"));
                bean.setCarparkName(parseJsonBykey(object, "carpark_name"));
                bean.setDistrictName(parseJsonBykey(object, "district_name"));
                bean.setContent(parseJsonBykey(object, "content"));
                bean.setName(parseJsonBykey(object, "name"));
                bean.setCreate_time(parseJsonBykey(object, "create_time"));
                bean.setTitle(parseJsonBykey(object, "title"));
                // The same baidu_latitude and baidu_longitude keys fill both the Baidu-specific
                // fields and the generic latitude and longitude.
                bean.setLatitude(parseJsonBykey(object, "baidu_latitude"));
                bean.setLongitude(parseJsonBykey(object, "baidu_longitude"));
                bean.setCompany_id(parseJsonBykey(object, "company_id"));
                bean.setImage_currentNum(parseJsonBykey(object, "image_currentNum"));
                bean.setImage_parkNum(parseJsonBykey(object, "image_parkNum"));
                try {
                    // The icon URL is host, dir, filepath and filename joined without separators,
                    // e.g. "h/" "d/" "p/" "f.png" gives "h/d/p/f.png". A missing station_icon
                    // throws and is silently skipped.
                    JSONObject app_pic = object.getJSONObject("station_icon");
                    if (app_pic != null) {
                        String icon = parseJsonBykey(app_pic, "host") + parseJsonBykey(app_pic, "dir")
                                + parseJsonBykey(app_pic, "filepath") + parseJsonBykey(app_pic, "filename");
                        bean.setStation_icon(icon);
                    }
                } catch (Exception e) {
                }
                try {
                    // Only the first server_time entry is used; an empty or absent array throws
                    // here and leaves the start and end times unset.
                    JSONArray priceArr   = object.getJSONArray("server_time");
                    if (priceArr != null) {
                        JSONObject picObj = priceArr.getJSONObject(0);
                        bean.setStart_time(parseJsonBykey(picObj, "start_time"));
                        bean.setEnd_time(parseJsonBykey(picObj,"end_time"));
                    }
                } catch (Exception e) {
                }
                bean.setEmpty_space(parseJsonBykey(object, "empty_space"));
                bean.setParking_space(parseJsonBykey(object,"parking_space"));
                try {
                    // Likewise only the first fees entry supplies the charge unit fields.
                    JSONArray priceArr   = object.getJSONArray("fees");
                    if (priceArr != null) {
                        JSONObject picObj = priceArr.getJSONObject(0);
                        bean.setCharge_unit(parseJsonBykey(picObj, "charge_unit"));
                        bean.setCharge_unit_name(parseJsonBykey(picObj,"charge_unit_name"));
                    }
                } catch (Exception e) {
                }
                bean.setDistance_format(parseJsonBykey(object,"distance_format"));
                // These re-read the same keys as the earlier setters, so the values do not change.
                bean.setDistrictName(parseJsonBykey(object,"district_name"));
                bean.setCarparkName(parseJsonBykey(object,"carpark_name"));
                bean.setIs_business(parseJsonBykey(object,"is_business"));
                bikeBeans.add(bean);
            }

        } catch (JSONException e) {
            // Beans added before the failure are kept, and the method returns a list rather than
            // null.
            e.printStackTrace();
        }
        return bikeBeans;
    }

    /**
     * Reads plain latitude and longitude keys instead of the Baidu ones, and takes the icon from
     * indexpic rather than station_icon.
     */
    public static ArrayList<BikeBean> getBikeStationList(String data)  {
        ArrayList<BikeBean> bikeBeans = new ArrayList<BikeBean>();
        try {
            JSONArray array = new JSONArray(data);
            int max = array.length();
            for (int j = 0; j < max; j++) {
                BikeBean bean = new BikeBean();
                JSONObject object = array.getJSONObject(j);
                bean.setDataId(parseJsonBykey(object, "id"));
                bean.setName(parseJsonBykey(object,"name"));
                bean.setCompany_id(parseJsonBykey(object, "company_id"));
                bean.setStationId(parseJsonBykey(object, "station_id"));
                bean.setCurrentNum(parseJsonBykey(object, "currentnum"));
                bean.setAddress(parseJsonBykey(object,"address"));
                bean.setParkNum(parseJsonBykey(object, "park_num"));
                bean.setDistance(parseJsonBykey(object,"distance"));
                bean.setCustomer_hotline(parseJsonBykey(object,"customer_hotline"));
                bean.setCompany_brief(parseJsonBykey(object,"company_brief"));
                bean.setCompany_name(parseJsonBykey(object,"company_name"));
                bean.setRegionName(parseJsonBykey(object, "region_name"));
                bean.setLatitude(parseJsonBykey(object,"latitude"));
                bean.setLongitude(parseJsonBykey(object,"longitude"));

                bean.setBrief(parseJsonBykey(object, "brief"));
                bean.setImg_num(parseJsonBykey(object, "img_num"));
                bean.setDateline(parseJsonBykey(object, "dateline"));
                bean.setImage_currentNum(parseJsonBykey(object, "image_currentNum"));
                bean.setImage_parkNum(parseJsonBykey(object, "image_parkNum"));
                try {
                    JSONObject app_pic = object.getJSONObject("indexpic");
                    if (app_pic != null) {
                        String icon = parseJsonBykey(app_pic, "host") + parseJsonBykey(app_pic, "dir")
                                + parseJsonBykey(app_pic, "filepath") + parseJsonBykey(app_pic, "filename");
                        bean.setStation_icon(icon);
                    }
                } catch (Exception e) {
                    // A missing indexpic is logged and the bean is still added without an icon.
                    e.printStackTrace();
                }
                // The share map is built by JsonUtil from the whole record object.
                bean.setShareMap(JsonUtil.getShareMap(object));
                bikeBeans.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bikeBeans;
    }
}
