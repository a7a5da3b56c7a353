package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

/**
 * A share platform: signs the user in to it and posts to it.
 */
public abstract class IShare {

    /** How a sign-in to the platform ended. */
    public interface AuthListener {
        void onComplete();

        void onFail();
    }

    /** How a post ended. */
    public interface ShareListener {
        void shareSuccess();

        void shareFail();
    }

    protected Activity mActivity;
    protected AuthListener authListener;
    protected ShareListener shareListener;
    /**
     * IShare itself never sets authListener or isgetUserInfo; only setShareListener sets a
     * listener here.
     */
    protected boolean isgetUserInfo;

    /**
     * The activity is held in mActivity for as long as this object lives.
     */
    public IShare(Activity activity) {
        mActivity = activity;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * The auth listener comes in as an argument here rather than through a setter.
     */
    public abstract void auth(AuthListener authListener, boolean isgetUserInfo);

    /** Posts the bundle's title, content, content_url and picture. */
    public abstract void send(Bundle bundle);

    /**
     * lat and lon are passed as strings, not numbers.
     */
    public abstract void send(String content, String lat, String lon, Bitmap bm, String picPath);

    public abstract boolean isSessionValid();

    public abstract int getIcon();

    public abstract int getIcon(Map<String, Integer> icons);

    public abstract boolean byThirdApp();

    public abstract String getName();
}
