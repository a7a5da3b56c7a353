/*
 * Extends ModuleData with three literal paths, each under the "attrs/" prefix.
 */
package com.zenbefen.android.factory.constants;

public class BusModuleData extends ModuleData {
    public static final String GONGJIAO_COLUMN = "attrs/gongjiao_column";
    public static final String DISCLAIMER = "attrs/disclaimer";
    public static final String DISCLAIMER_URL = "attrs/disclaimer_url";
}
