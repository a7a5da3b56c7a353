package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older name of the recording view (CommunityAudioViewLayout), as the spot detail's layout
 * names it.
 */
public class AudioViewLayout extends CommunityAudioViewLayout {

    /**
     * Adds nothing; both constructors go straight to CommunityAudioViewLayout.
     */
    public AudioViewLayout(Context context) {
        super(context);
    }

    public AudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
