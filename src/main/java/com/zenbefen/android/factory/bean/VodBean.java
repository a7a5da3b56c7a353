package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** An audio or video item of a play list: its title and picture. */
public class VodBean implements Serializable {
    private String title;
    private String indexpic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
