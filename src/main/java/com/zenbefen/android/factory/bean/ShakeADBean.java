/*
 * Holds one shake-screen ad's values as String fields, each null until its setter runs, with every
 * accessor a plain read or write that does no check or conversion.
 */
package com.zenbefen.android.factory.bean;

/**
 * The banner ad of the shake screen: its picture (material) and where a tap leads (link).
 */
public class ShakeADBean {

    /**
     * Three identifiers are kept apart here (id, ad_id, pos_id); the class derives none of them
     * from another, so each must be set on its own.
     */
    private String id;
    private String ad_id;
    private String pos_id;
    private String title;
    private String brief;
    private String link;
    private String name;
    private String pubid;
    private String url;
    /**
     * force and mtype are text, so a test on them must compare strings with equals; on an unset
     * field value.equals(...) throws NullPointerException, while "x".equals(value) just returns
     * false.
     */
    private String force;
    private String mtype;
    private String material;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPubid() {
        return pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
