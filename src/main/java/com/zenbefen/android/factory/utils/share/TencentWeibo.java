/*
 * Shares to Tencent Weibo through its SDK as one IShare platform. auth registers an SSO helper
 * and, on success, saves the token fields to the SDK's shared persistence. send and isSessionValid
 * later read the ACCESS_TOKEN from there. send builds the post text and optionally adds a bitmap
 * and a location, then posts through WeiboAPI. MyHttpCallback turns the result into shareListener
 * calls and frees the bitmap that send stored in the shared field.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.Map;

/**
 * 腾讯微博分享
 *
 */
public class TencentWeibo extends IShare {

    /**
     * Set by send and recycled and cleared by MyHttpCallback once the post returns.
     */
    private Bitmap bm;

    public TencentWeibo(Activity activity) {
        super(activity);
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {
        this.authListener = authListener;
        this.isgetUserInfo = isgetUserInfo;
        // The consumer key must be numeric text, otherwise Long.parseLong throws
        // NumberFormatException before any auth starts.
        long mAppid = Long.parseLong(Variable.TENCENT_SUNSUMER_KEY);
        String app_secket = Variable.TENCENT_APP_SECRET;
        auth(mAppid, app_secket);
    }

    @Override
    public void send(Bundle bundle) {
        String accessToken = Util.getSharePersistent(mActivity
                .getApplicationContext(), "ACCESS_TOKEN");
        // With no saved token, send returns without calling shareListener.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        String content = ShareUtils.getContent(mActivity, bundle.getString("title"), bundle.getString("content"), bundle.getString("content_url"));
        byte[] bis = null;
        // Image-only shares take the bytes from Variable.PURE_BITMAP; other shares take the
        // bundle's "bitmap" bytes. In either case the bytes may stay null.
        if (bundle.getBoolean("only_image", false)) {
            if (Variable.PURE_BITMAP != null) {
                bis = Variable.PURE_BITMAP;
            }
        } else {
            bis = bundle.getByteArray("bitmap");
        }
        bm = ShareUtils.getBitmapByByte(bis);
        AccountModel account = new AccountModel(accessToken);
        WeiboAPI weiboAPI = new WeiboAPI(account);
        double lon = 0;
        double lat = 0;
        // Coordinates are sent only when both are non-empty and neither equals the literal
        // "4.9E-324". Otherwise 0, 0 is sent.
        if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG) && !TextUtils.equals(Variable.LAT, "4.9E-324") && !TextUtils.equals(Variable.LNG, "4.9E-324")) {
            lon = Double.parseDouble(Variable.LNG);
            lat = Double.parseDouble(Variable.LAT);
        }
        // A null bitmap means a text-only post; otherwise the picture is uploaded with the text.
        if (bm == null) {
            weiboAPI.addWeibo(mActivity, content, "json", lon, lat, 0, 0,
                    new MyHttpCallback(), null, 4);
        } else {
            weiboAPI.addPic(mActivity, content, "json", lon, lat, bm, 0, 0,
                    new MyHttpCallback(), null, 4);
        }

    }


    /**
     * 用于分享时判断当前的授权是否有效
     */
    @Override
    public boolean isSessionValid() {
        String accessToken = Util.getSharePersistent(mActivity
                .getApplicationContext(), "ACCESS_TOKEN");
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }

        try {
            AccountModel account = new AccountModel(accessToken);
            WeiboAPI weiboAPI = new WeiboAPI(account);
            boolean isAuthExpired = weiboAPI
                    .isAuthorizeExpired(mActivity.getApplicationContext());
            // isAuthorizeExpired returns true when the authorization has expired. Any exception
            // while checking also counts as an invalid session.
            if (!isAuthExpired) {//true为已过期
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getIcon() {
        // Gives no icon resource; the map-based overload supplies the real icon.
        return 0;
    }

    @Override
    public boolean byThirdApp() {
        return false;
    }

    @Override
    public String getName() {
        return mActivity.getResources().getString(R.string.tencent_plat);
    }


    /**
     * The listener is registered before AuthHelper.auth starts the flow. Every callback
     * unregisters it. If the client is missing or its version mismatches, the Authorize web page
     * opens instead, and authListener is not called on that path.
     */
    private void auth(long appid, String appSecret) {
        AuthHelper.register(mActivity, appid, appSecret, new OnAuthListener() {

            @Override
            public void onWeiboVersionMisMatch() {
                // 微博客户端版本不匹配时，改走网页授权
                AuthHelper.unregister(mActivity);
                mActivity.startActivity(new Intent(mActivity,
                        Authorize.class));
            }


            @Override
            public void onWeiBoNotInstalled() {
                // 未安装微博客户端时，改走网页授权
                AuthHelper.unregister(mActivity);
                mActivity.startActivity(new Intent(mActivity,
                        Authorize.class));

            }

            @Override
            public void onAuthPassed(String name, WeiboToken token) {
                // 授权成功，保存授权信息

                Util.saveSharePersistent(
                        mActivity.getApplicationContext(), "ACCESS_TOKEN",
                        token.accessToken);
                // EXPIRES_IN, OPEN_ID and CLIENT_ID are saved next to the token, and REFRESH_TOKEN
                // is saved empty. AUTHORIZETIME is stored in seconds, e.g. 1234567 ms becomes
                // "1234".
                Util.saveSharePersistent(
                        mActivity.getApplicationContext(), "EXPIRES_IN",
                        String.valueOf(token.expiresIn));
                Util.saveSharePersistent(
                        mActivity.getApplicationContext(), "OPEN_ID",
                        token.openID);
                Util.saveSharePersistent(
                        mActivity.getApplicationContext(), "REFRESH_TOKEN", "");
                Util.saveSharePersistent(
                        mActivity.getApplicationContext(), "CLIENT_ID",
                        Variable.TENCENT_SUNSUMER_KEY);
                Util.saveSharePersistent(
                        mActivity.getApplicationContext(), "AUTHORIZETIME",
                        String.valueOf(System.currentTimeMillis() / 1000l));
                // The caller is told of success before the helper is unregistered.
                authListener
                        .onComplete();
                AuthHelper.unregister(mActivity);
            }


            @Override
            public void onAuthFail(int result, String err) {
                // 授权失败的回调
                AuthHelper.unregister(mActivity);
                authListener.onFail();
            }
        });

        AuthHelper.auth(mActivity, "");

    }


    /**
     * This overload does nothing; sharing goes through send(Bundle).
     */
    @Override
    public void send(String content, String lat, String lon, Bitmap bm, String picPath) {

    }

    @Override
    public int getIcon(Map<String, Integer> icons) {
        // A missing SHARE_TENXUN key makes unboxing the null Integer throw NullPointerException.
        return icons.get(SharePlatform.SHARE_TENXUN);
    }

    class MyHttpCallback implements HttpCallback {

        @Override
        public void onResult(Object object) {
            // 处理发表请求返回结果
            ModelResult result = (ModelResult) object;
            // A null result calls neither listener method, but the bitmap is still freed below. An
            // expired token counts as a failure.
            if (result != null) {
                if (result.isExpires()) {
                    shareListener.shareFail();
                } else if (result.isSuccess()) {
                    shareListener.shareSuccess();
                } else {
                    shareListener.shareFail();
                }
            }
            // Frees the uploaded bitmap only after the post completes, since addPic still needs it
            // until then.
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
                bm = null;
            }
        }

    }


}
