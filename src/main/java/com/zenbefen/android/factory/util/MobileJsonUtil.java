/*
 * Turns a JSON array string into a list of MobileBean objects, one per element, in array order.
 * Plain string fields are copied directly. The image, tel, img_info and field blocks are each
 * parsed in their own try, so a malformed block leaves just that property unset and the bean is
 * still added. If the array itself or any element fails to parse, the whole list is cleared. The
 * method therefore returns either every element or an empty list, never null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileJsonUtil {

    public static ArrayList<MobileBean> getMobileList(String responseInfo) {
        // Created before parsing so that every path, including failure, returns a list object.
        ArrayList<MobileBean> beanList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(responseInfo);
            for (int i = 0, length = array.length(); i < length; i++) {
                MobileBean bean = new MobileBean();
                JSONObject object = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setIs_last(JsonUtil.parseJsonBykey(object, "is_last"));
                bean.setSortId(JsonUtil.parseJsonBykey(object, "sort_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setSortName(JsonUtil.parseJsonBykey(object, "sort_name"));
                bean.setBrief(JsonUtil.parseJsonBykey(object, "content"));
                try {
                    // The icon string joins host, dir, filepath and filename with no separators
                    // added. For example, "h/", "d/", "p/" and "f.png" give "h/d/p/f.png", so the
                    // server must supply the slashes.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "image"))) {
                        JSONObject iconObject = object.getJSONObject("image");
                        StringBuilder builder = new StringBuilder(JsonUtil.parseJsonBykey(iconObject, "host"))
                                .append(JsonUtil.parseJsonBykey(iconObject, "dir"))
                                .append(JsonUtil.parseJsonBykey(iconObject, "filepath"))
                                .append(JsonUtil.parseJsonBykey(iconObject, "filename"));
                        bean.setIcon(builder.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "tel"))) {
                        // Mobile is taken only from the first tel entry. An empty tel array makes
                        // getJSONObject(0) throw, which is caught and leaves mobile unset, while
                        // the map block below still sets an empty map.
                        bean.setMobile(JsonUtil.parseJsonBykey(object.getJSONArray("tel").getJSONObject(0), "tel"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "img_info"))) {
                        JSONObject indexPicObject = object.getJSONObject("img_info");
                        StringBuilder builder = new StringBuilder(JsonUtil.parseJsonBykey(indexPicObject, "host"))
                                .append(JsonUtil.parseJsonBykey(indexPicObject, "dir"))
                                .append(JsonUtil.parseJsonBykey(indexPicObject, "filepath"))
                                .append(JsonUtil.parseJsonBykey(indexPicObject, "filename"));
                        bean.setIndexPic(builder.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "field"))) {
                        JSONArray urlArray = object.getJSONArray("field");
                        // Every entry whose field is "catalog[url]" overwrites net and net_name,
                        // so with several matches the last one wins.
                        for (int j = 0, m = urlArray.length(); j < m; j++) {
                            JSONObject field = urlArray.getJSONObject(j);
                            if (TextUtils.equals("catalog[url]", JsonUtil.parseJsonBykey(field, "field"))) {
                                bean.setNet(JsonUtil.parseJsonBykey(field, "selected"));
                                bean.setNet_name(JsonUtil.parseJsonBykey(field, "zh_name"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "tel"))) {
                        JSONArray tels = object.getJSONArray("tel");
                        // LinkedHashMap keeps tel entries in array order keyed by telname. A
                        // repeated telname keeps its first position but takes the later number.
                        Map<String, String> telMap = new LinkedHashMap<>();
                        for (int k = 0, n = tels.length(); k < n; k++) {
                            JSONObject telObject = tels.getJSONObject(k);
                            telMap.put(JsonUtil.parseJsonBykey(telObject, "telname"), JsonUtil.parseJsonBykey(telObject, "tel"));
                        }
                        bean.setMap(telMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                beanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Beans parsed before the failure are discarded too. For example, with three elements
            // where the second is not an object, the one bean already added is cleared and an
            // empty list is returned.
            beanList.clear();
        }
        return beanList;
    }
}
