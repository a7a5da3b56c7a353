/*
 * Pairs a Baidu map LatLng exit point with a flag telling whether the step is walked; walkStep
 * stays false until it is set.
 */
package com.zenbefen.android.factory.bean;

import com.baidu.mapapi.model.LatLng;

public class BusStepNaviBean {

    private LatLng exitLatlng;
    private boolean walkStep;

    public LatLng getExitLatlng() {
        return exitLatlng;
    }

    public void setExitLatlng(LatLng exitLatlng) {
        this.exitLatlng = exitLatlng;
    }

    public void setWalkStep(boolean walkStep) {
        this.walkStep = walkStep;
    }
}
