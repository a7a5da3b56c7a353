/*
 * Pairs two ad descriptions, a start one and a pause one, in one Serializable holder; either slot
 * stays null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AdBaseBean implements Serializable {
    private AdBean start_bean;
    private AdBean pause_bean;

    public AdBean getStart_bean() {
        return start_bean;
    }

    public void setStart_bean(AdBean start_bean) {
        this.start_bean = start_bean;
    }

    public AdBean getPause_bean() {
        return pause_bean;
    }

    public void setPause_bean(AdBean pause_bean) {
        this.pause_bean = pause_bean;
    }
}
