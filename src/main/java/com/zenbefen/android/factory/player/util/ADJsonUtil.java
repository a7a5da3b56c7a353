package com.zenbefen.android.factory.player.util;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a channel's player ads: "ad" holds the start ad (mlive_start) and the pause ad
 * (mlive_pause), each the first of its list.
 */
public class ADJsonUtil {

    /** The ads of a channel detail answer (a list whose first channel holds "ad"); null without. */
    public static AdBaseBean parseAdData(String response) {
        try {
            // The answer is a JSON array and only its first element's "ad" object is read. A
            // non-array answer, an empty array or a missing "ad" falls to the catch and gives
            // null.
            return getAdBean(new JSONArray(response).getJSONObject(0).getJSONObject("ad"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This always returns a bean. A slot whose list is missing or empty, or a null ad object,
     * leaves that slot null.
     */
    public static AdBaseBean getAdBean(JSONObject ad) {
        AdBaseBean bean = new AdBaseBean();
        bean.setStart_bean(getAd(ad, "mlive_start"));
        bean.setPause_bean(getAd(ad, "mlive_pause"));
        return bean;
    }

    /** An image ad's material is an image object (host+dir+filepath+filename), a video's a URL. */
    private static AdBean getAd(JSONObject ad, String key) {
        try {
            // Only the first ad of each list is used.
            JSONObject obj = ad.getJSONArray(key).getJSONObject(0);
            AdBean bean = new AdBean();
            bean.setLink(JsonUtil.parseJsonBykey(obj, "link"));
            bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
            JSONObject param = obj.optJSONObject("param");
            // Without a "param" object the time is the empty string.
            bean.setTime(param != null ? JsonUtil.parseJsonBykey(param, "time") : "");
            JSONObject img = obj.optJSONObject("material");
            // The image parts are joined with no separator, so each part must carry its own
            // slashes: "h/" + "d/" + "p/" + "a.jpg" gives "h/d/p/a.jpg".
            bean.setMaterial(img == null ? JsonUtil.parseJsonBykey(obj, "material")
                    : JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir")
                    + JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename"));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
