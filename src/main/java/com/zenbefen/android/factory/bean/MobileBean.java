/*
 * Holds both kinds of phone book entry in one flat shape, so the fields of the other kind are
 * simply left null, and every field is set and read through plain accessors without checks.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * A phone book entry: a category (name, icon, is_last) or a number (title, numbers, picture).
 */
public class MobileBean {
    private String id;
    private String name;
    /**
     * A String, not a boolean: code testing it must compare text with equals, and a value that was
     * never set is null and matches no literal.
     */
    private String is_last;
    private String sortId;
    private String sortName;
    private String title;
    private String brief;
    private String icon;
    private String mobile;
    private String indexPic;
    private String net;
    private String net_name;
    /** Number label to number, in the server's order. */
    private Map<String, String> map;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getNet_name() {
        return net_name;
    }

    public void setNet_name(String net_name) {
        this.net_name = net_name;
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Keeps the given Map object itself, so the server's order survives only if that Map keeps
     * insertion order, as a LinkedHashMap does and a HashMap does not; later changes to the
     * caller's map also show through getMap.
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
