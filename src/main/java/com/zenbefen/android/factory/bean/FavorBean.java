/*
 * Plain value for one saved favourite, with every field a String. Its accessors store and return
 * values unchanged, except getContent_id, which falls back to data_id. save_time and comment_count
 * are text, so sorting favourites by time or count needs them parsed first; compared as Strings,
 * "9" sorts after "10".
 */
package com.zenbefen.android.factory.bean;

/**
 * A favourite kept on this device: the item's id, its module, and what a list shows of it.
 */
public class FavorBean {
    private String data_id;
    private String module_id;
    private String title;
    private String pic1;
    private String comment_count;
    private String save_time;
    private String content_id;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String outlink;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    /** The content's id in the cloud list; a local favourite's is its data id. */
    public String getContent_id() {
        // Only null triggers the fallback. With content_id null and data_id "42" this returns
        // "42", while any non-null content_id, even a blank one, is returned instead. Passing null
        // to setContent_id brings the fallback back, and with both unset the result is null.
        return content_id != null ? content_id : data_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getOutlink() {
        return outlink;
    }
}
