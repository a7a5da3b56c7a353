/*
 * Turns the server's spot answers into bean lists, returning an empty list rather than null when
 * there is no text. array() first wraps a lone object into a one-element array, so every reader
 * loops the same way. Category rows are read by getSpotHeaderList. Topic, detail, thread and
 * comment rows all go through parse and getSpotBean, which calls image() for each picture or media
 * object. If any step throws, the loop stops and the caller gets the beans read so far.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotHeaderBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the spot (tuwenol) answers: categories (tuwenol_node), topics (tuwenol), a topic's
 * detail (tuwenol_detail) and its threads and comments (tuwenol_thread, tuwenol_comment).
 * Each answer is a JSON array of objects, or one object.
 */
public class SpotJsonUtil {

    /**
     * Trimming lets an answer with leading whitespace still be seen as an object. For example,
     * "{\"id\":\"1\"}" becomes [{"id":"1"}]. Any other text goes to JSONArray, which throws if it
     * is not an array; the callers catch that.
     */
    private static JSONArray array(String json) throws Exception {
        String t = json.trim();
        if (t.startsWith("{")) {
            JSONArray a = new JSONArray();
            a.put(new JSONObject(t));
            return a;
        }
        return new JSONArray(t);
    }

    /**
     * Each element yields only id, name and fid. Empty or null text gives an empty list without
     * any parsing.
     */
    public static ArrayList<SpotHeaderBean> getSpotHeaderList(String json) {
        ArrayList<SpotHeaderBean> list = new ArrayList<SpotHeaderBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray a = array(json);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                SpotHeaderBean bean = new SpotHeaderBean();
                bean.setId(JsonUtil.parseJsonBykey(o, "id"));
                bean.setName(JsonUtil.parseJsonBykey(o, "name"));
                bean.setFid(JsonUtil.parseJsonBykey(o, "fid"));
                list.add(bean);
            }
        } catch (Exception e) {
            // Beans added before the failing element stay in the returned list.
            e.printStackTrace();
        }
        return list;
    }

    /** The topics of the home list and map. */
    public static ArrayList<SpotBean> getSpotList(String json) {
        // Shares one mapping with getSpotDetailList, so a field added in getSpotBean shows up in
        // both kinds of list.
        return parse(json);
    }

    /** A topic's detail, or its threads or comments. */
    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        return parse(json);
    }

    private static ArrayList<SpotBean> parse(String json) {
        ArrayList<SpotBean> list = new ArrayList<SpotBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray a = array(json);
            for (int i = 0; i < a.length(); i++) {
                // getJSONObject throws on an element that is not an object, which ends the loop at
                // that element.
                list.add(getSpotBean(a.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Several JSON keys differ from the setter names: user_name goes to username, update_time to
     * save_time, status_color to status_colour, and click_num, comment_num and ding_num to the
     * three counts. Each value is read as a string through JsonUtil.parseJsonBykey.
     */
    private static SpotBean getSpotBean(JSONObject o) throws Exception {
        SpotBean bean = new SpotBean();
        bean.setId(JsonUtil.parseJsonBykey(o, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(o, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(o, "brief"));
        bean.setContent(JsonUtil.parseJsonBykey(o, "content"));
        bean.setAvatar(JsonUtil.parseJsonBykey(o, "avatar"));
        bean.setUsername(JsonUtil.parseJsonBykey(o, "user_name"));
        bean.setUser_id(JsonUtil.parseJsonBykey(o, "user_id"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(o, "create_time"));
        bean.setSave_time(JsonUtil.parseJsonBykey(o, "update_time"));
        bean.setReport_create_time(JsonUtil.parseJsonBykey(o, "report_create_time"));
        bean.setClickCount(JsonUtil.parseJsonBykey(o, "click_num"));
        bean.setCommentCount(JsonUtil.parseJsonBykey(o, "comment_num"));
        bean.setDingCount(JsonUtil.parseJsonBykey(o, "ding_num"));
        bean.setDistance(JsonUtil.parseJsonBykey(o, "distance"));
        bean.setLatitude(JsonUtil.parseJsonBykey(o, "latitude"));
        bean.setLongitude(JsonUtil.parseJsonBykey(o, "longitude"));
        bean.setShare_url(JsonUtil.parseJsonBykey(o, "share_url"));
        bean.setContent_url(JsonUtil.parseJsonBykey(o, "content_url"));
        bean.setStatus(JsonUtil.parseJsonBykey(o, "status"));
        bean.setStatus_colour(JsonUtil.parseJsonBykey(o, "status_color"));
        bean.setStatus_text(JsonUtil.parseJsonBykey(o, "status_text"));
        bean.setTopic_prefix(JsonUtil.parseJsonBykey(o, "topic_prefix"));
        bean.setTotal(JsonUtil.parseJsonBykey(o, "total"));
        bean.setTuwenol_manage(JsonUtil.parseJsonBykey(o, "tuwenol_manage"));
        bean.setIs_live_detail(JsonUtil.parseJsonBykey(o, "is_live_detail"));
        bean.setIs_reporter(JsonUtil.parseJsonBykey(o, "is_reporter"));
        bean.setThread_id(JsonUtil.parseJsonBykey(o, "thread_id"));
        bean.setReply_id(JsonUtil.parseJsonBykey(o, "reply_id"));
        bean.setReply_username(JsonUtil.parseJsonBykey(o, "reply_user_name"));
        // optJSONObject gives null when the key is missing or not an object, so image() then
        // returns null and the bean keeps a null picture.
        bean.setIndexPic(image(o.optJSONObject("indexpic")));
        bean.setVideoPic(image(o.optJSONObject("video")));
        // pics and urls are filled together and only for elements that are objects, so entry i of
        // one always matches entry i of the other. For example, [{url:a}, "x", {url:b}] yields two
        // ImageData and the URLs [a, b].
        ArrayList<ImageData> pics = new ArrayList<ImageData>();
        ArrayList<String> urls = new ArrayList<String>();
        JSONArray p = o.optJSONArray("pics");
        for (int i = 0; p != null && i < p.length(); i++) {
            ImageData d = image(p.optJSONObject(i));
            if (d != null) {
                pics.add(d);
                urls.add(d.getUrl());
            }
        }
        bean.setPicList(pics);
        bean.setPicsUrlList(urls);
        // Material gets the same skipping of non-object elements, but no separate URL list.
        ArrayList<ImageData> material = new ArrayList<ImageData>();
        JSONArray m = o.optJSONArray("material");
        for (int i = 0; m != null && i < m.length(); i++) {
            ImageData d = image(m.optJSONObject(i));
            if (d != null) {
                material.add(d);
            }
        }
        bean.setMaterial(material);
        // Built from the bean's own getters, so it must stay after the setters above. pic_url is
        // put only when there is an index picture; without one the key is absent rather than
        // empty.
        HashMap<String, String> share = new HashMap<String, String>();
        share.put("title", bean.getTitle());
        share.put("content", bean.getBrief());
        share.put("content_url", bean.getShare_url());
        if (bean.getIndexPic() != null) {
            share.put("pic_url", bean.getIndexPic().getUrl());
        }
        bean.setShareMap(share);
        return bean;
    }

    /** {url, width, height, title ("video"/"audio"), content (the media address), duration}. */
    private static ImageData image(JSONObject o) {
        // Returning null on null input lets callers pass optJSONObject results straight in.
        if (o == null) {
            return null;
        }
        ImageData d = new ImageData();
        d.setUrl(JsonUtil.parseJsonBykey(o, "url"));
        // optInt gives 0 when width or height is missing or not a number.
        d.setWidth(o.optInt("width"));
        d.setHeight(o.optInt("height"));
        d.setTitle(JsonUtil.parseJsonBykey(o, "title"));
        d.setContent(JsonUtil.parseJsonBykey(o, "content"));
        d.setDuration(JsonUtil.parseJsonBykey(o, "duration"));
        return d;
    }
}
