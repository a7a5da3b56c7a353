/*
 * Pairs a route id with its route name as two strings; being Serializable, a list of these can be
 * written with Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BusAllRouteBean implements Serializable {

    private String routeid;
    private String routename;

    public String getRouteid() {
        return routeid;
    }

    public String getRoutename() {
        return routename;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }
}
