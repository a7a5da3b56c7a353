package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import java.util.Map;

/**
 * Makes the module's components.
 */
public class CompUtil {

    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        return new CompColumnBarBase(context, module_data);
    }
}
