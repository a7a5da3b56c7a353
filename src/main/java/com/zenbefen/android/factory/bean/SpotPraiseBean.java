/*
 * A serializable holder of four values with no logic. The int id is the row's own key, apart from
 * the String spot_id of the item liked.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A like the user gave a spot topic or thread, kept on the device (SpotPraiseDataUtil).
 */
public class SpotPraiseBean implements Serializable {

    /**
     * Pinned so Java serialization does not derive a UID from the class shape; changing it breaks
     * earlier serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Kept beside spot_id so rows of different modules with the same item id stay apart.
     */
    private String sign;
    private String spot_id;
    private String user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSpot_id() {
        return spot_id;
    }

    public void setSpot_id(String spot_id) {
        this.spot_id = spot_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
