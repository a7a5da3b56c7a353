/*
 * Shows a short text message through CustomToast in its DEFAULT style, with nothing else to
 * configure.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.factory.widget.CustomToast;

/**
 * A short plain message.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg, CustomToast.DEFAULT);
    }
}
