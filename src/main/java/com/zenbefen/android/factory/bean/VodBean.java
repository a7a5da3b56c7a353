/*
 * One serializable class with twelve String fields, each with a getter and setter and none with
 * logic. Which fields are filled depends on whether an instance stands for an item or a column;
 * the others stay null, so readers must check the field their use fills.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An audio or video item of a play list (its title, picture, video or audio link), or a vod
 * column (its name, icon and brief; is_audio "1" for an audio column).
 */
public class VodBean implements Serializable {
    /**
     * An item's text is in title, a column's in name, so display code picks the one its use fills.
     */
    private String title;
    private String indexpic;
    private String id;
    private String name;
    private String icon;
    private String brief;
    /**
     * A text flag, not a boolean; null when unset, so compare it null-safely, e.g.
     * "1".equals(getIs_audio()).
     */
    private String is_audio;
    /**
     * Null when absent; callers test it before choosing a different link.
     */
    private String outlink;
    private String module_id;
    /**
     * The video link of an item; an audio item fills it through the same field.
     */
    private String video;
    /**
     * Kept as text; arithmetic on it needs a parse, which fails on null or non-numeric text.
     */
    private String duration;
    /**
     * Also text; turning it into a time needs a parse that copes with null.
     */
    private String publish_time_stamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }
}
