/*
 * Turns JSON text from the server into BuyProductBean objects: parseMyCheapData maps an array into
 * a list of summary beans, and getProductBean fills one detailed bean from the first element of an
 * array. Image addresses are built by joining the host, dir, filepath and filename fields in that
 * order. Parsing problems are caught rather than thrown. The list parser returns an empty list on
 * any failure, and the detail parser guards each optional section separately, so one bad section
 * leaves the others filled.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BuyProductBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyBenifitsJsonUtil {

    /**
     * Returns the value of key as a string, or an empty string when json is null, the key is
     * absent or getString throws, so it never returns null.
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        String result = "";
        if (json != null && json.has(key)) {

            try {
                result = json.getString(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }


    /**
     * 解析网络数据
     */
    public static ArrayList<BuyProductBean> parseMyCheapData(String resultStr) {
        ArrayList<BuyProductBean> list = new ArrayList<>();
        // A failure on any element, including input that is not an array, throws away the beans
        // already built, so callers get either every element or an empty list.
        try {
            JSONArray arr = new JSONArray(resultStr);
            JSONObject obj;
            BuyProductBean bean;
            for (int i = 0; i < arr.length(); i++) {
                obj = arr.getJSONObject(i);
                bean = new BuyProductBean();
                bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setSale_num(JsonUtil.parseJsonBykey(obj, "sale_num"));
                bean.setCheap_status(JsonUtil.parseJsonBykey(obj, "cheap_status"));
                bean.setCheap_state(JsonUtil.parseJsonBykey(obj, "cheap_state"));
                bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
                bean.setYouhui_price(JsonUtil.parseJsonBykey(obj, "youhui_price"));
                bean.setList_price(JsonUtil.parseJsonBykey(obj, "list_price"));
                bean.setCount_type(JsonUtil.parseJsonBykey(obj, "create_time"));
                try {
                    // The address is the four fields joined with nothing between them, e.g. host
                    // "h/", dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg"; a
                    // failure here leaves index_pic unset, but the bean is still added.
                    bean.setIndex_pic(JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir") + JsonUtil.parseJsonBykey(obj, "filepath") + JsonUtil.parseJsonBykey(obj, "filename"));
                } catch (Exception e) {
                }
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }


    /**
     * Only element 0 of the array is read; if the text is not an array or the array is empty, the
     * bean comes back with no fields set.
     */
    public static BuyProductBean getProductBean(String resultStr) {
        BuyProductBean srBean = new BuyProductBean();
        try {
            JSONObject obj = new JSONArray(resultStr).getJSONObject(0);
            srBean.setTitle(parseJsonBykey(obj, "title"));
            srBean.setBrief(parseJsonBykey(obj, "brief"));
            srBean.setStart_time(parseJsonBykey(obj, "start_time"));
            srBean.setEnd_time(parseJsonBykey(obj, "end_time"));
            srBean.setStart_time2(parseJsonBykey(obj, "start_time2"));
            srBean.setSale_num(parseJsonBykey(obj, "sale_num"));
            srBean.setList_price(parseJsonBykey(obj, "list_price"));
            srBean.setYouhui_price(parseJsonBykey(obj, "youhui_price"));
            srBean.setFare(parseJsonBykey(obj, "fare"));
            srBean.setCheap_policy(parseJsonBykey(obj, "cheap_policy"));
            srBean.setCheap_state(parseJsonBykey(obj, "cheap_state"));
            srBean.setShow_type(parseJsonBykey(obj, "show_type"));
            srBean.setNeed_address(parseJsonBykey(obj, "need_address"));
            srBean.setNeed_email(parseJsonBykey(obj, "need_email"));
            srBean.setProd_url(parseJsonBykey(obj, "prod_url"));
            srBean.setAmount(parseJsonBykey(obj, "amount"));
            srBean.setId_limit(parseJsonBykey(obj, "id_limit"));

            //联系电话
            try {
                // tels is set only when contract_way is an array and every item can be read as a
                // string; otherwise it is left unset.
                JSONArray strArray = obj.getJSONArray("contract_way");
                String[] tels = new String[strArray.length()];
                for (int i = 0, len = strArray.length(); i < len; i++) {
                    tels[i] = strArray.getString(i);
                }
                srBean.setTels(tels);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //直播
            try {
                JSONObject gymsn = obj.getJSONObject("live_info");
                // live_url is set only when live_info is an object whose live_m3u8 is not judged
                // empty by Util.isEmpty; a missing live_info throws, is caught, and leaves the
                // field unset.
                if (gymsn != null && !Util.isEmpty(parseJsonBykey(gymsn, "live_m3u8"))) {
                    srBean.setLive_url(parseJsonBykey(gymsn, "live_m3u8"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //点播
            try {
                JSONObject gymsn = obj.getJSONObject("video_info");
                // Same rule for the on-demand address taken from video_info.
                if (gymsn != null && !Util.isEmpty(parseJsonBykey(gymsn, "video_url_m3u8"))) {
                    srBean.setVideo_url(parseJsonBykey(gymsn, "video_url_m3u8"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            //解析图片列表
            try {
                // The key is first read as text, to test that it is present and not empty, before
                // it is read as an array; each entry's address is joined as for index_pic, and
                // imgs is set only if every entry parses.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pic_info"))) {
                    JSONArray gymsn = obj.getJSONArray("pic_info");
                    String img_url;
                    ArrayList<String> imgList = new ArrayList<>();
                    for (int i = 0; i < gymsn.length(); i++) {
                        JSONObject imgObj = gymsn.getJSONObject(i);
                        img_url = JsonUtil.parseJsonBykey(imgObj, "host") + JsonUtil.parseJsonBykey(imgObj, "dir") + JsonUtil.parseJsonBykey(imgObj, "filepath") + JsonUtil.parseJsonBykey(imgObj, "filename");
                        imgList.add(img_url);
                    }
                    srBean.setImgs(imgList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            //解析图片
            try {

                // Same presence test, but img_info is a single object that gives one address.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "img_info"))) {
                    JSONObject gymsn = obj.getJSONObject("img_info");
                    String gym = JsonUtil.parseJsonBykey(gymsn, "host") + JsonUtil.parseJsonBykey(gymsn, "dir") + JsonUtil.parseJsonBykey(gymsn, "filepath") + JsonUtil.parseJsonBykey(gymsn, "filename");
                    srBean.setImgUrl(gym);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //解析用户信息
            try {
                JSONObject user;
                // Name, phone and address are taken from order_info only when it is present.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "order_info"))) {
                    user = obj.getJSONObject("order_info");
                    srBean.setName(parseJsonBykey(user, "custom_name"));
                    srBean.setTel(parseJsonBykey(user, "phone"));
                    srBean.setAddress(parseJsonBykey(user, "address"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return srBean;
    }

}
