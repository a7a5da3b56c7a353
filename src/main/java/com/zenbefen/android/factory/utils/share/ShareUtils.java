package com.zenbefen.android.factory.utils.share;

import android.text.Html;
import android.text.TextUtils;

/**
 * Texts handed to the share screen.
 */
public class ShareUtils {

    private static final int MAX = 100;

    /** The content as plain text (no markup), cut to at most 100 characters. */
    public static String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String text = Html.fromHtml(content).toString().replaceAll("\\s+", " ").trim();
        return text.length() > MAX ? text.substring(0, MAX) : text;
    }
}
