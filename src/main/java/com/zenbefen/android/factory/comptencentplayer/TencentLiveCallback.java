package com.zenbefen.android.factory.comptencentplayer;

/** Told how a live push goes: connected, failed to start, or broke off with an error code. */
public interface TencentLiveCallback {
    void onSuccess();

    void onError(Exception e);

    /**
     * The code is passed on as the pusher gives it; nothing here maps it.
     */
    void onStreamError(int error);
}
