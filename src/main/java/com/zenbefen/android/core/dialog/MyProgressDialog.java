/*
 * A ProgressDialog built with a theme resource; the second constructor also sets whether the user
 * can cancel it.
 */
package com.zenbefen.android.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog in the app's dialog style.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyProgressDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setCancelable(cancelable);
    }
}
