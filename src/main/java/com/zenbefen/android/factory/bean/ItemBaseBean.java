/*
 * Holds one list row's values as text, plus a boolean ad mark. Every String field starts as "" and
 * every String setter turns null into "", so no String getter returns null. For example, after
 * setTitle(null), getTitle().length() is 0 rather than throwing NullPointerException. As a result,
 * an absent value and an empty one look the same. Readers parse counts and flags themselves, and
 * response carries raw JSON text for rows that need more than these fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A row of a news list as the list rows read it: the content, where it comes from (module, ids),
 * its counts and marks. Text fields are "" when the answer has none.
 */
public class ItemBaseBean implements Serializable {

    /**
     * The id fields (id, module_id, cssid, content_id, content_fromid, mod_uniqueid) are
     * independent text, and nothing here checks or links them.
     */
    private String id = "";
    private String title = "";
    private String brief = "";
    /**
     * imgUrl is a single address String, unlike the ImageData of the hot-shot beans, so no width
     * or height travels with it.
     */
    private String imgUrl = "";
    private String outlink = "";
    private String module_id = "";
    private String cssid = "";
    private String content_id = "";
    private String content_fromid = "";
    private String content_url = "";
    /**
     * publish_time is kept as given, with no parsing or formatting here.
     */
    private String publish_time = "";
    /**
     * comment_num, click_num, praise_count and tuji_num are counts held as text. Because they
     * default to "", calling Integer.parseInt on an unset count throws NumberFormatException, so
     * check isEmpty() first.
     */
    private String comment_num = "";
    private String click_num = "";
    private String source = "";
    private String tuji_num = "";
    private String column_name = "";
    private String keywords = "";
    /**
     * card_mark and card_mark_color, like tag and tagColor, are set separately. A mark can
     * therefore carry no colour, which then reads as "".
     */
    private String card_mark = "";
    private String card_mark_color = "";
    private String create_user = "";
    private String praise_count = "";
    /**
     * The three is_have_content_* flags are Strings, and an unset flag reads as "" rather than
     * null.
     */
    private String is_have_content_audio = "";
    private String is_have_content_tuji = "";
    private String is_have_content_video = "";
    /**
     * ad_id and clktracker are independent of the ad flag. Setting them does not mark the row as
     * an ad; setAd must be called on its own.
     */
    private String ad_id = "";
    private String clktracker = "";
    private String tag = "";
    private String tagColor = "";
    /**
     * The class declares no serialVersionUID, so Java computes a default one from the class's
     * shape. Adding or removing members changes that value, and instances serialized before the
     * change then fail to read back.
     */
    private String mod_uniqueid = "";
    /** The content as the answer gives it (JSON), for the rows that read more of it. */
    private String response = "";
    /** An advertisement put among the rows. */
    private boolean ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Null becomes "" here and in every String setter below, which keeps the no-null rule that
        // the field initialisers begin.
        this.id = id == null ? "" : id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief == null ? "" : brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl == null ? "" : imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink == null ? "" : outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id == null ? "" : module_id;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid == null ? "" : cssid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id == null ? "" : content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid == null ? "" : content_fromid;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url == null ? "" : content_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time == null ? "" : publish_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num == null ? "" : comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num == null ? "" : click_num;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num == null ? "" : tuji_num;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name == null ? "" : column_name;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords == null ? "" : keywords;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark == null ? "" : card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color == null ? "" : card_mark_color;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user == null ? "" : create_user;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count == null ? "" : praise_count;
    }

    public String getIs_have_content_audio() {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio == null ? "" : is_have_content_audio;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji == null ? "" : is_have_content_tuji;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video == null ? "" : is_have_content_video;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id == null ? "" : ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker == null ? "" : clktracker;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor == null ? "" : tagColor;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid == null ? "" : mod_uniqueid;
    }

    /**
     * ad defaults to false, so a row built without setAd(true) counts as a non-ad to anything that
     * tests isAd().
     */
    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        // The JSON text is stored as given, not parsed, and an unset or null response yields "".
        // Check isEmpty() before handing it to a parser.
        this.response = response == null ? "" : response;
    }
}
