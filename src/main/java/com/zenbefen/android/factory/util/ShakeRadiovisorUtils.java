/*
 * Helpers for the shake screens: loading an ImageData picture into an ImageView through
 * ImageLoaderUtil, reading a configured button colour, and computing the midnight timestamp a
 * number of days ahead. loadImage falls back to a placeholder resource when there is no data or
 * the hosting Activity is finishing or destroyed. getTimestamp adds the day offset to today's
 * date, and getDatas rolls any overflow into later months using getLastDayOfMonth before
 * converting.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ShakeRadiovisorUtils {
	/**
	 * Static, so it is shared process-wide and any Activity stored here stays referenced until it
	 * is removed.
	 */
	public static HashMap<String, Activity> activity_map = new HashMap<String, Activity>();

	public static void loadImage(Context mContext, ImageData imagesData, ImageView imageView, int width, int height, int default_pic) {
		String width_height = "";
		String original_width_height = "";
		int pic_w = 0;
		int pic_h = 0;
		String urlPic = "";
		// A zero resource id means no placeholder was given, so ImageLoaderUtil.loading_50 is
		// used.
		if (default_pic == 0) {
			default_pic = ImageLoaderUtil.loading_50;
		}
		HashMap<String, Object> map = new HashMap<>();
		// When isActivityRun returns true, the Activity is finishing or destroyed, so no load is
		// started and only the placeholder is set.
		if (imagesData == null || isActivityRun(mContext)) {
			ThemeUtil.setImageResource(mContext, imageView, default_pic);
			return;
		}
		if (TextUtils.isEmpty(imagesData.getUrl())) {
			ThemeUtil.setImageResource(mContext, imageView, default_pic);
		} else {
			urlPic = TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl();
			if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
				pic_w = imagesData.getWidth();
			}
			if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
				pic_h = imagesData.getHeight();
			}
			map.put(ImageLoaderUtil.IMAGE_URL,urlPic);
			map.put(ImageLoaderUtil.PLEASE_HOLDER,default_pic);
			// Sizes are passed as "w,h" strings, e.g. a 640x480 picture shown at 320x240 gives
			// "640,480" and "320,240".
			original_width_height = pic_w + "," + pic_h;
			map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT,original_width_height);
			width_height = width + "," + height;
			map.put(ImageLoaderUtil.WIDTH_HEIGHT,width_height);
			ImageLoaderUtil.loadingImg(mContext, imageView, map, null);
		}
	}

	@SuppressLint("NewApi")
	private static boolean isActivityRun(Context mContext) {
		if (mContext instanceof Activity) {
			// Activity.isDestroyed exists only from API 17, so older devices fall back to
			// isFinishing. A context that is not an Activity returns false, and the load goes
			// ahead.
			if (Build.VERSION.SDK_INT < 17) {
				return ((Activity) mContext).isFinishing();
			} else {
				return ((Activity) mContext).isDestroyed();
			}
		} else {
			return false;
		}
	}

	/**
	 * 取得按钮的背景颜色
	 */
	public static final int getButtonBg(Map<String, String> module_data) {
		// "#ffffff" is the fallback colour passed to ConfigureUtils.getMultiColor.
		return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");
	}

	/**
	 * 获取月份的最大天数
	 */
	private static int getLastDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 before the month changes, so being on the 31st cannot roll a shorter
		// target month into the next one.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		// Callers pass a 1-based month; Calendar months are 0-based.
		cal.set(Calendar.MONTH, month - 1);
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		int MaxDate = cal.get(Calendar.DATE);
		return MaxDate;
	}

	/**
	 * 获取day天后的时间戳
	 */
	public static String getTimestamp(int day) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int datas = calendar.get(Calendar.DATE);
		// The day may exceed the month, e.g. day 30 of a 31-day month plus 5 gives 35, which
		// getDatas turns into day 4 of the next month.
		return getDatas(year, month, datas + day);
	}

	/**
	 * 获得指定日期零点的时间戳（秒），日期溢出时顺延到后续月份
	 */
	private static String getDatas(int year, int month, int datas) {

		String str_time;
		int ab = getLastDayOfMonth(year, month);
		switch (month) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				// Each recursive step subtracts one month's length, so an offset spanning several
				// months is resolved step by step.
				if (datas > ab) {
					return getDatas(year, month + 1, datas - ab);
				}
				break;
			case 12:
				if (datas > ab) {
					// December overflow moves to January of the next year.
					return getDatas(year + 1, 1, datas - ab);
				}
		}
		// Month and day are zero-padded to match the "yyyy-MM-dd HH:mm:ss" pattern.
		str_time = year + "-" + (month < 10 ? "0" + month : month) + "-" + (datas < 10 ? "0" + datas : datas) + " 00:00:00";
		long timestamp = 0;
		try {
			timestamp = DataConvertUtil.stringToTimestamp(str_time,"yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			// On a conversion failure, timestamp stays 0 and "0" is returned.
			e.printStackTrace();
		}
		String s = Long.toString(timestamp);
		// Keeps at most the first 10 digits, e.g. a 13-digit value 1700000000000 becomes
		// "1700000000".
		if (s.length() > 10) {
			s = s.substring(0, 10);
		}
		return s;
	}

}
