package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A text shown in a few lines with an ellipsis; a tap shows it whole, another folds it again. */
public class ExpandableTextView extends TextView {
    private static final int FOLDED_LINES = 2;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view starts folded at two lines with an ellipsis at the end.
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // MAX_VALUE lifts the line cap. Setting a click listener also makes the view
                // clickable, so it takes taps.
                setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
            }
        });
    }
}
