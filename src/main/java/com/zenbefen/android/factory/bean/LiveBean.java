/*
 * Holds one live channel entry as plain Strings filled through setters. No field is checked,
 * converted or derived, so unset values stay null.
 */
package com.zenbefen.android.factory.bean;

/** A live channel as the older channel list gives it (LiveJsonParse.getLiveData). */
public class LiveBean {
    /**
     * audio_only is a flag kept as text, so compare its value rather than treating it as a
     * boolean.
     */
    private String audio_only;
    private String id;
    private String outlink;
    private String logo;
    private String module_id;
    private String name;
    private String nextprogram;
    /**
     * nexttime and time are held as the given strings with no parsing, and program and nextprogram
     * are likewise independent text.
     */
    private String nexttime;
    private String program;
    private String time;

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextprogram(String nextprogram) {
        this.nextprogram = nextprogram;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
