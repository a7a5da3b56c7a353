package com.zenbefen.android.factory.bean;

/**
 * A praise this phone gave: the module's sign, the item and the user (the database row has its own id).
 */
public class SupportBean {

	/**
	 * The row key: 0 until set, and unrelated to cid.
	 */
	private int id;
	private String sign;
	private String cid;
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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
