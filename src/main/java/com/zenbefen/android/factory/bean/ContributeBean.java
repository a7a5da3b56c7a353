/*
 * Serializable record of one contribution: String fields for its text, time, sender, contact and
 * link, plus two picture lists. Java serialization writes the lists along with the bean, so every
 * ImageData placed in picImageDataLists has to be serializable too, or writing the bean throws
 * NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A contribution (爆料): its text, pictures, who sent it from which client, and its share link. */
public class ContributeBean implements Serializable {
    private String id;
    private String title;
    private String brief;
    private String content_url;
    private String indexPic;
    /**
     * Kept as text in whatever form it was set; nothing parses or checks it.
     */
    private String create_time;
    private String client_name;
    private String tel;
    private String user_name;
    /** The pictures' addresses. */
    private ArrayList<String> picList;
    /** The same pictures with their sizes. */
    private ArrayList<ImageData> picImageDataLists;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to that list show
     * through getPicList. A null argument is stored as it is.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    /**
     * Nothing here ties this list's order or length to picList, so pairing the two by index needs
     * a size check on both.
     */
    public ArrayList<ImageData> getPicImageDataLists() {
        return picImageDataLists;
    }

    public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
        this.picImageDataLists = picImageDataLists;
    }
}
