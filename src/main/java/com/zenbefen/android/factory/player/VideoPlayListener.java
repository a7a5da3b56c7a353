package com.zenbefen.android.factory.player;

/**
 * The screen around a player: it is asked to play a URL (after the start ad), to go full screen,
 * to share, to comment, to go back and to close.
 */
public interface VideoPlayListener {
    /**
     * When this listener is set, the player hands the URL here instead of playing it.
     */
    void loadVideoUrl(String url);

    void fullScreen();

    void share();

    void comment();

    void back();

    void finish();
}
