package com.zenbefen.android.util;

import android.content.res.Resources;

/** Sizes between dp and pixels of this screen. */
public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
