package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: a rounded rectangle filled and outlined.
 */
public class ViewBackGroundUtil {

    /** Corner radius and stroke width in dp. */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        return shape(radius, fillColor, strokeWidth, strokeColor);
    }

    /** The same with the fill's opacity from 0 (clear) to 1; the outline keeps its own. */
    public static GradientDrawable myCustomShape(int radius, int fillColor, double alpha, int strokeWidth, int strokeColor) {
        return shape(radius, (fillColor & 0xffffff) | ((int) (alpha * 255) << 24), strokeWidth, strokeColor);
    }

    private static GradientDrawable shape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(Util.toDip(radius));
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(Util.toDip(strokeWidth), strokeColor);
        }
        return drawable;
    }
}
