/*
 * Parses a JSON array of login platforms into UserConfigBean objects, taking mark from each
 * element and login_url, register_url and brief from its nested config object.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the login platform list's "config" objects.
 */
public class LoginJsonUtil {

    public static ArrayList<UserConfigBean> getSettingConfigList(String json) throws Exception {
        ArrayList<UserConfigBean> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            JSONObject config = obj.optJSONObject("config");
            // Elements with no config object are skipped, so the list can be shorter than the
            // array; malformed JSON throws from the JSONArray constructor.
            if (config != null) {
                list.add(new UserConfigBean(JsonUtil.parseJsonBykey(obj, "mark"), JsonUtil.parseJsonBykey(config, "login_url"),
                        JsonUtil.parseJsonBykey(config, "register_url"), JsonUtil.parseJsonBykey(config, "brief")));
            }
        }
        return list;
    }
}
