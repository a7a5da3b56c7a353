package com.zenbefen.android.factory.constants;

/**
 * The kinds of main screen; the template's temp_name names one.
 */
public enum MainUI {
    /**
     * The constant's name is what matches temp_name, so renaming one changes which template
     * selects it.
     */
    tabbed, drawer2
}
