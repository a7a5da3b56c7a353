// Stand-in for the Tencent RTMP SDK (LiteAVSDK), which no registry serves: a camera and a
// streaming service. Only the members the app calls; it keeps the settings it is given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean touchFocus = true;
    int hardwareAcceleration;
    boolean autoAdjustBitrate;
    int maxVideoBitrate, minVideoBitrate, videoBitrate;
    int homeOrientation = 1;
    int videoResolution;
    int pauseFlag;
    int pauseImgTime, pauseImgFps;
    Bitmap pauseImg;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setMaxVideoBitrate(int kbps) {
        maxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        minVideoBitrate = kbps;
    }

    public void setVideoBitrate(int kbps) {
        videoBitrate = kbps;
    }

    public void setHomeOrientation(int orientation) {
        homeOrientation = orientation;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setPauseImg(int time, int fps) {
        pauseImgTime = time;
        pauseImgFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }
}
