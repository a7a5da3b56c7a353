/*
 * Records audio from the microphone while the user holds this button down, and shows a
 * top-centered dialog whose image follows the input level. A press runs initDialogAndStartRecord,
 * which opens the indicator and calls startRecording. A release runs finishRecord and a cancel
 * runs cancelRecord; both end in stopRecording, which releases the MediaRecorder at once or after
 * a delay posted on volumeHandler. A background ObtainDecibelThread samples the amplitude and
 * sends a level from 0 to 3 to ShowVolumeHandler, which swaps the image. The recorder field is
 * shared between threads under the lock on this instance, and touches are handled only after a
 * save path is set.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modhelpbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.IOException;

public class HelpRecordButton extends LinearLayout {

    /**
     * Compared with recordType; when they are equal, the encoder is set to 3, which is
     * MediaRecorder.AudioEncoder.AAC.
     */
    public static final int AAC =3;
    /**
     * Minimum gap in ms between two presses that start a recording, checked in onTouchEvent.
     */
    public static final int DEFAULT_DELAY = 1000;
    /**
     * Recordings held for less than this many ms are deleted in finishRecord instead of being
     * reported.
     */
    private static final int MIN_INTERVAL_TIME = 2000;
    private String mFileName = null;
    private Context context;
    private OnRecordListener mListener;
    private MediaRecorder recorder;
    private ObtainDecibelThread thread;
    /**
     * Level images indexed by the what value, 0 to 3, that ObtainDecibelThread sends.
     */
    private static int[] res = { R.drawable.micro_loading_0_2x,
            R.drawable.micro_loading_1_2x, R.drawable.micro_loading_2_2x,
            R.drawable.micro_loading_3_2x };
    private Dialog recordIndicator, failureDialog;
    /**
     * Static, so every instance shares it: it holds the indicator image of the latest dialog
     * opened by any button, and ShowVolumeHandler draws into it.
     */
    private static ImageView view;
    private View recordView;
    private ImageView recordIv;
    private TextView recordTv;
    private long startTime;
    private Handler volumeHandler;
    private int recordType = 0;//录音编码类型，AAC为3，其余为amr
    /**
     * Hold duration in ms of the last kept recording; set only when finishRecord accepts it.
     */
    private long recordTime = 0;

    /**
     * Also acts as the enable switch, because onTouchEvent ignores touches while this is null.
     */
    public void setSavePath(String path) {
        mFileName = path;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordType(int type) {
        recordType = type;
    }

    public void setRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    public interface OnRecordListener {
        void onStart();
        void onFinish(String path);
        void onCancle();
    }

    public HelpRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public HelpRecordButton(Context context){
        super(context);
        init(context);
    }
    public HelpRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        // Created with no Looper argument, so it runs on the thread that builds the view; it draws
        // level images and also carries the delayed stop and dismiss runnables.
        volumeHandler = new ShowVolumeHandler(context);
        recordView = LayoutInflater.from(context).inflate(
                R.layout.help_audio_record_layout, null);
        recordIv = (ImageView) recordView.findViewById(R.id.record_iv);
        recordTv = (TextView) recordView.findViewById(R.id.record_tv);
        recordIv.setImageResource(R.drawable.help_add_audio_normal);
        addView(recordView);
    }


    private long clicktime;
    private long downTime;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here does not consume the gesture, so no recording starts and later
        // events of it are not delivered.
        if(mFileName==null){
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // downTime starts at 0, so the first press always starts a recording. After that,
                // a press 600 ms after the last start gives clicktime 600 and is ignored, while
                // one at 1200 ms starts a new recording.
                clicktime = System.currentTimeMillis() - downTime;
                if (clicktime >= DEFAULT_DELAY) {
                    downTime = System.currentTimeMillis();
                    initDialogAndStartRecord();
                }
                break;
            // Up and cancel are handled whether or not the down of this gesture started a
            // recording.
            case MotionEvent.ACTION_UP:
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }
        return true;
    }
    /**
     * 显示dialog，开始录音
     */
    private void initDialogAndStartRecord() {
        // startTime feeds both the minimum-length check in finishRecord and the stop delay
        // computed in stopRecording.
        startTime = System.currentTimeMillis();
        recordIndicator = new Dialog(getContext(),
                R.style.like_toast_dialog_style);
        view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(),view, R.drawable.micro_loading_0_2x);
        recordIndicator.setContentView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The shared listener stops recording if this dialog is dismissed by anything other than a
        // release.
        recordIndicator.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = recordIndicator.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The recorder is started before show(), so the indicator appears only after the recorder
        // has started or has failed to prepare.
        startRecording();
        recordIndicator.show();
    }

    /**
     * 完成录音
     */
    private void finishRecord() {
        // Dismissing triggers onDismiss, which already calls stopRecording, and the next line
        // calls it again; releaseRecorder absorbs the repeat because it nulls thread and recorder
        // after the first release.
        recordIndicator.dismiss();
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;
        // Example: released 1500 ms after startTime, the file is deleted and onFinish is not
        // called; released at 2500 ms, recordTime becomes 2500 and the listener receives the path.
        if (intervalTime < MIN_INTERVAL_TIME) {
            showFailureDialog();
            File file = new File(mFileName);
            file.delete();
            return;
        } else {
            recordTime = intervalTime;
            if (mListener != null ) {
                mListener.onFinish(mFileName);
            }
        }
    }

    /**
     * 显示失败的Dialog
     */
    private void showFailureDialog() {
        failureDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        ImageView view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(),view, R.drawable.micro_failure_2x);
        failureDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failureDialog.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = failureDialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        failureDialog.show();
        // Auto-hides the failure image after 1000 ms; its dismiss does not stop recording.
        volumeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                failureDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        // The listener hears of the cancel before the recorder stops and before the file is
        // deleted.
        if (mListener != null) {
            mListener.onCancle();
        }
        stopRecording();
        recordIndicator.dismiss();
        CustomToast.showToast(getContext(),
                Util.getString(R.string.cancel_recording), 0, 0);
        File file = new File(mFileName);
        file.delete();
    }

    @SuppressLint("InlinedApi")
    private void startRecording() {
        recordIv.setImageResource(R.drawable.help_add_audio_press);
        recordTv.setText(Util.getString(R.string.release_over));
        if (mListener != null ) {
            mListener.onStart();
        }
        // A new recorder is built for each press; the previous one was stopped and released in
        // releaseRecorder.
        recorder = new MediaRecorder();
        // MediaRecorder needs source, output format, encoder and output file set in this order
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (recordType == AAC){
            recorder.setAudioEncoder(3);
        }else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }

        recorder.setOutputFile(mFileName);
        try {
            // A prepare failure is logged and the recorder is released without starting.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        // The sampling thread starts only after start(), because getMaxAmplitude reads from a
        // running recorder.
        recorder.start();
        thread = new ObtainDecibelThread();
        thread.start();
    }

    private void stopRecording() {
        recordIv.setImageResource(R.drawable.help_add_audio_normal);
        recordTv.setText(Util.getString(R.string.pressed_record));

        long intervalTime = System.currentTimeMillis() - startTime;
        long postTime = 0;
        // The stop is delayed so the recorder has run at least 1000 ms; e.g. stopping after 300 ms
        // waits another 700 ms. A stop() call that fails is swallowed by the catch in releaseRecorder.
        if (intervalTime < 1000) {
            postTime = 1000 - intervalTime;
        }
        if (postTime == 0) {
            releaseRecorder();
            return;
        }
        volumeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                releaseRecorder();
            }
        }, postTime);

    }

    /**
     * Reached from the UI thread, from a delayed runnable, and on detach. The lock is the one
     * ObtainDecibelThread holds while it reads the amplitude, so the recorder is never released in
     * the middle of a read.
     */
    private void releaseRecorder() {
        try {
            // Signalling the thread first makes its next pass leave the loop, even if it wakes
            // before the lock below is released.
            if (thread != null) {
                thread.exit();
                thread = null;
            }
            synchronized (this) {
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();

                    recorder = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取音量的线程
     */
    private class ObtainDecibelThread extends Thread {

        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Samples the level about every 200 ms.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int x;
                synchronized (HelpRecordButton.this) {
                    // Rechecking running under the lock catches an exit() that arrived during the
                    // sleep.
                    if (recorder == null || !running) {
                        break;
                    }
                    // A result of 0 sends no message, so the image keeps its last level.
                    x = recorder.getMaxAmplitude();
                }
                // The handler is copied to a local so that onDetachedFromWindow setting the field
                // to null cannot change it between the check and the send.
                Handler handler = volumeHandler;
                if (x != 0 && handler != null) {
                    // Decibels relative to amplitude 1, truncated: x = 300 gives 24 and message 0,
                    // x = 1000 gives 30 and message 1, x = 5000 gives 36 and message 2, and x =
                    // 20000 gives 43 and message 3.
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    if (f < 26)
                        handler.sendEmptyMessage(0);
                    else if (f < 32)
                        handler.sendEmptyMessage(1);
                    else if (f < 38)
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * dialog消失的时候的监听事件，防止没有监听到ACTION_UP的时候
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Compared by identity with the current field, so dismissing an older indicator after
            // a newer one has been created does not stop recording.
            if (dialog == recordIndicator) {
                stopRecording();
            }
        }
    };

    /**
     * 通过Handler显示不同音量大小的图片
     */
    static class ShowVolumeHandler extends Handler {

        private Context context;

        public ShowVolumeHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what indexes res directly, so only 0 to 3 are valid, and those are the only
            // values ObtainDecibelThread sends.
            ThemeUtil.setImageResource(context,view, res[msg.what]);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(volumeHandler!=null){
            // Pending stop runnables are dropped here, so a recorder still in progress at detach
            // is stopped and released right away.
            volumeHandler.removeCallbacksAndMessages(null);
            // With the field null, the sampling thread's null check stops it from sending further
            // levels.
            volumeHandler=null;
            releaseRecorder();
        }
    }

}
