/*
 * Holds a titled entry with two counts and one ImageData picture, each field declared next to its
 * getter and setter. Because the class is Serializable, Java serialization of an instance needs
 * picUrl to be serializable or null, or it throws NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A photo report (随手拍) item as HotShotJsonUtil reads it. */
public class HotShotBBSBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
     * removing a field therefore changes it, and reading an earlier serialized copy then throws
     * InvalidClassException.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String brief;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String fid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * all_post_num and cares_num are counts kept as text, so callers parse them before any
     * arithmetic.
     */
    private String all_post_num;

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    private String cares_num;

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    private ImageData picUrl;

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }
}
