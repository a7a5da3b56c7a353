package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {

    private String imgUrl;
    private String outlink;
    private String brief;
    private List<String> child_datas;
    private String column_name;
    private String content_fromid;
    private String cssid;
    private String id;
    private String keywords;
    private String module_id;
    private String publish_time;
    private String publish_user;
    private boolean read;
    private boolean slide;
    private String source;
    private String sub_title;
    private String title;
    private String create_user;
    private String is_have_content_tuji;
    private String is_have_content_video;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }
}
