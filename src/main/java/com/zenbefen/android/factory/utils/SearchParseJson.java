package com.zenbefen.android.factory.utils;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Parses the search module's answers: hot words and results, and marks the words found in a title. */
public class SearchParseJson {

    /** Hot words from [{"title": ...}, ...]; null when the answer is no list. */
    public static ArrayList<SearchHotBean> getHotList(String json) {
        // Input that is not an array, or null, gives null rather than an empty list, unlike
        // getResultList.
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<SearchHotBean> list = new ArrayList<SearchHotBean>();
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object throws, and the whole result becomes null.
                String title = JsonUtil.parseJsonBykey(array.getJSONObject(i), "title");
                // Entries with an empty or missing title are skipped, so the list can be shorter
                // than the array.
                if (!TextUtils.isEmpty(title)) {
                    SearchHotBean bean = new SearchHotBean();
                    bean.setName(title);
                    list.add(bean);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /** Results from a list of contents; an answer that is no list gives none. */
    public static ArrayList<SearchResultBean> getResultList(String json) {
        ArrayList<SearchResultBean> list = new ArrayList<SearchResultBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object throws and ends the loop: earlier results are
                // kept and the rest are dropped.
                JSONObject obj = array.getJSONObject(i);
                SearchResultBean bean = new SearchResultBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
                bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setImg_url(JsonUtil.parseJsonBykey(obj, "img_url"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /** The title without the label marks (<em>...</em>) the server puts around the words found. */
    public static String setWordColorByLabel(String title, String label) {
        if (title == null) {
            return "";
        }
        // The label "em" turns "a <em>b</em>" into "a b", and matching is case-sensitive. A null
        // label removes the text "<null>".
        return title.replace("<" + label + ">", "").replace("</" + label + ">", "");
    }

    /** HTML of the title with each place of the keyword in the colour (e.g. "#f44336"). */
    public static String setWordColorByLabel2(String title, String color, String keyword) {
        // The title is escaped first so its own < > & show as text; a null title gives "".
        String text = TextUtils.htmlEncode(title == null ? "" : title);
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        // The keyword is escaped the same way so it matches inside the escaped title: "a&b" is
        // found as "a&amp;b". Matching is case-sensitive, and the colour goes in unescaped.
        String word = TextUtils.htmlEncode(keyword);
        // Every occurrence is replaced: title "tea tea" with keyword "tea" gets two font tags.
        return text.replace(word, "<font color=\"" + color + "\">" + word + "</font>");
    }
}
