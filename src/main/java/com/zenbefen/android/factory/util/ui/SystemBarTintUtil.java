package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows or hides the status bar with the view laid under it: hidden while a video fills the screen.
 */
public class SystemBarTintUtil {

    public static void enabledSystemBarTintManager(Object tintManager, Activity activity, View statusBarView, boolean enabled) {
        if (activity == null) {
            return;
        }
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
