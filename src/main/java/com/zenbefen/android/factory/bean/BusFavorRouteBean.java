/*
 * Holds one saved route as four strings (route id, segment id, segment name and brief), each with
 * a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BusFavorRouteBean implements Serializable {

    private String brief;
    private String routeid;
    /**
     * segmentid sits beside routeid, so one route id can appear in several beans with different
     * segments; nothing here checks that the pair is unique.
     */
    private String segmentid;
    private String segmentname;

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public void setSegmentid(String segmentid) {
        this.segmentid = segmentid;
    }

    public void setSegmentname(String segmentname) {
        this.segmentname = segmentname;
    }
    public String getRouteid() {
        return routeid;
    }

    public String getSegmentid() {
        return segmentid;
    }

    public String getSegmentname() {
        return segmentname;
    }

    public String getBrief() {
        return brief;
    }
}
