package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One line of text that runs across without end (the winners ticker).
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Readies the line to run across the window's width. */
    public void init(WindowManager windowManager) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setMaxWidth(windowManager.getDefaultDisplay().getWidth());
    }

    public void startScroll() {
        // A marquee runs only while the view is selected, so selecting it starts the run and
        // stopScroll halts it.
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
