package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Coloured text pieces for titles and notices.
 */
public class SpannableStringUtil {

    /** The grey "no title" text shown for an item without one. */
    public static SpannableString showNoTheme(Context context) {
        // The range 0 to 3 spans all three characters, so the whole text is grey.
        return addColor(context, "无主题", 0, 3, Color.parseColor("#999999"));
    }

    /** The text with the part from start to end in that colour. */
    public static SpannableString addColor(Context context, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // Needs 0 ≤ start ≤ end ≤ text length, or setSpan throws. Text later inserted at either
        // edge stays uncoloured.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The title after a small label for each mark it carries: picture, video, hot, top, essence. */
    public static void setIdentification(Context context, TextView view, String title, boolean hasPic, boolean hasVideo,
                                         boolean isHot, boolean isTop, boolean isEssence) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // marks and labels pair by index, so keep both arrays the same length and order.
        boolean[] marks = {hasPic, hasVideo, isHot, isTop, isEssence};
        String[] labels = {"图", "视频", "热", "顶", "精"};
        for (int i = 0; i < marks.length; i++) {
            if (marks[i]) {
                // With hasPic and isHot set, the text is "图 热 " plus the title, and the spans
                // cover 0–1 and 2–3.
                int start = sb.length();
                sb.append(labels[i]);
                sb.setSpan(new BackgroundColorSpan(Color.parseColor("#ff6a00")), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(Color.WHITE), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The space comes after the span's end, so it keeps no label colour.
                sb.append(' ');
            }
        }
        // A null title leaves only the labels.
        sb.append(title == null ? "" : title);
        view.setText(sb);
    }
}
