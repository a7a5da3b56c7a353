/*
 * Serializable data holder for one product or offer record, with plain getters and setters and no
 * validation, defaults or derived values. Prices, counts, limits, flags and times are all kept as
 * Strings, so callers must parse them and handle empty or non-numeric text themselves. Two ways to
 * hold phone numbers and images exist side by side: a single value (tel, imgUrl) and a collection
 * (tels, imgs). The setters do not fill one from the other.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyProductBean implements Serializable {

	/**
	 * This value is fixed, so instances serialized before a field was added or removed still
	 * deserialize, with any new fields left at their defaults.
	 */
	private static final long serialVersionUID = 772547917917798536L;

	private String name;
	private String address;
	private String tel;
	/**
	 * Multi-number form of tel. It is kept separately, and setting one leaves the other untouched.
	 */
	private String[] tels;
	private String imgUrl;
	/**
	 * List form of imgUrl. ArrayList is itself Serializable, which lets the whole bean be
	 * serialized.
	 */
	private ArrayList<String> imgs;
	private String video_url;
	private String live_url;
	private String prod_url;
	private String show_type;
	private String cheap_policy;
	/**
	 * Separate from start_time. Neither setter changes the other field.
	 */
	private String start_time2;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up through getImgs.
	 */
	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getLive_url() {
		return live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}

	public String[] getTels() {
		return tels;
	}

	/**
	 * Keeps the caller's array reference, so writes into the array after this call are visible
	 * here.
	 */
	public void setTels(String[] tels) {
		this.tels = tels;
	}

	public String getProd_url() {
		return prod_url;
	}

	public void setProd_url(String prod_url) {
		this.prod_url = prod_url;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getCheap_policy() {
		return cheap_policy;
	}

	public void setCheap_policy(String cheap_policy) {
		this.cheap_policy = cheap_policy;
	}

	public String getStart_time2() {
		return start_time2;
	}

	public void setStart_time2(String start_time2) {
		this.start_time2 = start_time2;
	}

	/**
	 * A primitive int that defaults to 0 when never set, whereas dataId is a String that defaults
	 * to null.
	 */
	private int id;
	private String dataId;
	private String title;
	private String brief;
	private String count_type;
	/**
	 * Amounts, quantities and prices are Strings; for example, list_price "12.50" must be parsed
	 * before any arithmetic.
	 */
	private String amount;
	private String group_num;
	private String max_num;
	private String id_limit;
	private String front_money;
	private String list_price;
	private String youhui_price;
	private String fare;
	private String start_time;
	private String end_time;
	private String index_pic;
	private String cheap_status;
	private String cheap_state;
	private String sort_name;
	private String company_name;
	/**
	 * Kept as text rather than boolean, so the meaning of each value is up to the code that reads
	 * it.
	 */
	private String need_address;
	private String need_email;
	private String sale_num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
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

	public String getCount_type() {
		return count_type;
	}

	public void setCount_type(String count_type) {
		this.count_type = count_type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGroup_num() {
		return group_num;
	}

	public void setGroup_num(String group_num) {
		this.group_num = group_num;
	}

	public String getMax_num() {
		return max_num;
	}

	public void setMax_num(String max_num) {
		this.max_num = max_num;
	}

	public String getId_limit() {
		return id_limit;
	}

	public void setId_limit(String id_limit) {
		this.id_limit = id_limit;
	}

	public String getFront_money() {
		return front_money;
	}

	public void setFront_money(String front_money) {
		this.front_money = front_money;
	}

	public String getList_price() {
		return list_price;
	}

	public void setList_price(String list_price) {
		this.list_price = list_price;
	}

	public String getYouhui_price() {
		return youhui_price;
	}

	public void setYouhui_price(String youhui_price) {
		this.youhui_price = youhui_price;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getIndex_pic() {
		return index_pic;
	}

	public void setIndex_pic(String index_pic) {
		this.index_pic = index_pic;
	}

	public String getCheap_status() {
		return cheap_status;
	}

	public void setCheap_status(String cheap_status) {
		this.cheap_status = cheap_status;
	}

	public String getCheap_state() {
		return cheap_state;
	}

	public void setCheap_state(String cheap_state) {
		this.cheap_state = cheap_state;
	}

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getNeed_address() {
		return need_address;
	}

	public void setNeed_address(String need_address) {
		this.need_address = need_address;
	}

	public String getNeed_email() {
		return need_email;
	}

	public void setNeed_email(String need_email) {
		this.need_email = need_email;
	}

	public String getSale_num() {
		return sale_num;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

}
