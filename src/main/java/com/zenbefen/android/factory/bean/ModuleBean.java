package com.zenbefen.android.factory.bean;

/**
 * A row of a menu that opens a module (by its module id) or a link (outlink).
 */
public class ModuleBean {
    private String name;
    private String icon;
    private String module_id;
    private String outlink;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getOutlink() {
        return outlink;
    }
}
