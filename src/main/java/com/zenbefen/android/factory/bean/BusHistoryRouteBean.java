/*
 * Keeps one route-history entry as a line label and a route id, both strings, each with a plain
 * getter and setter.
 */
package com.zenbefen.android.factory.bean;

public class BusHistoryRouteBean {

    private String line;
    private String routeid;

    public String getLine() {
        return line;
    }

    public String getRouteid() {
        return routeid;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }
}
