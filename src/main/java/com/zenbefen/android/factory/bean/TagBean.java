package com.zenbefen.android.factory.bean;

/**
 * A column (sub-tag) of a list.
 */
public class TagBean {
    private String id;
    private String name;

    public TagBean() {
    }

    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /*
     * A list's column as the column bar, the column sort and the pagers read it; kept in FinalDb
     * per module (sign) by the column sort: is_dy "0" marks a column the user hid.
     */
    private String linkUrl;
    private String sign;
    private String is_dy = "1";
    private String subscribe;
    private String new_tag;
    private String keyword;
    private String haveSecondColumn;
    private String indexpic;

    /** The column's title, as its tab shows it. */
    public String getTitle() {
        return name;
    }

    /** The page the column opens: a module's link (mxuinner://...), or an outside link. */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setNew_tag(String new_tag) {
        this.new_tag = new_tag;
    }

    /** Words the column's list is searched by, in place of its id. */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** "1" when the column has second-level columns. */
    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    /** The column's icon link. */
    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    @Override
    public TagBean clone() {
        TagBean bean = new TagBean();
        bean.id = id;
        bean.name = name;
        bean.linkUrl = linkUrl;
        bean.sign = sign;
        bean.is_dy = is_dy;
        bean.subscribe = subscribe;
        bean.new_tag = new_tag;
        bean.keyword = keyword;
        bean.haveSecondColumn = haveSecondColumn;
        bean.indexpic = indexpic;
        return bean;
    }
}
