package com.zenbefen.android.factory.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them.
 */
public class DataConvertUtil {

	/** "刚刚", "N分钟前" or "N小时前" within a day of now, else the time in the pattern. */
	public static String getRefrshTime(long time, String pattern) {
		long ago = System.currentTimeMillis() - time;
		if (ago >= 0 && ago < 60 * 1000L) {
			return "刚刚";
		} else if (ago >= 0 && ago < 3600 * 1000L) {
			return ago / 60000 + "分钟前";
		} else if (ago >= 0 && ago < 24 * 3600 * 1000L) {
			return ago / 3600000 + "小时前";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String getRefrshTime(long time) {
		return getRefrshTime(time, "yyyy-MM-dd HH:mm");
	}
}
