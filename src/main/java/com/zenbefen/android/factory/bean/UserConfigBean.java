package com.zenbefen.android.factory.bean;

/**
 * A login platform's settings from the platform list's "config": where the login and register
 * buttons lead instead of the app's own forms, and a line shown under the form.
 */
public class UserConfigBean {

    private String mark;
    private String login_url;
    private String register_url;
    private String brief;

    /**
     * Set once here; there are no setters, so a changed config needs a new bean.
     */
    public UserConfigBean(String mark, String login_url, String register_url, String brief) {
        this.mark = mark;
        this.login_url = login_url;
        this.register_url = register_url;
        this.brief = brief;
    }

    public String getMark() {
        return mark;
    }

    public String getLogin_url() {
        return login_url;
    }

    public String getRegister_url() {
        return register_url;
    }

    public String getBrief() {
        return brief;
    }
}
