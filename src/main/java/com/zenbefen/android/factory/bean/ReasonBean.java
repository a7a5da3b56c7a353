/*
 * Pairs a report reason's id with its text, both null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A reason a comment can be reported for.
 */
public class ReasonBean implements Serializable {

	/**
	 * A fixed ID keeps serialized reasons loadable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String reason_id;
	private String reason;

	public String getReason_id() {
		return reason_id;
	}

	public void setReason_id(String reason_id) {
		this.reason_id = reason_id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
