/*
 * String constants, each equal to its own field name, that code compares with a module's solidify
 * keys. The match is on the text, so changing a value breaks it while renaming a field does not.
 */
package com.zenbefen.android.factory.constants;

/**
 * Keys of a module's "solidify" list (attrs/solidify): the rows its user centre and settings show.
 */
public class SolidifyData {
    public static final String huancun = "huancun";
    public static final String our = "our";
    public static final String versionUpdate = "versionUpdate";
    public static final String tuisong = "tuisong";
    public static final String yijian = "yijian";
    public static final String downLoadImage = "downLoadImage";
    public static final String neightStyle = "neightStyle";
    public static final String newsFont = "newsFont";
    public static final String tuijian = "tuijian";
    public static final String collect = "collect";
    public static final String browseHistory = "browseHistory";
    public static final String pingfen = "pingfen";
    public static final String recommendUser = "recommendUser";
    public static final String videoCache = "videoCache";
    public static final String inviterUser = "inviterUser";
    public static final String checkin = "checkin";
    /**
     * A separate key from versionUpdate; the two match different entries.
     */
    public static final String version = "version";
}
