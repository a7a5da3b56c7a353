package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Builds the shared display components a module's config asks for.
 */
public class CompUtil {

    /** The image slider for a module. */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        // A new slider on each call; its size comes later from setAttr, and show applies it.
        return new SliderImageViewBase(context);
    }

    /** The column (tab) bar for a module. */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        // A new bar on each call, built with the module's config.
        return new CompColumnBarBase(context, module_data);
    }

    /** The module block above a module's list rows. */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        // A new block on each call, built with the module's config.
        return new CompModuleBase(context, module_data);
    }
}
