package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture of the API: its address and, when known, its size in pixels.
 */
public class ImageData implements Serializable {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
