/*
 * Converts text to toneless lowercase pinyin through pinyin4j. One shared instance is used, and
 * the private constructor sets its output format once.
 */
package com.zenbefen.android.factory.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Turns Chinese text into its pinyin, for sorting names by letter.
 */
public class CharacterParser {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** Each Chinese character becomes its first reading; other characters stay as they are. */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        // For example "张a" gives "zhanga": 张 reads zhang, and 'a' has no reading, so it is
        // appended as it is.
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            // A conversion error is swallowed, and the character then stays as it is.
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
