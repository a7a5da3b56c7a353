package com.tencent.weibo.sdk.android.model;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */
public class ModelResult {
    private final boolean success;
    private final boolean expires;

    public ModelResult(boolean success, boolean expires) {
        this.success = success;
        this.expires = expires;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isExpires() {
        return expires;
    }
}
