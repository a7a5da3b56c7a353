/*
 * Declares the controls a live-push implementation offers: building its view, starting a push to a
 * URL, pausing, resuming, stopping and releasing it, plus camera, beauty, mirror, flash, mute,
 * recording and orientation settings.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/** Pushes the camera and microphone as a live stream, with its preview and camera controls. */
public interface TencentLivePusher {
    void initView();

    /**
     * The callback given here is the one told of connection, start failure or stream error codes.
     */
    void onStartPush(String pushUrl, String screen_mode, TencentLiveCallback callback);

    void onResumePush();

    void onPausePush();

    void onStopPush();

    void releasePush();

    void setPushPauseImg(Bitmap bitmap);

    void switchCamera();

    void beautyFilter(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel);

    void setMirror(boolean isMirror);

    boolean isFrontCamera();

    void switchFlash();

    void setMute(boolean isMute);

    void startRecord();

    View getPreviewView();

    void resumePreview();

    void pausePreview();

    void setHomeOrientation(int screentOrientation);

    void setHostRenderRotation(int rotation);
}
