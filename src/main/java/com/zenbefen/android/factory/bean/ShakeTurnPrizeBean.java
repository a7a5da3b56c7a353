/*
 * Describes one prize-draw activity: its rule text, brief, optional entry password, external link,
 * site id, prize list and the messages shown when nothing is won. Every getter returns its field
 * directly and every setter stores its argument as given, so lists are shared by reference, not
 * copied.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any change
 * to its members stops older serialized copies from loading. Each ShakePrizeBean in prizes must
 * also be serializable.
 */
public class ShakeTurnPrizeBean implements Serializable{
	private String rule;
	private String id;
	private String brief;
	private String co_attend_password;
	private String outlink;
	private String site_id;
	private ArrayList<ShakePrizeBean> prizes;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public String getOutlink() {
		return outlink;
	}
	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}
	
	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public ArrayList<ShakePrizeBean> getPrizes() {
		return prizes;
	}
	public void setPrizes(ArrayList<ShakePrizeBean> prizes) {
		this.prizes = prizes;
	}
	public String getCo_attend_password() {
		return co_attend_password;
	}
	public void setCo_attend_password(String co_attend_password) {
		this.co_attend_password = co_attend_password;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public ArrayList<String> getUnaward_feedbacks() {
		return unaward_feedbacks;
	}
	public void setUnaward_feedbacks(ArrayList<String> unaward_feedbacks) {
		this.unaward_feedbacks = unaward_feedbacks;
	}
	private ArrayList<String> unaward_feedbacks;
}
