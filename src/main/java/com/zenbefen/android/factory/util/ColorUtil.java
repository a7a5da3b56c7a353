package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * Colours from their "#rrggbb" or "#aarrggbb" text.
 */
public class ColorUtil {

    /** -1 (white) for unreadable text. */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            // -1 is 0xFFFFFFFF, opaque white; null text gives it too.
            return -1;
        }
    }
}
