/*
 * onMeasure and onLayout make the same walk: x moves right by each visible child's width, and a
 * child that would pass the right padding starts a new line at the left padding. Each line is as
 * tall as its tallest child. onMeasure only adds up the size; onLayout places the children with
 * the widths found there. Margins and the LinearLayout orientation are not used.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays its children out in a row, going on to the next line when a child no longer fits (the
 * names of those who liked a post).
 */
public class HotLineAutoNextLineLinearlayout extends LinearLayout {

    public HotLineAutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public HotLineAutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, nothing wraps and all children share one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > left-padding check gives a child wider than the line a line of its own
            // instead of an empty line before it. With 300 px and children 120, 120, 120, the
            // third wraps since 240 + 120 > 300.
            if (bounded && x + w > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            x += w;
            // Keeps the right edge of the longest line, to which the right padding is added below.
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, h);
        }
        int height = y + lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given; this matches onMeasure's breaks only when that
        // width equals the measured limit.
        int maxWidth = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x + w > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
