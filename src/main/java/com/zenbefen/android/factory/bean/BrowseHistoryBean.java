/*
 * Holds one browse-history entry: the content's ids, link, image, title, brief and publish time as
 * text, plus the time it was saved as a long. The accessors are one-line getter and setter pairs
 * with no checks.
 */
package com.zenbefen.android.factory.bean;

/** A content the user opened, kept in FinalDb for the browse history; one row per content. */
public class BrowseHistoryBean {
    private int id;
    private String content_id;
    private String data_id;
    private String content_fromid;
    private String img_url;
    private String outlink;
    private String module_id;
    private String title;
    private String publish_time;
    private String brief;
    /**
     * save_time is numeric while publish_time is text, so ordering history by save_time compares
     * numbers rather than strings.
     */
    private long save_time;

    public String getContent_id() { return content_id; }
    public void setContent_id(String content_id) { this.content_id = content_id; }
    public String getData_id() { return data_id; }
    public void setData_id(String data_id) { this.data_id = data_id; }
    public String getContent_fromid() { return content_fromid; }
    public void setContent_fromid(String content_fromid) { this.content_fromid = content_fromid; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public String getOutlink() { return outlink; }
    public void setOutlink(String outlink) { this.outlink = outlink; }
    public String getModule_id() { return module_id; }
    public void setModule_id(String module_id) { this.module_id = module_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPublish_time() { return publish_time; }
    public void setPublish_time(String publish_time) { this.publish_time = publish_time; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public long getSave_time() { return save_time; }
    public void setSave_time(long save_time) { this.save_time = save_time; }
}
