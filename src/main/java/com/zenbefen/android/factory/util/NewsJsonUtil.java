package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the news lists' answers: an array of contents {id, title, brief, indexpic, outlink,
 * module_id, cssid, content_id, content_fromid, content_url, publish_time (seconds), comment_num,
 * click_num, source, column_name, keywords, tuji_num, is_slide, is_module, card_mark}.
 */
public class NewsJsonUtil {

    /**
     * Both statics are shared by every news list, and each getNewsBeanList call overwrites them.
     * Read them right after the call for that page.
     */
    private static String loadedId = "";
    private static int loadedCount;

    /**
     * The contents of one page. Contents whose id is in loadedId (ids joined by ",", as
     * getLoadedId gives them after the last page) came with an earlier page and are left out;
     * a content opened before is marked read.
     */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset, String loadedIds) {
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        StringBuilder ids = new StringBuilder(loadedIds == null ? "" : loadedIds);
        // Reset before parsing, so an answer that is not a list reports 0 and not the previous
        // page's count.
        loadedCount = 0;
        try {
            JSONArray array = new JSONArray(json);
            // This counts every element, including those left out below, so a page of repeats
            // still reports its full size.
            loadedCount = array.length();
            for (int i = 0; i < array.length(); i++) {
                NewsBean bean = getNewsBean(array.getJSONObject(i));
                // Wrapping both the id and the list in commas matches whole ids only. With ids
                // "12,34", id "2" gives ",2,", which ",12,34," does not contain.
                String key = "," + bean.getId() + ",";
                // A content with an empty id is never left out.
                if (!TextUtils.isEmpty(bean.getId()) && ("," + ids + ",").contains(key)) {
                    continue;
                }
                // Adding each kept id means a repeat later in the same page is also left out.
                ids.append(ids.length() > 0 ? "," : "").append(bean.getId());
                bean.setRead(ReadedUtil.isReaded(fdb, bean.getModule_id(), bean.getId()));
                list.add(bean);
            }
        } catch (Exception e) {
            // not a list: no contents
        }
        // This is set even after a failure. Contents before a bad element stay both in the list
        // and in loadedId.
        loadedId = ids.toString();
        return list;
    }

    /** The ids of the contents listed so far, after the last getNewsBeanList. */
    public static String getLoadedId() {
        return loadedId;
    }

    /** How many contents the last page's answer held, those left out included. */
    public static int getLoadedCount() {
        return loadedCount;
    }

    /** The ads of a list ({..., ad_id, pos (where among the rows), clktracker}), each marked as an ad. */
    public static List<NewsBean> getNewsAdBean(String json) {
        List<NewsBean> list = new ArrayList<NewsBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                NewsBean bean = getNewsBean(obj);
                bean.setAd(true);
                bean.setAd_id(JsonUtil.parseJsonBykey(obj, "ad_id"));
                bean.setClktracker(JsonUtil.parseJsonBykey(obj, "clktracker"));
                // Where among the rows the ad goes; a missing or non-numeric pos puts it at 0.
                bean.setAdPos(toPos(JsonUtil.parseJsonBykey(obj, "pos")));
                list.add(bean);
            }
        } catch (Exception e) {
            // not a list: no ads
        }
        return list;
    }

    private static int toPos(String pos) {
        try {
            // Surrounding spaces are allowed, so " 3 " gives 3.
            return Integer.parseInt(pos.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Every field is read as text. is_slide and is_module count as set only for exactly "1".
     */
    static NewsBean getNewsBean(JSONObject obj) {
        NewsBean bean = new NewsBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setImgUrl(JsonUtil.parseJsonBykey(obj, "indexpic"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        bean.setTuji_num(JsonUtil.parseJsonBykey(obj, "tuji_num"));
        bean.setCard_mark(JsonUtil.parseJsonBykey(obj, "card_mark"));
        bean.setSlide("1".equals(JsonUtil.parseJsonBykey(obj, "is_slide")));
        bean.setModule("1".equals(JsonUtil.parseJsonBykey(obj, "is_module")));
        // Keeps the whole object as text, so fields not read here are still reachable.
        bean.setResponse(obj.toString());
        return bean;
    }

    /**
     * The card a module item is ({cssid, title, module_id, content_id, outlink, childs_data: [{title,
     * url, outlink, is_live, live_status, duration, subscribe_name, subscribe_logo, create_time,
     * comment_num}]}); null when the item is no card.
     */
    public static CardItemBean getCardItemBean(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            CardItemBean card = new CardItemBean();
            card.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            card.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            card.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            card.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            card.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            List<CardPicBean> childs = new ArrayList<CardPicBean>();
            // When childs_data is missing or not a list, the card gets an empty child list, not
            // null.
            JSONArray array = obj.optJSONArray("childs_data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject child = array.getJSONObject(i);
                CardPicBean pic = new CardPicBean();
                pic.setTitle(JsonUtil.parseJsonBykey(child, "title"));
                pic.setUrl(JsonUtil.parseJsonBykey(child, "url"));
                pic.setOutlink(JsonUtil.parseJsonBykey(child, "outlink"));
                pic.setIs_live(JsonUtil.parseJsonBykey(child, "is_live"));
                pic.setLive_status(JsonUtil.parseJsonBykey(child, "live_status"));
                pic.setDuration(JsonUtil.parseJsonBykey(child, "duration"));
                pic.setSubscribe_name(JsonUtil.parseJsonBykey(child, "subscribe_name"));
                pic.setSubscribe_logo(JsonUtil.parseJsonBykey(child, "subscribe_logo"));
                pic.setCreate_time(JsonUtil.parseJsonBykey(child, "create_time"));
                pic.setComment_num(JsonUtil.parseJsonBykey(child, "comment_num"));
                childs.add(pic);
            }
            card.setChilds_data(childs);
            return card;
        } catch (Exception e) {
            // Any failure gives no card at all, including a malformed child.
            return null;
        }
    }
}
