package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A content of a news list: a row, a slide of the list's slider, a module card's item, or an ad
 * put in at its position.
 */
public class NewsBean extends ItemBaseBean {

    /**
     * The list is stored as given, not copied.
     */
    private List<String> child_datas;
    private String publish_user;
    private String sub_title;
    /**
     * All three flags read false until set.
     */
    private boolean read;
    private boolean slide;
    private boolean module;
    /**
     * 0 is both the default and the first position, so a bean that is not an ad also reads 0 here.
     */
    private int adPos;

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    /** An item of the module card above the rows. */
    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    /** Where an ad goes among the rows (0 for the first). */
    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }
}
