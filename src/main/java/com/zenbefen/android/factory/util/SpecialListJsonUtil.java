/*
 * Turns the answer, a JSON array, into SpecialContent beans, one per element and in the same
 * order, copying eight fields of each.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Parses the contents of a special topic's column ("special_column_content"). */
public class SpecialListJsonUtil {

    /** The answer is a list of contents; anything else throws. */
    public static ArrayList<SpecialContent> getSpecialContent(String json) throws JSONException {
        ArrayList<SpecialContent> list = new ArrayList<>();
        // Text that is not an array throws JSONException to the caller instead of giving an empty
        // list, while "[]" gives an empty list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws here, so one bad element loses the whole
            // page.
            JSONObject obj = array.getJSONObject(i);
            SpecialContent bean = new SpecialContent();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setIndexpic(JsonUtil.parseJsonBykey(obj, "indexpic"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            list.add(bean);
        }
        return list;
    }
}
