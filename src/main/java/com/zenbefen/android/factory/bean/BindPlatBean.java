package com.zenbefen.android.factory.bean;

/**
 * A way an account can be reached to prove it is the user's: type "shouji" or "email", and the
 * number or address (platform_id).
 */
public class BindPlatBean {

    private String type;
    private String platform_id;

    /**
     * Fields are set only here; with no setters a bean never changes its type or id.
     */
    public BindPlatBean(String type, String platform_id) {
        this.type = type;
        this.platform_id = platform_id;
    }

    public String getType() {
        return type;
    }

    public String getPlatform_id() {
        return platform_id;
    }
}
