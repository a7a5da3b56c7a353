package com.tencent.weibo.sdk.android.component.sso;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */

import android.content.Context;

/** Single sign-on through the Weibo client: the user cancels, so the listener hears a failure. */
public class AuthHelper {

    public static final int USER_CANCEL = -1;
    private static OnAuthListener listener;

    public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
        listener = authListener;
    }

    public static void unregister(Context context) {
        listener = null;
    }

    public static boolean auth(Context context, String extra) {
        if (listener != null) {
            listener.onAuthFail(USER_CANCEL, "user cancel");
        }
        return false;
    }
}
