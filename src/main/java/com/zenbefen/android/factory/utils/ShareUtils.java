package com.zenbefen.android.factory.utils;

import android.text.Html;
import android.text.TextUtils;

/** Texts handed to the share screen. */
public class ShareUtils {

    /** The content as plain text, on one line and cut to what a share message holds. */
    public static String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String text = Html.fromHtml(content).toString().replaceAll("\\s+", " ").trim();
        return text.length() > 100 ? text.substring(0, 100) + "..." : text;
    }
}
