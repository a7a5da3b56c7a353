/*
 * A press-and-hold recording button: pressing starts a MediaRecorder writing to the path given by
 * setSavePath, releasing finishes the recording, and a cancel event discards it. While recording,
 * a background thread samples the microphone amplitude every 200 ms and posts a level from 0 to 3
 * to a Handler, which swaps the image in a top-of-screen indicator dialog. Stopping goes through
 * stopRecording, which can run from finish, from cancel and from the dialog's dismiss. It shares a
 * lock on the view with the sampling thread, so the recorder is not released while it is being
 * read. Recordings under two seconds are deleted and a failure image is shown instead of calling
 * the finished listener.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.IOException;

public class HotLineVoiceImageView extends ImageView{

    /**
     * A press that comes within this many milliseconds of the last accepted press still runs the
     * start listener but starts no recording.
     */
    public static final int DEFAULT_DELAY = 1000;// 两次按下间隔小于 1秒时不开始录音

    /**
     * Output file path; while it is null onTouchEvent returns false, so the view takes no touches
     * and nothing is recorded.
     */
    private String mFileName = null;

    /**
     * Compared with recordType and, when they are equal, passed unchanged to setAudioEncoder.
     */
    public static final int AAC = 3;
    /**
     * Static, so it is shared by every instance; ShowVolumeHandler reads it and view because it is
     * a static nested class with no reference to an instance.
     */
    private static Context mContext;
    private Dialog recordIndicator;
    private Dialog failureDialog;
    private MediaRecorder recorder;
    private ObtainDecibelThread thread;

    private Handler volumeHandler;
    private OnFinishedRecordListener finishedListener;
    private OnStartListener onStartListener;
    private OnTouchUpListener onTouchUpListener;
    private OnCancelListener onCancelListener;
    /**
     * Image inside the latest indicator dialog; each press that shows a dialog replaces it, and
     * volume messages from any instance update this one image.
     */
    private static ImageView view;
    // 音量图片
    private static int[] res = {R.drawable.micro_loading_0_2x, R.drawable.micro_loading_1_2x,
            R.drawable.micro_loading_2_2x, R.drawable.micro_loading_3_2x};

    /**
     * Any value other than AAC selects the AMR_NB encoder.
     */
    private int recordType = 0;// 默认录制音频格式为amr
    /**
     * Length in milliseconds of the last recording that passed the two-second minimum; short or
     * cancelled recordings leave it unchanged.
     */
    private long recordTime = 0;

    private boolean showDialog = true;// 是否显示Dialog

    private long clicktime;

    /**
     * Zero until the first accepted press, so the very first press always passes the one-second
     * check.
     */
    private long downTime;// 记录按下的时刻
    private static final int MIN_INTERVAL_TIME = 2000;// 2s 最短录音时长
    private long startTime;// 记录开始录音的时刻


    public void setSavePath(String path) {
        mFileName = path;
    }

    public void setShowDialog(boolean b) {
        showDialog = b;
    }

    public void setOnFinishedRecordListener(
            OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        this.onTouchUpListener = onTouchUpListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public HotLineVoiceImageView(Context context) {
        super(context);
        init();
    }

    public HotLineVoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotLineVoiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Created in init on the thread that builds the view, so its no-argument constructor binds it
     * to that thread's looper and the image swap runs there; msg.what is the level 0 to 3 and
     * indexes res.
     */
    static class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ThemeUtil.setImageResource(mContext, view, res[msg.what]);
        }
    }


    private void init() {
        volumeHandler = new ShowVolumeHandler();
        mContext = getContext();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mFileName == null) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (onStartListener != null) {
                    onStartListener.onStartRecord();
                }
                clicktime = System.currentTimeMillis() - downTime;  //每次点击按钮，记录时间差
                if (clicktime >= HotLineVoiceImageView.DEFAULT_DELAY) { //如果距离上一次点击时间超过设定的时间，才可以录音
                    downTime = System.currentTimeMillis();
                    startTime = System.currentTimeMillis();// 记录开始时刻
                    // The recorder starts before the dialog is built; if prepare fails, recorder
                    // stays null and no sampling thread starts, but the dialog is still shown.
                    startRecording();
                    if (showDialog) {
                        initDialogAndStartRecord();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onTouchUpListener != null) {
                    onTouchUpListener.onTouchUp();
                }
                // Runs on every release, including after a press that the one-second check
                // ignored.
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                cancelRecord();
                break;
        }
        return true;
    }

    private void initDialogAndStartRecord() {//录音显示动画界面
        // A new dialog and image are made on each accepted press; the shared dismiss listener
        // tells this dialog apart from the failure dialog by identity.
        recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), view, res[0]);
        recordIndicator.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        recordIndicator.setOnDismissListener(onDismiss);
        recordIndicator.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//dialog显示在顶部
        recordIndicator.show();
    }

    private void finishRecord() {
        if (recordIndicator != null) {
            recordIndicator.dismiss();
        }

        stopRecording();

        // Measured from startTime, not from when the recorder actually stops: a release 1500 ms
        // after the press gives 1500, under the 2000 ms minimum, so the file is deleted and the
        // listener is skipped; a release at 2500 ms stores 2500 in recordTime.
        long intervalTime = System.currentTimeMillis() - startTime;// 计算 录音时长
        if (intervalTime < MIN_INTERVAL_TIME) {
            showFailureDialog();
            File file = new File(mFileName);
            file.delete();
            return;
        } else {
            recordTime = intervalTime;
        }

        if (finishedListener != null) {
            finishedListener.onFinishedRecord(mFileName);
        }
    }

    private void showFailureDialog() {//录音时长小于2s显示的界面
        failureDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        ImageView view = new ImageView(getContext());
        ThemeUtil.setImageResource(getContext(), view, R.drawable.micro_failure_2x);
        failureDialog.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        failureDialog.setOnDismissListener(onDismiss);
        failureDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//dialog显示在顶部
        failureDialog.show();
        // Removes the failure image after one second; this Handler binds to the calling thread's
        // looper, which for touch events is the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                failureDialog.dismiss();
            }
        }, 1000);
    }

    private void cancelRecord() {
        stopRecording();
        if (recordIndicator != null) {
            recordIndicator.dismiss();
        }
        // Cancel always deletes the file, whatever the length of the recording.
        CustomToast.showToast(getContext(), "取消录音！", 0, CustomToast.DEFAULT);
        File file = new File(mFileName);
        file.delete();
    }

    @SuppressLint("InlinedApi")
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The output container is left to the platform default; only the encoder depends on
        // recordType.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (recordType == AAC) {//若为aac格式
            recorder.setAudioEncoder(AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);
        // If prepare fails the exception is printed and the recorder is released without starting.
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        // The sampling thread starts only after start succeeds, so it never polls a recorder that
        // was not started.
        recorder.start();

        thread = new ObtainDecibelThread();
        thread.start();
    }

    /**
     * Shared by both dialogs; only dismissing the recording dialog stops the recorder, so the
     * failure dialog's auto-dismiss does not stop a new recording.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
            if (dialog == recordIndicator) {
                stopRecording();
            }
        }
    };

    /**
     * Can run several times for one recording (finish or cancel plus the recording dialog's
     * dismiss); the null checks inside make the later runs do nothing.
     */
    private void stopRecording() {

        // 录音不足 1秒时延迟到满 1秒再停止
        long intervalTime = System.currentTimeMillis() - startTime;
        // Example: a release 300 ms after the press gives a delay of 700 ms, so the stop is posted
        // and runs once one second has passed; a release at 1200 ms gives 0 and the stop runs at
        // once on this thread.
        long delayTime = 0l;
        if (intervalTime < 1000) {
            delayTime = 1000 - intervalTime;
        } else {
            delayTime = 0;
        }
        Runnable stop = new Runnable() {
            public void run() {
                try {
                    if (thread != null) {
                        thread.exit();
                        thread = null;
                    }
                    // Holding the view's lock keeps this block and the sampling thread's block
                    // apart, so the recorder cannot be stopped and nulled while getMaxAmplitude is
                    // being called on it.
                    synchronized (HotLineVoiceImageView.this) {
                    if (recorder != null) {
                        // Exceptions from stop or release are caught and ignored below, which
                        // leaves recorder as it was at the moment of the throw.
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                    }
                } catch (Exception e) {
                }
            }
        };
        if (delayTime > 0) {
            new Handler().postDelayed(stop, delayTime);
        } else {
            stop.run();
        }

    }

    private class ObtainDecibelThread extends Thread {

        /**
         * Volatile, so an exit call from another thread is seen by this loop without taking the
         * lock.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                synchronized (HotLineVoiceImageView.this) {
                // Checked again under the lock after the sleep, because the recorder may have been
                // released, or exit called, during the 200 ms wait.
                if (recorder == null || !running) {
                    break;
                }

                if (showDialog) {// 当显示录音界面的时候
                    // getMaxAmplitude gives the peak since its previous call, so each reading
                    // covers about the last 200 ms; a reading of 0 sends nothing and the image
                    // stays as it is.
                    int x = recorder.getMaxAmplitude();
                    if (x != 0) {
                        // Ten times the base-10 log, truncated: 300 gives 24 (level 0), 1000 gives
                        // about 30 (level 1), 5000 gives 36 (level 2), 10000 gives about 40 (level
                        // 3).
                        int f = (int) (10 * Math.log(x) / Math.log(10));
                        if (f < 26) {
                            volumeHandler.sendEmptyMessage(0);
                        } else if (f < 32) {
                            volumeHandler.sendEmptyMessage(1);
                        } else if (f < 38) {
                            volumeHandler.sendEmptyMessage(2);
                        } else {
                            volumeHandler.sendEmptyMessage(3);
                        }
                    }
                }
                }

            }

        }
    }

    /**
     * Called on every press before the one-second check, so it also runs when no recording starts.
     */
    public interface OnStartListener {
        void onStartRecord();
    }

    public interface OnTouchUpListener {
        void onTouchUp();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Receives the save path, and only after a recording of at least two seconds.
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);
    }
}
