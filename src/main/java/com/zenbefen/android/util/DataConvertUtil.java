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
        // A new format per call because SimpleDateFormat is not thread-safe. The device's time
        // zone is used.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * A time in milliseconds as text: one past as getRefrshTime(time, "yyyy-MM-dd HH:mm") gives it;
     * one to come as the time left ("3天2小时", "2小时5分钟", "5分钟"), e.g. after "还有".
     */
    public static String getRefrshTime(long time) {
        // Now or past goes to the relative form, so a just-passed time shows "刚刚".
        long left = time - System.currentTimeMillis();
        if (left <= 0) {
            return getRefrshTime(time, "yyyy-MM-dd HH:mm");
        }
        // Parts are truncated. For example, 7,500,000 ms is 125 minutes, giving "2小时5分钟"; 3 days 2
        // h 59 min gives "3天2小时".
        long minutes = left / (60 * 1000L), hours = minutes / 60, days = hours / 24;
        if (days > 0) {
            return days + "天" + (hours % 24 > 0 ? hours % 24 + "小时" : "");
        }
        if (hours > 0) {
            return hours + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
        }
        // Under a minute left still shows "1分钟", never "0分钟".
        return Math.max(1, minutes) + "分钟";
    }

    /**
     * A time in milliseconds as text: "刚刚" within a minute, minutes or hours ago within a day,
     * else in the given format.
     */
    public static String getRefrshTime(long time, String format) {
        // A future time makes ago negative, which skips the relative forms and uses the format.
        long ago = System.currentTimeMillis() - time;
        if (ago >= 0 && ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago >= 0 && ago < 60 * 60 * 1000L) {
            // Truncated: 119 s ago gives "1分钟前".
            return ago / (60 * 1000L) + "分钟前";
        }
        if (ago >= 0 && ago < 24 * 60 * 60 * 1000L) {
            return ago / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** A date text read in the first format, shown as getRefrshTime(time, format) shows it; the text itself when it does not read. */
    public static String getRefrshTime(String time, String inFormat, String format) {
        try {
            return getRefrshTime(stringToTimestamp(time, inFormat), format);
        } catch (Exception e) {
            return time;
        }
    }

    /** A recording's length in seconds, as HotLineUtil.getAudioTime writes it (45", 2'5"). */
    public static String getAudioTime(long seconds) {
        return com.zenbefen.android.factory.util.HotLineUtil.getAudioTime(seconds);
    }

    /** Milliseconds of the text read in that format. */
    public static long stringToTimestamp(String time, String format) throws Exception {
        // Parsing is lenient, so an out-of-range month rolls into the next year. Text that does
        // not match throws ParseException, and null throws NullPointerException.
        return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
    }

    /** Now in that format. */
    public static String getNowTime(String format) {
        return timestampToString(System.currentTimeMillis(), format);
    }

    /**
     * A time in that format: the server's time in seconds, or a date text ("yyyy-MM-dd HH:mm:ss",
     * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"); "" when it reads as neither (or is 0).
     */
    public static String formatTime(String time, String format) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        // All digits are read as seconds, so "0" gives "". Digits too many for a long also give
        // "".
        if (t.matches("\\d+")) {
            long millis = timestampToLong(t);
            return millis == 0 ? "" : timestampToString(millis, format);
        }
        // The longest pattern comes first because parse accepts a matching prefix: "yyyy-MM-dd"
        // would read a full text and drop its time.
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(f, Locale.CHINA);
                in.setLenient(false);
                return timestampToString(in.parse(t).getTime(), format);
            } catch (Exception e) {
                // the next pattern
            }
        }
        return "";
    }

    /** Whether the first time, read in that format, is later than the second; false if either does not read. */
    public static boolean compareTime(String time1, String time2, String format) {
        try {
            // Equal times give false.
            return stringToTimestamp(time1, format) > stringToTimestamp(time2, format);
        } catch (Exception e) {
            return false;
        }
    }

    /** Milliseconds of a server time in seconds ("1700000000"); 0 when it is no number. */
    public static long timestampToLong(String seconds) {
        try {
            // Null gives 0. Seconds beyond the range of long divided by 1000 wrap when multiplied.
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
        // Null also throws, as NullPointerException.
        return getRefrshTime(Long.parseLong(seconds.trim()) * 1000L, format);
    }

    /** A detail's time from the server's time in seconds, as standard_MixList gives it. */
    public static String standard_MixListDetail(String seconds, String format) {
        return standard_MixList(seconds, format);
    }
}
