package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The app's resources without a screen at hand.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        // Uses the application's resources. An unknown id throws Resources.NotFoundException.
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(android.content.Context context, int resId) {
        return context.getString(resId);
    }
}
