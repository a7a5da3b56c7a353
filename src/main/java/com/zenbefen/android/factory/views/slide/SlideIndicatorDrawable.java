package com.zenbefen.android.factory.views.slide;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The dots under a pager: a ring for the other pages, a filled dot for the page shown. */
public class SlideIndicatorDrawable {

    public static Drawable getCircleDrawable(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        // Stroke only, no fill: a 2 px ring. No size is set; the ring takes the bounds it is
        // given.
        d.setStroke(2, color);
        return d;
    }

    public static Drawable getDotDrawable(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        // Fill only: a solid dot.
        d.setColor(color);
        return d;
    }
}
