package com.zenbefen.android.factory.bean;

/**
 * A row of a menu that opens a module (by its module id) or a link (outlink); in a list of
 * modules (the module tabs' app_head) also its id and title.
 */
public class ModuleBean {
    private String id;
    private String title;
    private String name;
    private String icon;
    private String module_id;
    private String outlink;

    /**
     * There are no setters and no constructor that takes values. These fields stay null unless
     * something fills them by reflection, as a JSON mapper does.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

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
