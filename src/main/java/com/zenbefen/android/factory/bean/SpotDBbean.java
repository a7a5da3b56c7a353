/*
 * A serializable holder of four values with getters and setters and no logic of its own; each
 * field stays null, or zero for id, until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The report count last seen for a followed topic (SpotDBUtil): the topic id is kept as noticetype.
 */
public class SpotDBbean implements Serializable {

    /**
     * Pinned so Java serialization does not derive a UID from the class shape; changing it makes
     * earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String user_id;
    private String noticetype;
    /**
     * The count is kept as text, so comparing it with a newer count needs a parse, which fails on
     * null or non-numeric text.
     */
    private String total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


}
