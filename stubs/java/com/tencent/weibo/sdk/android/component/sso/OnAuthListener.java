package com.tencent.weibo.sdk.android.component.sso;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */
public interface OnAuthListener {
    void onWeiboVersionMisMatch();

    void onWeiBoNotInstalled();

    void onAuthPassed(String name, WeiboToken token);

    void onAuthFail(int result, String err);
}
