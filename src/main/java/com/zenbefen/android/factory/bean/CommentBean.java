/*
 * Serializable value for one comment, with every field a String and only plain accessors. The
 * fields fall into three groups: the comment itself, the comment it answers, and the identifiers
 * tying it to a content and its module. The fixed serialVersionUID keeps serialized instances
 * readable across compatible field changes.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One comment on a piece of content: who wrote it and when, its text, the comment it answers (ori_*), and its reply and praise counts.
 */
public class CommentBean implements Serializable {

	/**
	 * Changing this number makes every previously serialized CommentBean fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String memberId;
	private String userName;
	private String nickName;
	private String avatar;
	private String pubTime;
	private String content;
	/**
	 * The ori_ pair stays null until set, and code that shows the quoted comment has to allow for
	 * that.
	 */
	private String ori_content;
	private String ori_username;
	/**
	 * Counts are text, such as "12". Adding one to a reply count means parsing it to 12 and
	 * getting 13; string concatenation would give "121".
	 */
	private String replyNum;
	private String useful;
	private String tablename;
	private String app_uniqueid;
	private String mod_uniqueid;
	/**
	 * contentID and cmid are separate fields from id. Nothing here keeps them in step, so a caller
	 * reads whichever one its request needs.
	 */
	private String contentID;
	private String cmid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOri_content() {
		return ori_content;
	}

	public void setOri_content(String ori_content) {
		this.ori_content = ori_content;
	}

	public String getOri_username() {
		return ori_username;
	}

	public void setOri_username(String ori_username) {
		this.ori_username = ori_username;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public String getUseful() {
		return useful;
	}

	public void setUseful(String useful) {
		this.useful = useful;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getApp_uniqueid() {
		return app_uniqueid;
	}

	public void setApp_uniqueid(String app_uniqueid) {
		this.app_uniqueid = app_uniqueid;
	}

	public String getMod_uniqueid() {
		return mod_uniqueid;
	}

	public void setMod_uniqueid(String mod_uniqueid) {
		this.mod_uniqueid = mod_uniqueid;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getCmid() {
		return cmid;
	}

	public void setCmid(String cmid) {
		this.cmid = cmid;
	}
}
