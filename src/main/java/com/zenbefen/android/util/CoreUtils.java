package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The application's context for code that has none.
 */
public class CoreUtils {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }
}
