package com.zenbefen.android.util;

import java.util.regex.Pattern;

/**
 * Checks of what a user types.
 */
public class CheckUtil {

    /**
     * A 1, then 3 to 9, then nine more digits. Spaces, dashes and a +86 prefix all fail the match.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Whether the text is a mainland mobile number: 11 digits starting 13-19. */
    public static boolean checkPHONE(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
