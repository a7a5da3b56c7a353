package com.zenbefen.android.factory.bean;

/**
 * A like the user gave, as the older appeal screens keep it (HotLineDBUtil).
 */
public class HotLineLikeBean {
    private int id;
    private String sign;
    private String post_id;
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

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
