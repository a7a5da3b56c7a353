/*
 * Converts dp to pixels with the application's display density, rounding to the nearest pixel:
 * 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Sizes in the screen's units.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
