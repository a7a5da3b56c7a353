/*
 * An ImageView subclass that adds no behaviour; its one constructor lets layouts inflate it with
 * XML attributes.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The video detail's download button. */
public class VideoDownloadIcon extends ImageView {

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
