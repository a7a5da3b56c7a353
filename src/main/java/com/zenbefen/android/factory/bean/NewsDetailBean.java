/*
 * Holds one content's detail as String fields that start null and take their setters' values
 * unchanged, and is Serializable so a whole detail can be written out and read back as one object.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A content's detail as the news detail API gives it. */
public class NewsDetailBean implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class's shape, so adding,
     * removing or retyping any of these fields changes it and makes details serialized before the
     * change fail to load with InvalidClassException.
     */
    private String id;
    private String title;
    private String brief;
    private String content;
    /**
     * publish_time is raw text; any date formatting or sorting needs it parsed first, because
     * comparing these strings orders them by characters, not by time.
     */
    private String publish_time;
    private String source;
    private String content_id;
    private String content_fromid;
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String keywords;
    /**
     * content_url, video_url and outlink are stored exactly as given, with no URL check, so a
     * malformed or empty value reaches whatever code opens it.
     */
    private String content_url;
    private String indexpic;
    private String video_url;
    /**
     * is_audio, isComment and comment_num are text as well: a flag test must compare strings with
     * equals, and a count needs Integer.parseInt, which throws NumberFormatException on null or an
     * empty string.
     */
    private String is_audio;
    private String isComment;
    private String comment_num;
    private String outlink;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getComment_num() {
        return comment_num;
    }

    /**
     * Setting the count changes only this object; nothing in the class keeps it in step with any
     * list of comments.
     */
    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
