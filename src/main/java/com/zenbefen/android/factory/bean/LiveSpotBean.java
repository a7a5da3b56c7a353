/*
 * Holds one channel card's values as String fields that start as null and take whatever text their
 * setters are given, with no trimming or validation.
 */
package com.zenbefen.android.factory.bean;

/** A live-spot channel card (LiveJsonUtil.getLiveData). */
public class LiveSpotBean {
    private String id;
    /**
     * getLogo returns null until setLogo runs, so code that loads the logo has to handle null.
     */
    private String logo;
    private String name;
    private String outlink;
    private String audio_only;
    private String module_id;
    private String program;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
