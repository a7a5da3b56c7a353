/*
 * A serializable holder of three strings, id, name and fid, each null until its setter runs, with
 * no logic of its own.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A spot category (tuwenol_node): its id and name.
 */
public class SpotHeaderBean implements Serializable {

    /**
     * Pinned so serialized copies stay readable while the fields keep their names and types.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String fid;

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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }


}
