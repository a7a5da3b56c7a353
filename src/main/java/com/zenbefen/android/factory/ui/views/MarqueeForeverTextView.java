package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text that scrolls as a marquee whether or not it has the focus. */
public class MarqueeForeverTextView extends TextView {

    public MarqueeForeverTextView(Context context) {
        super(context);
    }

    public MarqueeForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only while the view is focused, so always reporting focus keeps
        // it scrolling. The layout still has to set a marquee ellipsize.
        return true;
    }
}
