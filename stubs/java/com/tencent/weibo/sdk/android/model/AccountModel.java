package com.tencent.weibo.sdk.android.model;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */
public class AccountModel {
    private final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
