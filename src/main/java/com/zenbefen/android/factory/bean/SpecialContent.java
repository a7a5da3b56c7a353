/*
 * Holds one special-topic content's values as String fields, each null until set, and is
 * Serializable so a content can be passed on whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A content of a special topic's column: what its row shows and what a tap opens. */
public class SpecialContent implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's fields; changing those
     * fields makes instances serialized earlier fail to load.
     */
    private String id;
    private String title;
    private String brief;
    private String indexpic;
    private String module_id;
    private String content_fromid;
    private String outlink;
    /**
     * publish_time is raw text; sorting contents by it as strings orders them by characters, not
     * by time.
     */
    private String publish_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }
}
