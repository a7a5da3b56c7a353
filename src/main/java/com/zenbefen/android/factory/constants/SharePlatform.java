/*
 * Names for share targets and share-menu actions such as report, delete, collection, night mode,
 * font and copy link. The fields are public static but not final, so any code can change a name at
 * runtime.
 */
package com.zenbefen.android.factory.constants;

public class SharePlatform {
	public static String SHARE_SINA = "sina";
	public static String SHARE_TENXUN = "tenxun";
	public static String SHARE_MESSAGE = "message";
	public static String SHARE_EMAIL = "email";
	public static String SHARE_QQ = "qq";
	public static String SHARE_QQZONE = "qqZone";
	public static String SHARE_WEIXINFRIEND = "weiXinFriend";
	public static String SHARE_WEIXINTIMELINE = "weiXinTimeline";
	public static String SHARE_FACEBOOK = "faceBook";
	public static String SHARE_REPORT = "report";
	public static String SHARE_DELETE = "delete";
	/**
	 * 收藏
	 */
	public static String SHARE_COLLECTION = "collection";

	public static String SHARE_NIGNTMODE = "nightMode";
	public static String SHARE_FONT = "font";
	/**
	 * 复制链接分享项
	 */
	public static String SHARE_COPYLINK = "copylink";

	/**
	 * Holds "new_report", a value separate from SHARE_REPORT's "report".
	 */
	public static String SHARE_NEW_REPORT = "new_report";
}
