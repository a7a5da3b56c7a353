/*
 * Adds, to the ad fields it inherits, what one card needs: its style and title, where a tap leads,
 * a picture, its child items, and two display strings. The two boolean position flags start false,
 * so a card counts as neither first nor last until a caller sets them.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/** A card of a list's module block: its style (cssid), title, the content it opens (module, content id, link), picture, items, and its place among the cards. */
public class CardItemBean extends CustomAdBean {

    private String cssid;
    private String title;
    private String module_id;
    private String content_id;
    private String outlink;
    /**
     * Holds its own image value, separate from the picture of any child item.
     */
    private ImageData indexpic;
    /**
     * Stays null until set, so check it before iterating. Each child item inherits the ad fields
     * too, so one card's items can mix content and ads.
     */
    private List<CardPicBean> childs_data;
    /**
     * These are Strings rather than booleans, so an unset value is null, not false, and a caller
     * has to handle both null and text.
     */
    private String dingbian_outer_show;
    private String dingbian_inner_show;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public List<CardPicBean> getChilds_data() {
        return childs_data;
    }

    public void setChilds_data(List<CardPicBean> childs_data) {
        this.childs_data = childs_data;
    }

    public String getDingbian_outer_show() {
        return dingbian_outer_show;
    }

    public void setDingbian_outer_show(String dingbian_outer_show) {
        this.dingbian_outer_show = dingbian_outer_show;
    }

    public String getDingbian_inner_show() {
        return dingbian_inner_show;
    }

    public void setDingbian_inner_show(String dingbian_inner_show) {
        this.dingbian_inner_show = dingbian_inner_show;
    }

    /**
     * These flags are independent of each other. In a list with a single card, that card needs
     * both set to true.
     */
    private boolean firstItem;
    private boolean lastItem;

    public boolean isFirstItem() {
        return firstItem;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

}
