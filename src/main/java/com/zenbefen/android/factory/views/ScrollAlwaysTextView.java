/*
 * Makes a TextView into one line of marquee text that keeps scrolling without ever needing real
 * focus.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that always runs across, focused or not.
 */
public class ScrollAlwaysTextView extends TextView {

    public ScrollAlwaysTextView(Context context) {
        this(context, null);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only on a focused view, so always answering true keeps it moving when
        // focus is elsewhere.
        return true;
    }
}
