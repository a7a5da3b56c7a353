package com.zenbefen.android.factory.player.util;

import android.graphics.PorterDuff;
import android.widget.SeekBar;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Player helpers.
 */
public class VideoPlayerUtil {

    /** Draws the seek bar's progress and thumb in the app's main colour. */
    public static void setSeekBarBg(SeekBar seekBar) {
        // "#2d8cf0" is passed as the fallback when the template has no main colour.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#2d8cf0");
        // SRC_IN keeps each drawable's shape and alpha but paints it in the given colour.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Some seek bars have no thumb drawable. Then only the progress is tinted.
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
