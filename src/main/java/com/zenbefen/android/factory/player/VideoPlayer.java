package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Makes the player the screens embed.
 */
public class VideoPlayer {

    /**
     * Each call makes a new player; nothing is shared between them.
     */
    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayerBase(context);
    }
}
