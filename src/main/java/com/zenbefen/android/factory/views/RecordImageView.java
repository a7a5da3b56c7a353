package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.ui.views.HotLineVoiceImageView;

/**
 * The hold-to-record button of the compose screens: the first commit's HotLineVoiceImageView
 * under the name the screens use.
 */
public class RecordImageView extends HotLineVoiceImageView {

    public RecordImageView(Context context) {
        super(context);
    }

    /**
     * Both constructors pass straight through and add no behaviour of their own.
     */
    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
