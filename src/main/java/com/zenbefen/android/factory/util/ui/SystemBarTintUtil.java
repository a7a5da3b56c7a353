package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows or hides the status bar over the screen (root): hidden while a video fills the screen. The
 * system draws the bar in its own colour here, so there is no tint to change.
 */
public class SystemBarTintUtil {

    public static void enabledSystemBarTintManager(Object tintManager, Activity activity, View root, boolean enabled) {
        if (activity == null) {
            return;
        }
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
