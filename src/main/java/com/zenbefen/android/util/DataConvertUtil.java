package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them, and between milliseconds and text.
 */
public class DataConvertUtil {

    /** A time in milliseconds in that format. */
    public static String timestampToString(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * A time in milliseconds as text: one past as getRefrshTime(time, "yyyy-MM-dd HH:mm") gives it;
     * one to come as the time left ("3天2小时", "2小时5分钟", "5分钟"), e.g. after "还有".
     */
    public static String getRefrshTime(long time) {
        long left = time - System.currentTimeMillis();
        if (left <= 0) {
            return getRefrshTime(time, "yyyy-MM-dd HH:mm");
        }
        long minutes = left / (60 * 1000L), hours = minutes / 60, days = hours / 24;
        if (days > 0) {
            return days + "天" + (hours % 24 > 0 ? hours % 24 + "小时" : "");
        }
        if (hours > 0) {
            return hours + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
        }
        return Math.max(1, minutes) + "分钟";
    }

    /**
     * A time in milliseconds as text: "刚刚" within a minute, minutes or hours ago within a day,
     * else in the given format.
     */
    public static String getRefrshTime(long time, String format) {
        long ago = System.currentTimeMillis() - time;
        if (ago >= 0 && ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago >= 0 && ago < 60 * 60 * 1000L) {
            return ago / (60 * 1000L) + "分钟前";
        }
        if (ago >= 0 && ago < 24 * 60 * 60 * 1000L) {
            return ago / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** Milliseconds of the text read in that format. */
    public static long stringToTimestamp(String time, String format) throws Exception {
        return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
    }

    /** Milliseconds of a server time in seconds ("1700000000"); 0 when it is no number. */
    public static long timestampToLong(String seconds) {
        try {
            return Long.parseLong(seconds.trim()) * 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A list row's time from the server's time in seconds: within a day as minutes or hours ago,
     * else in the format. Throws NumberFormatException when the time is no number.
     */
    public static String standard_MixList(String seconds, String format) {
        return getRefrshTime(Long.parseLong(seconds.trim()) * 1000L, format);
    }

    /** The server's time in seconds in the format; "" when it is no number. */
    public static String formatTime(String seconds, String format) {
        long millis = timestampToLong(seconds);
        return millis == 0 ? "" : timestampToString(millis, format);
    }

    /** A detail's time from the server's time in seconds, as standard_MixList gives it. */
    public static String standard_MixListDetail(String seconds, String format) {
        return standard_MixList(seconds, format);
    }
}
