/*
 * Turns a contributions list reply into ContributeBean objects, picture URLs included. It also
 * builds the share-statistics record for one contribution, so that viewing it can be reported as a
 * click event.
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Parses contributions ("contribute_detail") and names one in the statistics. */
public class ContributeJsonUtil {

    /**
     * The contributions of an answer (a list): text, client, phone, the index picture
     * ({host, dir, filepath, filename}) and the pictures ("material", the same form); empty when
     * the answer is no list.
     */
    public static List<ContributeBean> getSubmitList(String json) {
        // Items parsed before a failure stay in the list: if the third element is not an object,
        // the first two are returned.
        List<ContributeBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ContributeBean bean = new ContributeBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                // The reply's appname key fills the client name.
                bean.setClient_name(JsonUtil.parseJsonBykey(obj, "appname"));
                bean.setTel(JsonUtil.parseJsonBykey(obj, "tel"));
                bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                JSONObject index = obj.optJSONObject("indexpic");
                // A missing indexpic leaves an empty URL rather than null.
                bean.setIndexPic(index == null ? "" : HotLineJsonParse.parseImages(index).getUrl());
                // urls and pics stay index-aligned, one entry per material element, so urls.get(j)
                // is the URL of pics.get(j); both are empty when material is absent.
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<ImageData> pics = new ArrayList<>();
                JSONArray material = obj.optJSONArray("material");
                for (int j = 0; material != null && j < material.length(); j++) {
                    ImageData pic = HotLineJsonParse.parseImages(material.getJSONObject(j));
                    urls.add(pic.getUrl());
                    pics.add(pic);
                }
                bean.setPicList(urls);
                bean.setPicImageDataLists(pics);
                list.add(bean);
            }
        } catch (Exception e) {
            // no list: no contributions
        }
        return list;
    }

    /** What the statistics name of a contribution; null without one. */
    public static CloudStatisticsShareBean getCloudBean(ContributeBean bean) {
        // A null contribution gives null, so callers must check before reporting.
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        // The contribution id serves as both the record id and its content id; bundle and sign are
        // the fixed value contribute.
        cloud.setId(bean.getId());
        cloud.setContent_id(bean.getId());
        cloud.setBundle_id("contribute");
        cloud.setTitle(bean.getTitle());
        cloud.setStsatis_sign("contribute");
        cloud.setContent_type(String.valueOf(CloudContentType.contribute));
        return cloud;
    }

    /** Reports that the contribution was viewed. */
    public static void onContributeStatic(Context context, CloudStatisticsShareBean bean) {
        // The bean is passed on as given, so a null from getCloudBean reaches sendContent
        // unchanged.
        CloudStatisticsUtil.sendContent(context, bean, String.valueOf(CloudEvent.click));
    }
}
