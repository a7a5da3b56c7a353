package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Spot rows' pictures and times.
 */
public class SpotUtil {

    /** Loads the picture at the given size; defRes (0 for none) shows until it comes. */
    public static void loadImage(Context context, ImageData image, ImageView view, int width, int height, int defRes) {
        // A null image loads nothing, and the view shows only defRes.
        loadImage(context, image == null ? null : image.getUrl(), view, width, height, defRes);
    }

    public static void loadImage(Context context, String url, ImageView view, int width, int height, int defRes) {
        // The default goes on first, so the view shows it until the load finishes. With defRes 0
        // the view keeps whatever it showed before.
        if (defRes != 0 && view != null) {
            view.setImageResource(defRes);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.loadingImg(context, url, view, defRes, width, height);
        }
    }

    /**
     * A time in seconds since 1970 as the rows show it: "刚刚" within a minute, "N分钟前" within an
     * hour, "N小时前" within a day, else the date and time; text that is no number stays as it is.
     */
    public static String getStrTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long time;
        try {
            // Seconds become milliseconds; "1700000000" becomes 1700000000000.
            time = Long.parseLong(seconds.trim()) * 1000;
        } catch (NumberFormatException e) {
            return seconds;
        }
        // Worked example: 7,300 s ago gives 7300/3600 = "2小时前", and 150 s ago gives "2分钟前".
        long ago = (System.currentTimeMillis() - time) / 1000;
        // Negative ages (times in the future) fail every ago >= 0 test and fall through to the
        // date format.
        if (ago >= 0 && ago < 60) {
            return "刚刚";
        }
        if (ago >= 0 && ago < 3600) {
            return ago / 60 + "分钟前";
        }
        if (ago >= 0 && ago < 86400) {
            return ago / 3600 + "小时前";
        }
        // The format has no year, so any time older than a day shows only month, day and clock.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
