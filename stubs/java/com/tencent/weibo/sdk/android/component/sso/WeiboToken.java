package com.tencent.weibo.sdk.android.component.sso;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */
public class WeiboToken {
    public String accessToken;
    public long expiresIn;
    public String openID;
}
