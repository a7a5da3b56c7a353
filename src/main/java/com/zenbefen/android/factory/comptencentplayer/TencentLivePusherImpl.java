/*
 * Runs a camera live stream through TXLivePusher behind the TencentLivePusher interface, with a
 * TXCloudVideoView as the preview surface. The constructor calls initView, which loads the
 * reminder strings and then calls initPushConfig to build the pusher and its config and start the
 * camera preview; onStartPush then stores the URL and callback and starts pushing. Pause, resume
 * and stop forward to both the view and the pusher, and startRecord rebuilds the pusher and pushes
 * again to the stored URL. SDK events arrive in onPushEvent, which reports connection success,
 * shows lazily created toasts and, for three error codes, reports a stream error two seconds later
 * through a lazily created Handler. mLivePusher and mLivePushConfig are always replaced together
 * by initPushConfig, and isPushStream decides whether resuming restarts the push.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLivePusherImpl implements TencentLivePusher, ITXLivePushListener {

    private static final String TAG = "TencentLivePusherImpl";

    /**
     * Set once from the constructor; initPushConfig reads it each time it picks orientation and
     * resolution.
     */
    private boolean landscape = false;

    private Context mContext;
    private TXCloudVideoView mTXCloudVideoView; // 推流预览画面

    private TXLivePusher mLivePusher;
    /**
     * Static, so one value is shared by every instance; onStartPush stores it even when empty, and
     * onResumePush and startRecord read it.
     */
    private static String pushUrl = "";
    private TXLivePushConfig mLivePushConfig;
    private TencentLiveCallback mTencentLiveCallback;

    //这里是toast提示
    private Toast disconnectToast, openCameraToast, openMicToast, videoEncodeToast, audioEncodeToast;

    //toast对应的文字
    private String disconnectRemind, netBusyRemind, openCameraFailRemind,
            openMicFailRemind, videoEncodeFailRemind, audioEncodeFailRemind;

    // 是否开启推流
    private boolean isPushStream;
    /**
     * Created on first use by getHandler, so it binds to the Looper of whichever thread first asks
     * for it.
     */
    private Handler mHandler;

    private Toast mNetBusyToast;
    //闪光灯
    private boolean isFlashLight = false;
    //当前是否为前置摄像头
    private boolean mFrontCamera = true;

    /**
     * screen_mode true selects landscape; construction already starts the camera preview, before
     * any push begins.
     */
    public TencentLivePusherImpl(Context context, boolean screen_mode) {
        mContext = context;
        landscape = screen_mode;
        initView();
    }

    @Override
    public void initView() {
        // Built before initPushConfig runs, because startCameraPreview there renders into this
        // view.
        mTXCloudVideoView = new TXCloudVideoView(mContext);
        disconnectRemind = mContext.getResources().getString(R.string.disconnect_remind);
        netBusyRemind = mContext.getResources().getString(R.string.net_busy_remind);
        openCameraFailRemind = mContext.getResources().getString(R.string.open_camera_fail_remind);
        openMicFailRemind = mContext.getResources().getString(R.string.open_mic_fail_remind);
        videoEncodeFailRemind = mContext.getResources().getString(R.string.video_encode_fail_remind);
        audioEncodeFailRemind = mContext.getResources().getString(R.string.audio_encode_fail_remind);

        initPushConfig();
    }

    /**
     * Also called again by startRecord, after it has released the old pusher. Each call makes a
     * fresh pusher and config and starts another preview.
     */
    public void initPushConfig() {
        // Replaces any previous pusher and config without releasing them, so a caller that already
        // has a pusher (startRecord) calls releasePush first.
        mLivePusher = new TXLivePusher(mContext);
        mLivePushConfig = new TXLivePushConfig();
        // Reset with each new pusher so the switchCamera toggle starts again from true.
        mFrontCamera = true;

        //关闭触摸对焦功能
        mLivePushConfig.setTouchFocus(false);
        //设置视频质量
        mLivePusher.setVideoQuality(1, true, false);
        // 开启硬件加速
        mLivePushConfig.setHardwareAcceleration(1);


        // 开启码率自适应
        mLivePushConfig.setAutoAdjustBitrate(true);
        // 设置视频最大码率
        mLivePushConfig.setMaxVideoBitrate(1000);
        // 设置视频最小码率
        mLivePushConfig.setMinVideoBitrate(400);
        // 设置视频码率
        mLivePushConfig.setVideoBitrate(700);


        // Chosen once per pusher; setHomeOrientation can later change the orientation, but the
        // resolution stays until the next rebuild.
        if (landscape) { //横屏推流
            mLivePushConfig.setHomeOrientation(0);
            mLivePushConfig.setVideoResolution(3);
        } else { //竖屏推流
            mLivePushConfig.setHomeOrientation(1);
            mLivePushConfig.setVideoResolution(0);
        }

        //设置推流暂停标志
        mLivePushConfig.setPauseFlag(3);
        // 设置美颜级别
        mLivePusher.setBeautyFilter(0, 7, 3,3);

        // Applies the settings above; later edits to mLivePushConfig are each followed by another
        // setConfig call to reach the pusher.
        mLivePusher.setConfig(mLivePushConfig);
        // 画面镜像
        mLivePusher.setMirror(true);

        // 开启摄像头预览
        mLivePusher.startCameraPreview(mTXCloudVideoView);
        // releasePush unregisters the listener, so each rebuilt pusher registers this object again
        // here.
        mLivePusher.setPushListener(this); // 设置推流回调
    }

    @Override
    public void onStartPush(String pushUrl, String screen_mode, TencentLiveCallback callback) {
        // Stored even when empty or when no pusher exists, so a later startRecord uses whatever
        // value came last.
        TencentLivePusherImpl.pushUrl = pushUrl;
        // The callback and isPushStream change only when a push actually starts.
        if (!TextUtils.isEmpty(pushUrl) && mLivePusher != null) {
            isPushStream = true;
            mTencentLiveCallback = callback;
            mLivePusher.startPusher(pushUrl.trim()); //开始推流
        }
    }

    @Override
    public void onResumePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePusher != null) {
            mLivePusher.resumePusher();
            // Restarts only after onStartPush started a push and no onStopPush has cleared the
            // flag since.
            if (!TextUtils.isEmpty(pushUrl) && isPushStream) {
                mLivePusher.startPusher(pushUrl.trim());
            }
        }
    }

    @Override
    public void onPausePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }

        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onStopPush() {
        // Clearing isPushStream stops onResumePush from restarting; if releasePush or onDestroy
        // throws, the exception is only printed and the flag keeps its old value.
        try {
            releasePush();
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onDestroy();
            }

            isPushStream = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releasePush() {
        // Stops preview and push and drops the listener but keeps the mLivePusher reference, so
        // later calls still reach the stopped pusher until initPushConfig replaces it.
        if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            mLivePusher.setPushListener(null);
        }
    }

    @Override
    public void setPushPauseImg(Bitmap bitmap) {
        // Uses the pusher and config from construction without a null check, and applies the
        // bitmap through setConfig so it reaches the running pusher.
        mLivePushConfig.setPauseImg(300, 10);
        mLivePushConfig.setPauseImg(bitmap);
        mLivePusher.setConfig(mLivePushConfig);
    }

    @Override
    public void switchCamera() {
        if (mLivePusher != null) {
            mLivePusher.switchCamera();
            // The flag flips locally without asking the SDK, so it stays accurate only while every
            // switch goes through here.
            mFrontCamera = !mFrontCamera;
        }
    }

    @Override
    public void beautyFilter(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        if (mLivePusher != null) {
            mLivePusher.setBeautyFilter(beautyStyle,beautyLevel, whiteningLevel, ruddyLevel);
        }
    }

    @Override
    public void setMirror(boolean isMirror) {
        if (mLivePusher != null) {
            mLivePusher.setMirror(isMirror);
        }
    }

    @Override
    public boolean isFrontCamera() {
        // Reports the camera tracked through switchCamera while a pusher and config exist.
        return mLivePusher != null && mLivePushConfig != null && mFrontCamera;
    }

    @Override
    public void switchFlash() {
        if (mLivePusher != null) {
            // Unlike mFrontCamera, this flag is not reset by initPushConfig, so after a rebuild it
            // keeps its last value.
            isFlashLight = !isFlashLight;
            mLivePusher.turnOnFlashLight(isFlashLight);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (mLivePusher != null) {
            mLivePusher.setMute(isMute);
        }
    }

    @Override
    public void startRecord() {
        // Tears down the current pusher, builds a new one with a new preview, then pushes to the
        // last stored URL; the callback and isPushStream are left as they were.
        releasePush();
        initPushConfig();
        if (mLivePusher != null) {
            mLivePusher.startPusher(pushUrl.trim()); //开始推流
        }
    }

    @Override
    public View getPreviewView() {
        if (mTXCloudVideoView == null) {
            initView();
        }
        return mTXCloudVideoView;
    }

    @Override
    public void resumePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
    }

    @Override
    public void pausePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
    }

    @Override
    public void setHomeOrientation(int screentOrientation) {
        // When not pushing, the orientation is only stored in mLivePushConfig, and initPushConfig
        // drops it by making a new config.
        if (mLivePusher != null && mLivePushConfig != null && mTXCloudVideoView != null) {
            mLivePushConfig.setHomeOrientation(screentOrientation);
            if (mLivePusher.isPushing()) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                mLivePusher.startCameraPreview(mTXCloudVideoView);
            }
        }
    }

    @Override
    public void setHostRenderRotation(final int rotation) {
        if (mLivePusher != null && mLivePushConfig != null && mTXCloudVideoView != null) {
            // The rotation goes straight to the pusher; while pushing, the unchanged config is
            // re-applied and the preview restarted.
            mLivePusher.setRenderRotation(rotation);
            if (mLivePusher.isPushing()) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                mLivePusher.startCameraPreview(mTXCloudVideoView);
            }
        }
    }


    @Override
    public void onPushEvent(int e, Bundle bundle) {
        // Logged as code and message, for example "1002>>" followed by the EVT_MSG text.
        String msg = bundle.getString("EVT_MSG");
        Log.d(TAG, e + ">>" + msg);
        switch (e) {
            // 网络连接成功
            case 1002:
                // Reports only if onStartPush stored a callback; a null view turns success into
                // onError.
                if (mTencentLiveCallback != null) {
                    if (mTXCloudVideoView == null) {
                        mTencentLiveCallback.onError(new Exception("TXCloudVideoView is null"));
                        return;
                    }
                    mTencentLiveCallback.onSuccess();
                }

                break;
            // Each toast is created once and reused; -1307, -1303 and -1304 also schedule
            // onStreamError, while -1301, -1302 and 1101 only show a toast.
            case -1307://网络异常
                if (disconnectToast == null) {
                    disconnectToast = Toast.makeText(mContext, disconnectRemind, Toast.LENGTH_SHORT);
                }
                disconnectToast.show();
                onPushError(-1307);
                break;
            case -1301:
                if (openCameraToast == null) {
                    openCameraToast = Toast.makeText(mContext, openCameraFailRemind, Toast.LENGTH_SHORT);
                }
                openCameraToast.show();

                break;
            case -1302:
                if (openMicToast == null) {
                    openMicToast = Toast.makeText(mContext, openMicFailRemind, Toast.LENGTH_SHORT);
                }
                openMicToast.show();
                break;
            case -1303:
                if (videoEncodeToast == null) {
                    videoEncodeToast = Toast.makeText(mContext, videoEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                videoEncodeToast.show();
                onPushError(-1303);
                break;
            case -1304:
                if (audioEncodeToast == null) {
                    audioEncodeToast = Toast.makeText(mContext, audioEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                audioEncodeToast.show();
                onPushError(-1304);
                break;
            // Turns hardware acceleration off on the current config and re-applies it; the next
            // initPushConfig sets it back to 1 in a new config.
            case 1103:
                // 切换为软件编码
                mLivePushConfig.setHardwareAcceleration(0);
                mLivePusher.setConfig(mLivePushConfig);
                break;
            case 1101:
                if (mNetBusyToast == null) {
                    mNetBusyToast = Toast.makeText(mContext, netBusyRemind, Toast.LENGTH_SHORT);
                }
                mNetBusyToast.show();
                break;
            default:
                break;
        }
    }

    /**
     * Network status updates are ignored.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * Posts the code to the callback 2000 ms later; the callback is read when the runnable runs,
     * so one replaced in between is the one called.
     */
    private void onPushError(final int Error) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onStreamError(Error);
                }
            }
        }, 2000);
    }


    /**
     * new Handler() with no argument uses the calling thread's Looper, and throws on a thread
     * without one.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }
}
