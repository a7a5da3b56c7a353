/*
 * Takes all of its bar from NewsDetailBottomBase and adds only the constructor a layout uses to
 * inflate it.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.NewsDetailBottomBase;

/** The news detail's bottom bar, style 1. */
public class NewsDetailBottomStyle1 extends NewsDetailBottomBase {

    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
