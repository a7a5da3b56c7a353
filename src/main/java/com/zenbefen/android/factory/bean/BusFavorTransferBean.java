/*
 * Collects a transfer's num, plan and stationname as strings through setters; the class exposes no
 * getters.
 */
package com.zenbefen.android.factory.bean;

public class BusFavorTransferBean {

    private String num;
    private String plan;
    private String stationname;

    public void setNum(String num) {
        this.num = num;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
}
