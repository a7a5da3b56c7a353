package com.zenbefen.android.factory.player;

/**
 * Told when the player's video has played to its end.
 */
public interface OnCompletionListener {
    /**
     * VideoPlayerBase calls this after resetting its play button.
     */
    void onComplement();
}
