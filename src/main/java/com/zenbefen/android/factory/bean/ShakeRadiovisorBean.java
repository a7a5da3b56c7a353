/*
 * Holds one lottery result as a serializable set of plain fields: who drew, what was won, how and
 * where the prize is claimed, and the user's claim status. Each getter returns its field directly
 * and each setter stores its argument with no validation, defaults or copying. Every field
 * therefore stays null until its setter runs. All status and mode codes are kept as strings, so
 * callers must compare them as text, such as "1", rather than as numbers.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No equals or hashCode is declared, so two records with identical field values are still unequal,
 * and collections compare them by identity only.
 */
public class ShakeRadiovisorBean implements Serializable {

    /**
     * Fixed at 1 so stored records stay readable after compatible edits to the class. Changing it
     * makes previously serialized records fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String rc_id;//抽奖号码
    private String live_id;
    private String sort_id;
    private String title;
    private String do_time;
    private String user_name;
    private String create_time;
    private String win_value;
    /**
     * Held as text, so a mail claim is the string "2". A null or unrecognised value matches none
     * of the three codes, and any caller branching on it needs a fallback.
     */
    private String receive_type;//领奖方式 1、店铺领取 2、到邮寄 3、其他兑奖方式
    private String receive_user_name;//领取、邮寄人
    private String phone;//邮寄电话
    /**
     * This is the only field that is neither a String nor a list. Writing the bean to a stream
     * succeeds only if this is null or ImageData is itself serializable; otherwise
     * NotSerializableException is thrown.
     */
    private ImageData indexpic;
    private String code;//兑奖码
    private String c_code;//电子券码
    private String win_temp_id;
    private String validity_period;//有效期
    private String brief;
    /**
     * This is distinct from receive_type, which says where the prize goes, while this says how it
     * is redeemed. As a string, "0" and "1" must be compared with equals, not ==.
     */
    private String type;//兑奖方式 0，服务员点奖，1.电子券
    private String msg;

    private String exchange_address; //自助兑奖 地址
    private String exchange_url;  //自助兑奖 二维码链接
    private String qrcode;  //自助兑奖 二维码的图片链接
    private String address; //领取地址
    /**
     * The codes are plain text with no numeric ordering, so a check for a group of states must
     * name each wanted code explicitly. Comparing strings as if they were numbers would not give
     * the expected result.
     */
    private String user_status;//用户兑奖状态 1、未领取 2、领取中 3、已完成 4、未中奖 5、已到期 6、已中奖
    private String qucodeurl;
    /**
     * This is kept as a raw string flag. No boolean conversion happens here, so callers decide
     * which text means that a password is required.
     */
    private String need_attend_password;//是否需要输入口令密码
    private String co_time_starttime;//开始时间
    private String co_time_endtime;//结束时间
    /**
     * This is stored exactly as received. Any arithmetic needs parsing first, and a malformed
     * value fails at that parse, not when it is set here.
     */
    private String co_request_probality;//每日中奖概率
    private String act_do_status;//区分会员抽奖和商品抽奖
    private String act_do_msg;
    private String act_do_color;
    private String outlink;
    /**
     * This is null until set. The getter returns this same list object, so any change a caller
     * makes to it is visible through the bean, and it is serialized together with the bean.
     */
    private ArrayList<String> unaward_feedbacks;
    public ArrayList<String> getUnaward_feedbacks() {
        return unaward_feedbacks;
    }

    public void setUnaward_feedbacks(ArrayList<String> unaward_feedbacks) {
        this.unaward_feedbacks = unaward_feedbacks;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getAct_do_status() {
        return act_do_status;
    }

    public void setAct_do_status(String act_do_status) {
        this.act_do_status = act_do_status;
    }

    public String getAct_do_msg() {
        return act_do_msg;
    }

    public void setAct_do_msg(String act_do_msg) {
        this.act_do_msg = act_do_msg;
    }

    public String getAct_do_color() {
        return act_do_color;
    }

    public void setAct_do_color(String act_do_color) {
        this.act_do_color = act_do_color;
    }

    public String getCo_request_probality() {
        return co_request_probality;
    }

    public void setCo_request_probality(String co_request_probality) {
        this.co_request_probality = co_request_probality;
    }

    public String getNeed_attend_password() {
        return need_attend_password;
    }

    public void setNeed_attend_password(String need_attend_password) {
        this.need_attend_password = need_attend_password;
    }

    public String getCo_time_starttime() {
        return co_time_starttime;
    }

    public void setCo_time_starttime(String co_time_starttime) {
        this.co_time_starttime = co_time_starttime;
    }

    public String getCo_time_endtime() {
        return co_time_endtime;
    }

    public void setCo_time_endtime(String co_time_endtime) {
        this.co_time_endtime = co_time_endtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQucodeurl() {
        return qucodeurl;
    }

    public void setQucodeurl(String qucodeurl) {
        this.qucodeurl = qucodeurl;
    }

    public String getReceive_type() {
        return receive_type;
    }

    public void setReceive_type(String receive_type) {
        this.receive_type = receive_type;
    }

    public String getReceive_user_name() {
        return receive_user_name;
    }

    public void setReceive_user_name(String receive_user_name) {
        this.receive_user_name = receive_user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWin_temp_id() {
        return win_temp_id;
    }

    public void setWin_temp_id(String win_temp_id) {
        this.win_temp_id = win_temp_id;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * This is a static accessor for the class constant. It returns the same value for every
     * instance and reads no per-record state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDo_time() {
        return do_time;
    }

    public void setDo_time(String do_time) {
        this.do_time = do_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWin_value() {
        return win_value;
    }

    public void setWin_value(String win_value) {
        this.win_value = win_value;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getExchange_address() {
        return exchange_address;
    }

    public void setExchange_address(String exchange_address) {
        this.exchange_address = exchange_address;
    }

    public String getExchange_url() {
        return exchange_url;
    }

    public void setExchange_url(String exchange_url) {
        this.exchange_url = exchange_url;
    }

    /**
     * This sits beside exchange_url, and both relate to the QR code. Both are independent strings,
     * so setting one never fills or checks the other.
     */
    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
