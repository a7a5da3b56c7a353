// Stand-in for the Tencent RTMP SDK (LiteAVSDK), which no registry serves: a camera and a
// streaming service. Only the members the app calls. It keeps the pusher's state (preview,
// pushing, paused, camera, flash, mute, mirror, beauty, config) and tells the listener that a
// started push connected (event 1002); no picture is taken and nothing is sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public static final int PUSH_EVT_CONNECT_SUCC = 1002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView preview;
    private String url;
    private boolean pushing, paused, frontCamera = true, flash, mute, mirror;
    private int renderRotation;
    private int[] beauty = new int[4];
    private int[] quality = new int[1];

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        this.quality[0] = quality;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        beauty = new int[]{style, beautyLevel, whiteningLevel, ruddyLevel};
        return true;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, no camera opens here; the view is only kept.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        preview = null;
    }

    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        pushing = true;
        paused = false;
        // Unlike the real SDK, which captures the camera and streams to the URL, this stub sends
        // nothing: it posts a connect-success event to the main thread, dropped if stopPusher runs
        // first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && pushing) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "connected " + TXLivePusher.this.url);
                    listener.onPushEvent(PUSH_EVT_CONNECT_SUCC, bundle);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean turnOnFlashLight(boolean on) {
        flash = on;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }
}
