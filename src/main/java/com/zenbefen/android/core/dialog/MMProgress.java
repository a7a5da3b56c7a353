/*
 * Static helpers that open a platform ProgressDialog and hand it back so the caller can dismiss it
 * later. The int overload turns a string resource into text and delegates to the String overload,
 * which passes every argument unchanged to ProgressDialog.show.
 */
package com.zenbefen.android.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog shown while a request runs.
 */
public class MMProgress {

    /**
     * The dialog is already showing when this returns. cancelListener is called when the user
     * cancels a dialog opened with cancelable set to true.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /** A spinning progress with that message; cancelable lets the back key close it. */
    public static ProgressDialog showProgress(Context context, String message, boolean cancelable) {
        return ProgressDialog.show(context, null, message, true, cancelable);
    }

    /**
     * message is a string resource id, resolved with context.getString, so it must name an
     * existing string resource.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, int message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDlg(context, title, context.getString(message), indeterminate, cancelable, cancelListener);
    }
}
