package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/** Reads the vod module's answers. */
public class VodJsonParse {

    /**
     * The items of a vod list answer (the columns of "column", the videos of a column's "vod"):
     * an array of {id, name, title, brief, icon, indexpic, is_audio, outlink, module_id, video,
     * duration, publish_time_stamp}. Empty when it is no array.
     */
    public static ArrayList<VodBean> getVodDetailList(String json) {
        // Both a null answer and an unparsable one give an empty list, so callers never get null.
        ArrayList<VodBean> list = json == null ? null : JsonUtil.getJsonList(json, VodBean.class);
        return list == null ? new ArrayList<VodBean>() : list;
    }

    /** The videos of the "video_list" answer, read as the columns are. */
    public static List<VodBean> getVodColumnList(String json) {
        // Video list items have the same form as column items.
        return getVodDetailList(json);
    }

    /** A column's header from "column" by its id: the object, or the first of an array; null when neither. */
    public static VodDetailInfoBean getVodDetailInfo(String json) {
        if (json == null) {
            return null;
        }
        String trimmed = json.trim();
        // A single object is wrapped, turning "{…}" into "[{…}]", so one list parser covers both
        // forms.
        ArrayList<VodDetailInfoBean> list = JsonUtil.getJsonList(trimmed.startsWith("{") ? "[" + trimmed + "]" : trimmed,
                VodDetailInfoBean.class);
        // Only the first element is used.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
