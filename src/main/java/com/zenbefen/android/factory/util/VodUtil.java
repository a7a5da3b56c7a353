package com.zenbefen.android.factory.util;

import java.util.Map;

/** The vod module's screen names. */
public class VodUtil {

    /**
     * The screen a vod column opens: the module's "attrs/vod_detail_name", else the column detail
     * of style 8.
     */
    public static String getDetailName(Map<String, String> module_data) {
        // Changing the default changes every vod column that sets no detail name.
        return ConfigureUtils.getMultiValue(module_data, "attrs/vod_detail_name", "ModVodStyle8Detail1");
    }
}
