package com.zenbefen.android.factory.simpleutil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.HashMap;
import java.util.Map;

/** The share step of the news and video details. */
public class NewsDetailUtil {
    private final Context context;

    public NewsDetailUtil(Context context) {
        this.context = context;
    }

    /**
     * Shares the detail's title, brief and link (the link the detail gives, else the outside link
     * it came with). The favourite state is the detail's own (its bottom bar shows it).
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor) {
        // Nothing is shared without a bean.
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getBrief());
        // The detail's own link wins. The short overload passes a null outside link, so a detail
        // without a link shares a null content_url.
        bundle.putString("content_url", !TextUtils.isEmpty(bean.getContent_url()) ? bean.getContent_url() : hgOutlink);
        Map<String, String> shareMap = new HashMap<>();
        // The share screen gets the id through this map.
        shareMap.put("id", id);
        Go2Util.goShareActivity(context, sign, bundle, shareMap);
    }

    /**
     * For details opened without an outside link.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isFavor) {
        goShareActivity(sign, bean, id, null, isFavor);
    }
}
