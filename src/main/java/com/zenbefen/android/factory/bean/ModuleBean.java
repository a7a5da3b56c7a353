package com.zenbefen.android.factory.bean;

/** A module as a list of modules names it: its id (the module's sign), title and outside link. */
public class ModuleBean {
    private String id;
    private String module_id;
    private String title;
    private String outlink;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getModule_id() { return module_id; }
    public void setModule_id(String module_id) { this.module_id = module_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getOutlink() { return outlink; }
    public void setOutlink(String outlink) { this.outlink = outlink; }
}
