package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times between milliseconds and text.
 */
public class DataConvertUtil {

    public static String timestampToString(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** Milliseconds of the text read in that format. */
    public static long stringToTimestamp(String time, String format) throws Exception {
        return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
    }
}
