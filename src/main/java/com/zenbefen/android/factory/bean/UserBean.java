/*
 * A serializable holder of a user's strings, with no logic. The one type serves both a signed-in
 * user and a login platform row, so fields the row's use doesn't fill stay null. Flags such as
 * is_exist_password, isSign and isVerify are Strings, not booleans, so callers compare their text.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the login and user-info answers give it, and a login platform of the login screen's
 * list (mark: the platform, e.g. "sina", "qq", "weixin", "shouji", or "m2o" for the app's own
 * accounts). The signed-in user is kept as the one row of its table.
 */
public class UserBean implements Serializable {

    private String member_id;
    /**
     * member_name, email, type, name, is_exist_password, credit1, digitalname, graname, isVerify
     * and unit have getters but no setters, so other code cannot assign them directly; they are
     * filled only by field access through reflection, as a field-based JSON parser or database
     * mapper does.
     */
    private String member_name;
    private String nick_name;
    /**
     * Read back by getAccess_token; null until a login answer or a setter fills it.
     */
    private String access_token;
    private String avatar;
    private String mobile;
    private String email;
    private String type;
    private String mark;
    private String name;
    private String is_exist_password;
    private String credit1;
    private String digitalname;
    private String graname;
    private String isSign;
    private String isVerify;
    private String unit;
    /** Never stored. */
    private transient String password;
    /** Amounts shown beside the user centre's menu rows. */
    private transient List<MineRemindBean> myDate;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public String getCredit1() {
        return credit1;
    }

    public String getDigitalname() {
        return digitalname;
    }

    public String getGraname() {
        return graname;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getUnit() {
        return unit;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<MineRemindBean> getMyDate() {
        return myDate;
    }

    public void setMyDate(List<MineRemindBean> myDate) {
        this.myDate = myDate;
    }
}
