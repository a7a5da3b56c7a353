package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * The older form of the player, placed in layouts: the same player, set up without a sign and
 * told the live channel it plays.
 */
public class VideoViewLayout extends VideoPlayerBase {

    /** The screen around the player; besides the player's calls it can download, send a bullet
     * comment (null when the viewer must log in first), share pictures and go to the next video. */
    public interface VideoLayoutListener extends VideoPlayListener {
        void download();

        void sendDanmu(DanmuBean content);

        void newShare(ArrayList<String> pictures);

        void next();
    }

    public VideoViewLayout(Context context) {
        super(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int ratioWidth, int ratioHeight,
                                                  int screenWidth) {
        // The base's sign argument is always null here; everything else passes through unchanged.
        super.setVideoLayoutBaseData(null, module_data, ratioWidth, ratioHeight, screenWidth);
        return this;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener listener) {
        // The listener is stored as the base's play listener. This class never calls the extra
        // layout methods itself.
        setOnVideoPlayListener(listener);
        return this;
    }

    /** A live channel's stream (not sought in) and its id. */
    public VideoViewLayout setLiveVideoData(boolean isLive, String id) {
        // Only the live flag and id come from the caller. The name is the base's own uploadName,
        // and the last two values are always empty.
        setUploadData(isLive, id, uploadName, "", "");
        return this;
    }

    /**
     * These overrides only narrow the return type, so setup calls can chain on VideoViewLayout.
     */
    @Override
    public VideoViewLayout setAutoRoate(boolean autoRotate) {
        super.setAutoRoate(autoRotate);
        return this;
    }

    @Override
    public VideoViewLayout setProgramName(String name) {
        super.setProgramName(name);
        return this;
    }

    @Override
    public VideoViewLayout displayLogo(String logo) {
        super.displayLogo(logo);
        return this;
    }
}
