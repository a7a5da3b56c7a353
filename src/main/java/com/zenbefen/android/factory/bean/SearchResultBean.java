/*
 * Holds one search result as String fields that start as empty strings instead of null, so a
 * result built without some values still reads back text for them.
 */
package com.zenbefen.android.factory.bean;

/** One search result: a content of some module, with its title marked by <em> around the words found. */
public class SearchResultBean {
    /**
     * The empty defaults only last until a setter runs: each setter stores its argument as given,
     * so setTitle(null) makes getTitle() return null, and callers that may pass null still need
     * null checks.
     */
    private String id = "";
    private String title = "";
    private String brief = "";
    private String img_url = "";
    private String module_id = "";
    private String click_num = "";
    private String column_name = "";
    private String bundle_id = "";
    private String content_fromid = "";
    private String outlink = "";
    private String content_url = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * Returns the title with its em tags still in place; showing it as plain text needs the tags
     * stripped, or the string rendered as HTML.
     */
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public String getModule_id() { return module_id; }
    public void setModule_id(String module_id) { this.module_id = module_id; }
    public String getClick_num() { return click_num; }
    public void setClick_num(String click_num) { this.click_num = click_num; }
    public String getColumn_name() { return column_name; }
    public void setColumn_name(String column_name) { this.column_name = column_name; }
    public String getBundle_id() { return bundle_id; }
    public void setBundle_id(String bundle_id) { this.bundle_id = bundle_id; }
    public String getContent_fromid() { return content_fromid; }
    public void setContent_fromid(String content_fromid) { this.content_fromid = content_fromid; }
    public String getOutlink() { return outlink; }
    public void setOutlink(String outlink) { this.outlink = outlink; }
    public String getContent_url() { return content_url; }
    public void setContent_url(String content_url) { this.content_url = content_url; }
}
