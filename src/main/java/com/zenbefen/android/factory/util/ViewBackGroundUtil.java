package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: rounded rectangles with a fill and an outline.
 */
public class ViewBackGroundUtil {

    /** Corner radius and outline width in dp. */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(Util.toDip(radius));
        drawable.setColor(fillColor);
        // A width of zero or less draws no outline at all.
        if (strokeWidth > 0) {
            drawable.setStroke(Util.toDip(strokeWidth), strokeColor);
        }
        return drawable;
    }

    /** The same with the fill's opacity (0 to 1). */
    public static GradientDrawable myCustomShape(int radius, int fillColor, double alpha, int strokeWidth, int strokeColor) {
        // Alpha is clamped to 0..1 and scaled to a byte that replaces the fill's own alpha; 0.5
        // gives 128, giving 0x80rrggbb.
        int a = (int) Math.round(Math.max(0, Math.min(1, alpha)) * 255);
        return myCustomShape(radius, (fillColor & 0x00ffffff) | (a << 24), strokeWidth, strokeColor);
    }
}
