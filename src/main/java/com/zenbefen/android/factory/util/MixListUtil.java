/*
 * Adapts news items for the slider and fetches a column's child columns. formatterBean copies a
 * NewsBean's identity, image, link, timing and ad-tracking fields into a new SliderDataBean.
 * loadSubTag requests the module's column URL for one parent tag and passes the parsed tag list to
 * a listener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the mixed news list: its slides and a column's second-level columns. */
public class MixListUtil {

    public interface IMixListListener {
        void next(Object obj);
    }

    /** The slide of a content. */
    public static SliderDataBean formatterBean(NewsBean bean) {
        // Only the listed fields are copied, so any other field of the slide keeps its default
        // value.
        SliderDataBean slide = new SliderDataBean();
        slide.setId(bean.getId());
        slide.setTitle(bean.getTitle());
        slide.setImgUrl(bean.getImgUrl());
        slide.setOutlink(bean.getOutlink());
        slide.setModule_id(bean.getModule_id());
        slide.setContent_id(bean.getContent_id());
        slide.setContent_fromid(bean.getContent_fromid());
        slide.setPublish_time(bean.getPublish_time());
        slide.setAd(bean.isAd());
        slide.setAd_id(bean.getAd_id());
        slide.setClktracker(bean.getClktracker());
        return slide;
    }

    /** The second-level columns of a column ("column_url" with fid), handed on as a list of TagBean. */
    public static void loadSubTag(Context context, Map<String, String> module_data, TagBean tagBean,
                                  final IMixListListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fid", tagBean.getId());
        // The endpoint comes from the module's own "api" entry, converted to a map rather than
        // taken from the global api_map, with fid set to the parent tag's id.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), "column_url", params);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The listener gets whatever JsonUtil.getTagBeanList returns, typed as Object;
                // because no error listener is passed, a failed request never calls next.
                listener.next(JsonUtil.getTagBeanList(response));
            }
        }, null);
    }
}
