/*
 * Serializable holder for one statistics record: seven String values that identify the content and
 * carry one number. Nothing here validates or converts them, so a record with a null content_id or
 * data_num is kept as it is, and a reader must parse any number out of data_num.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** What a statistics report names: the content (id, title, type, module) and a number (seconds watched). */
public class CloudStatisticsShareBean implements Serializable {
    private String id;
    private String bundle_id;
    private String content_id;
    private String title;
    /**
     * The name keeps its spelling. Renaming the field changes its name in the Java serialized
     * form, so data written before the rename would not fill it.
     */
    private String stsatis_sign;
    private String content_type;
    private String data_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStsatis_sign() {
        return stsatis_sign;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }
}
