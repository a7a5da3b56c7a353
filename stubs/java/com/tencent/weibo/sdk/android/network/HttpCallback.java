package com.tencent.weibo.sdk.android.network;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */
public interface HttpCallback {
    void onResult(Object object);
}
