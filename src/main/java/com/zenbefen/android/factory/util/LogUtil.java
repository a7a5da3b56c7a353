/*
 * Writes log lines through android.util.Log only when Variable.IS_DEBUG is set, and puts the
 * caller's file, method and line in front of each message. Every overload funnels into log(tag,
 * msg, logLevel). That method finds the caller by walking a fresh stack trace.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;

/**
 * @Description: 打印Log
 */
public class LogUtil {

	/**
	 * 默认的Log TAG
	 */
	private final static String TAG = Variable.DEFAULT_LOG_TAG;

	/**
	 * 打印log日志
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void log(String tag, String msg, int logLevel) {
		if (Variable.IS_DEBUG) {
			// The new Exception records the current call stack. Frames are scanned from the most
			// recent, so the first frame in the app package that is not LogUtil is the nearest
			// real caller.
			Exception e = new Exception();
			StackTraceElement[] els = e.getStackTrace();
			int l = els.length;
			String msgs = msg;
			String tags = tag;
			String packageName = Variable.GENERAL_PACKAGE_NAME;
			for (int i = 0; i < l; i++) {
				if (els[i].getClassName().startsWith(packageName)
						&& !els[i].getClassName().equals(
								LogUtil.class.getName())) {
					String logDetails = els[i].getFileName() + "->"
							+ els[i].getMethodName() + ":"
							+ els[i].getLineNumber() + " ";
					msgs = logDetails + msgs;
					// An empty tag is replaced by the caller's file name up to its first dot, e.g.
					// "MainActivity.java" gives "MainActivity".
					if ("".equals(tags)) {
						tags = els[i].getFileName().substring(0,
								els[i].getFileName().indexOf("."));
					}
					break;
				}
			}

			// Any level other than DEBUG, INFO, WARN or ERROR is written at debug level.
			switch (logLevel) {
			case Log.DEBUG:
				Log.d(tags, msgs + "");
				break;
			case Log.INFO:
				Log.i(tags, msgs + "");
				break;
			case Log.WARN:
				Log.w(tags, msgs + "");
				break;
			case Log.ERROR:
				Log.e(tags, msgs + "");
				break;
			default:
				Log.d(tag, msgs + "");
				break;
			}

		}

	}

	public static void log(String tag, String msg) {
		log(tag, msg + "", Log.DEBUG);
	}

	/**
	 * 打印信息日志
	 * 
	 * @param msg
	 */
	public static void log(String msg) {
		log(TAG, msg + "");
	}

	/**
	 * 打印信息日志
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		log(TAG, msg + "", Log.INFO);
	}

	/**
	 * 打印错误日志
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		log(TAG, msg + "", Log.ERROR);
	}

	/**
	 * 打印信息日志
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		log(TAG, msg + "", Log.DEBUG);
	}
}
