package com.zenbefen.android.factory.views.tab;

/** How a module shows its columns (attrs/columnStyle): the plain bar, or a full drop-down list. */
public enum ColumnStyleEnum {
    normal, drop_fullpop;

    /** The style of that name; any other name is the plain bar. */
    public static ColumnStyleEnum parseEnum(String name) {
        for (ColumnStyleEnum style : values()) {
            // Exact, case-sensitive match; null equals no name, so null gives normal.
            if (style.name().equals(name)) {
                return style;
            }
        }
        return normal;
    }
}
