package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/** Five stars for a grade out of 10: each star stands for 2 points, lit from the left. */
public class StarView extends LinearLayout {
    private static final int STARS = 5;
    private static final int LIT = Color.parseColor("#ffa800");
    private static final int UNLIT = Color.parseColor("#d9d9d9");

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            // Each star is a text glyph, so its colour and size are set as text.
            star.setText("★");
            star.setTextColor(UNLIT);
            addView(star);
        }
    }

    /** Each star's size and the space after it, in dp. */
    public void setStarSzie(int sizeDp, int spaceDp) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            // The size is in dp rather than sp, so the stars ignore the user's font scale.
            star.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            ((LayoutParams) star.getLayoutParams()).rightMargin = Util.toDip(spaceDp);
        }
        requestLayout();
    }

    /** Lights the stars of a grade out of 10 (7 lights 4 of them). */
    public void setStarNum(int grade) {
        // Rounds half up: 7 gives 3.5, which lights 4 stars, and 1 lights one. Above 10, all five
        // light; at 0 or below, none do.
        int lit = Math.round(grade / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < lit ? LIT : UNLIT);
        }
    }
}
