package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

/**
 * Reading response JSON.
 */
public class JsonUtil {

    /** The member's text (objects and arrays as JSON), or "" when absent or null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.opt(key).toString();
    }
}
