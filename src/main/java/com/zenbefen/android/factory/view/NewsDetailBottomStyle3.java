/*
 * Adds nothing to NewsDetailBottomBase but the constructor with attributes, which a layout calls
 * when inflating it.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.NewsDetailBottomBase;

/** The news detail's bottom bar, style 3. */
public class NewsDetailBottomStyle3 extends NewsDetailBottomBase {

    public NewsDetailBottomStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
