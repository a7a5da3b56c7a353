package com.tencent.weibo.sdk.android.api;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/** Posting: no post is made, and the callback hears a result that is not a success. */
public class WeiboAPI {

    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    public void addWeibo(Context context, String content, String format, double lon, double lat, int syncFlag,
                         int compatibleFlag, HttpCallback callback, Class<?> clazz, int type) {
        callback.onResult(new ModelResult(false, false));
    }

    public void addPic(Context context, String content, String format, double lon, double lat, Bitmap pic,
                       int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> clazz, int type) {
        callback.onResult(new ModelResult(false, false));
    }

    /** Without a token the authorisation counts as expired. */
    public boolean isAuthorizeExpired(Context context) {
        return account.getAccessToken() == null || account.getAccessToken().isEmpty();
    }
}
