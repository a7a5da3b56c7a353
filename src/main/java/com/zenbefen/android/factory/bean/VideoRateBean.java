/*
 * A serializable holder of one stream choice: an m3u8 link, a display name and a stream name, each
 * a String that is null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape.
 */
public class VideoRateBean implements Serializable {
    private String m3u8;
    private String name;
    private String stream_name;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }
}
