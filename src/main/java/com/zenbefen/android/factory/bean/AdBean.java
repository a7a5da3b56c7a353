/*
 * Describes one ad as four strings (link, material, time and type), each null until set; the bean
 * stores them as given and does no parsing or checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AdBean implements Serializable {
    private String link;
    private String material;
    /**
     * time is text, so a caller needing a number must parse it, and Integer.parseInt throws on
     * null or non-digit text.
     */
    private String time;
    private String type;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
