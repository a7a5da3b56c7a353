package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.GradientDrawable;

/** Plain drawn shapes. */
public class ShapeUtil {

    /** A rectangle of that colour with corners of that radius (px). */
    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius in px applies to all four corners; 0 gives square corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
