package com.zenbefen.android.util.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodings of request parameters. */
public class EncodeUtils {

    /** The text URL-encoded as UTF-8; "" for null. */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Spaces become "+", as in form encoding, not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback does not run in practice.
            return text;
        }
    }
}
