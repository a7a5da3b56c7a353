package com.zenbefen.android.factory.util.ui;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MMProgress;

/**
 * One progress dialog for the app, shown while a step that spans several requests runs.
 */
public class DialogUtil {

    /**
     * Being static, this holds one progress for the whole app; dismissProgress clears it.
     */
    private static Dialog progress;

    /** Shows the message in a spinning progress, replacing the one shown before. */
    public static void showProgress(Context context, String message, boolean cancelable) {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to it.
        dismissProgress();
        progress = MMProgress.showProgress(context, message, cancelable);
    }

    public static boolean isShowing() {
        return progress != null && progress.isShowing();
    }

    public static void dismissProgress() {
        if (isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                // its screen is gone already
                e.printStackTrace();
            }
        }
        // The field is cleared even when the dialog was not showing, so isShowing is false
        // afterwards.
        progress = null;
    }
}
