package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;

/** Tints the status bar above a screen in the app's main colour, or leaves it untinted. */
public class SystemBarTintUtil {

    /** With enabled, the bar takes the main colour and the layout starts below it; else the layout fills the screen. */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View layout, boolean enabled) {
        // A null tintManager changes nothing, not even the layout padding.
        if (tintManager == null) {
            return;
        }
        tintManager.setStatusBarTintEnabled(enabled);
        if (enabled) {
            // "#2d8cf0" is passed as the default for colorScheme/main.
            tintManager.setStatusBarTintColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#2d8cf0"));
        }
        if (layout != null) {
            // Only the top padding changes, and false asks for the inset without the action bar.
            // Disabling sets it to 0, replacing any top padding the layout had.
            int top = enabled ? tintManager.getConfig().getPixelInsetTop(false) : 0;
            layout.setPadding(layout.getPaddingLeft(), top, layout.getPaddingRight(), layout.getPaddingBottom());
        }
    }
}
