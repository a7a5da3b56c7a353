package com.zenbefen.android.util;

/**
 * Lenient conversions of config and response values: a value that can't be read gives the default.
 */
public class ConvertUtils {

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int def) {
        try {
            // Parsing as double lets "3.9" give 3, truncated toward zero. Out-of-range values
            // clamp to Integer.MAX_VALUE or MIN_VALUE. "NaN" gives 0, not def. Null reads as
            // "null" and gives def.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0f);
    }

    public static float toFloat(Object value, float def) {
        try {
            // Null reads as "null" and gives def.
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** "1" and "true" are true; an empty or unknown value gives false. */
    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(String value, boolean def) {
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        value = value.trim();
        // Only true and false ignore case; "yes" or "2" give def.
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The value rounded half up to that many decimals (7.25f, 1 gives 7.3f). */
    public static float round(float value, int decimals) {
        // Going through Float.toString rounds the shown decimal 7.25, not its binary value just
        // below it. Negative decimals round to tens. NaN or infinity throws NumberFormatException.
        return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }
}
