/*
 * Shows short messages in a custom layout, optionally with an image loaded from a URL, and keeps
 * at most one such toast current at a time. Every public overload fills in defaults and ends in
 * the five-argument showToast, which filters the text and shows whatever makeText returns.
 * makeText cancels the previous toast held in the static field, builds and positions the new one,
 * sets its image or hides it, and applies a scale animation through reflection.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CustomToast {

    /**
     * Most recent toast built by makeText; kept so the next call can cancel it before a new one
     * replaces it.
     */
    private static Toast toast;
    public static final int DEFAULT = 0;
    public static final int WARM = 100;
    public static final int FAILURE = 101;
    public static final int SUCCESSS = 102;
    public static final int SOCRE = 201;

    public static void showToast(Context context, int resId, int duration, int type) {
        showToast(context, context.getString(resId), duration, type);
    }

    public static void showToast(Context context, int strId, int type) {
        showToast(context, context.getString(strId), type);
    }

    public static void showToast(Context context, String text, int type) {
        // Default duration of 2500 is passed straight to Toast.setDuration.
        showToast(context, text, 2500, type);
    }

    public static void showToast(Context context, String text, int duration, int type) {
        showToast(context, text, null, duration, type);
    }

    public static void showToast(Context context, String text, String imgurl, int duration, int type) {
        // Silently drops a null context or null text, and any text containing "exception" or
        // "error" in any letter case, so "Network Error" is never shown.
        if (context == null || text == null || text.toLowerCase().contains("exception") || text.toLowerCase().contains("error")) {
            return;
        }
        Toast toast = makeText(context, text, imgurl, duration, type);
        if (toast != null) {
            toast.show();
        }
    }

    private static Toast makeText(Context context, String text, String imgUrl, int duration, int type) {
        Toast toast = null;
        // A finishing Activity gets no toast; any context that is not an Activity always passes
        // this check.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            // Empty text, or text containing "<html>" or "403", leaves the result null so nothing
            // is shown.
            if (Util.isEmpty(text) || text.contains("<html>") || text.contains("403")) {

            } else {
                // Cancels the previous toast so two custom toasts never stack up.
                if (CustomToast.toast != null) {
                    CustomToast.toast.cancel();
                }
                DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                int height = dm.heightPixels;
                RelativeLayout tostview = (RelativeLayout) LinearLayout.inflate(context, R.layout.custom_toast, null);
                TextView textView = (TextView) tostview.findViewById(R.id.message);
                ImageView image = (ImageView) tostview.findViewById(R.id.image);
                textView.setText(text);

                CustomToast.toast = new Toast(context);
                CustomToast.toast.setView(tostview);
                CustomToast.toast.setDuration(duration);
                // Centred and shifted down by a fifth of the screen height; a 2000-pixel-tall
                // display gives an offset of 400.
                CustomToast.toast.setGravity(Gravity.CENTER, 0, height / 5);

                // A non-empty URL loads its image into the view; otherwise setToastDrawable hides
                // the image.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoaderUtil.loadingImg(context, imgUrl, image);
                } else {
                    setToastDrawable(context, type, image);
                }
                // Runs before showToast calls show, so the animation is set on the window
                // parameters before the toast appears.
                setToastAnim(CustomToast.toast);
                toast = CustomToast.toast;
            }
        }
        return toast;
    }

    private static void setToastAnim(Toast toast) {
        try {
            if (toast == null) {
                return;
            }
            // Reaches the toast's mTN object, then its mParams, through ReflectUtil; if either is
            // null the method returns, and any exception is printed, so the toast still shows with
            // its default animation.
            Object mTN = ReflectUtil.getField(toast, "mTN");
            if (mTN == null) {
                return;
            }
            Object mParams = ReflectUtil.getField(mTN, "mParams");
            if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                params.windowAnimations = R.style.AnimScale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setToastDrawable(Context context, int type, ImageView image) {
        // Hides the image view so only the message text is shown.
        Util.setVisibility(image, View.GONE);
    }

}
