/*
 * Holds one wheel slot's values: the prize's fields as text, its picture as ImageData and, beside
 * it, a decoded Bitmap that the bean only stores.
 */
package com.zenbefen.android.factory.bean;

import android.graphics.Bitmap;

/**
 * A prize of the lucky wheel, or a blank slot of it (negative id), with the picture drawn on
 * its slot.
 */
public class ShakePrizeBean {

    /**
     * Kept as a String, so the negative-id test needs parsing first: "-1" gives -1 and marks a
     * blank slot, while null or non-numeric text makes Integer.parseInt throw.
     */
    private String id;
    private String rc_id;
    private String title;
    private String type;
    private String win_temp_id;
    private String win_value;
    private ImageData indexpic;
    /**
     * Holds a reference, not a copy, so the bitmap's memory stays reachable for as long as this
     * bean is.
     */
    private Bitmap indexBm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWin_temp_id() {
        return win_temp_id;
    }

    public void setWin_temp_id(String win_temp_id) {
        this.win_temp_id = win_temp_id;
    }

    public String getWin_value() {
        return win_value;
    }

    public void setWin_value(String win_value) {
        this.win_value = win_value;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public Bitmap getIndexBm() {
        return indexBm;
    }

    public void setIndexBm(Bitmap indexBm) {
        this.indexBm = indexBm;
    }
}
