package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The login screen's grid of other sign-in platforms; it is as tall as its rows, so it sits
 * inside the screen's scrolling form.
 */
public class LoginGridView extends GridView {

    public LoginGridView(Context context) {
        super(context);
    }

    public LoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid measure every row at full height. The shift
        // keeps the size clear of the two top bits, where a MeasureSpec keeps its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
