package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Text and pictures for the share platforms.
 */
public class ShareUtils {

    /** The post's text: the title, the content and the link, those that are set, on one line each. */
    public static String getContent(Context context, String title, String content, String url) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                // Newlines go only between parts: title "A", no content and url "u" give "A\nu".
                sb.append(sb.length() > 0 ? "\n" : "").append(part);
            }
        }
        return sb.toString();
    }

    /** null for no bytes. */
    public static Bitmap getBitmapByByte(byte[] bytes) {
        // Bytes that cannot be decoded also give null, from decodeByteArray.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The content as plain text (no markup), cut to at most 100 characters. */
    public static String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Markup is stripped first, then every run of whitespace, newlines included, becomes one
        // space.
        String text = android.text.Html.fromHtml(content).toString().replaceAll("\\s+", " ").trim();
        // The limit counts 100 UTF-16 chars, and no ellipsis is added.
        return text.length() > 100 ? text.substring(0, 100) : text;
    }
}
