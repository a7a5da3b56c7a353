/*
 * Records microphone audio on its own thread into a shared in-memory buffer. On a timed handler it
 * then repeatedly writes that buffer to a cache file and posts it to a recognition endpoint, until
 * an answer carries a stream_code or the allowed tries run out. The caller must call init before
 * startBackgroundRecording, then run to begin the tries. stop ends recording and drops pending
 * tries, and uninit releases the recorder. The buffer is written by the recording thread and read
 * on the handler's thread, so both lock on it.
 */
package com.zenbefen.android.factory.manage;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Recognises the TV programme that the phone hears: records from the microphone in the
 * background, sends the recording to the recogniser and hands its answer (stream_code,
 * stream_name) to the success handler, or tells the failure handler after the tries allowed.
 */
public class VoiceRecognitionManager {

    /**
     * Samples per second; at 16-bit mono this is 16000 bytes of audio per second.
     */
    private static final int RATE = 8000;
    /** Each try sends what was recorded so far, after this much more listening. */
    private static final int TRY_INTERVAL_MS = 1000;

    private Context context;
    private AudioRecord recorder;
    private Thread recording;
    /**
     * Everything recorded since the last startBackgroundRecording; it is not cleared between
     * tries, so each try sends a longer clip than the one before.
     */
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    /**
     * Bound to the constructing thread's Looper, so this object must be built on a thread that has
     * one; the tries and the file writes run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Volatile because the caller, the recording thread and the handler's thread all read it.
     */
    private volatile boolean running;

    public boolean init(Context context) {
        this.context = context;
        // The buffer is at least RATE bytes, which is half a second of 16-bit mono audio.
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), RATE);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            return false;
        }
        // A recorder that was built but did not initialise stays in the field while false is
        // returned.
        return recorder.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public void startBackgroundRecording() {
        synchronized (audio) {
            audio.reset();
        }
        running = true;
        recorder.startRecording();
        recording = new Thread(new Runnable() {
            @Override
            public void run() {
                // 1600 bytes, which is 800 samples or a tenth of a second per read.
                byte[] buf = new byte[RATE / 5];
                while (running) {
                    int n = recorder.read(buf, 0, buf.length);
                    // A zero or negative count (an error code) ends the loop even while running is
                    // still true.
                    if (n <= 0) {
                        break;
                    }
                    synchronized (audio) {
                        audio.write(buf, 0, n);
                    }
                }
            }
        }, "VoiceRecording");
        recording.start();
    }

    /** Sends the recording to the recogniser at url (relative to the API host unless absolute). */
    public void run(String url, final Handler success, final Handler fail, final int maxRequestCount) {
        if (TextUtils.isEmpty(url)) {
            fail.sendEmptyMessage(0);
            return;
        }
        // A relative url is prefixed with the api_host configuration value, which defaults to
        // empty.
        final String address = url.startsWith("http://") || url.startsWith("https://") ? url
                : ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "api_host", "") + url;
        send(address, success, fail, maxRequestCount);
    }

    private void send(final String url, final Handler success, final Handler fail, final int triesLeft) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A try that comes due while recording is not running is dropped without telling
                // either handler.
                if (!running) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("sample_rate", RATE);
                params.put("audio", saveRecording());
                DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        String code = "", name = "";
                        try {
                            JSONObject obj = new JSONObject(response);
                            code = JsonUtil.parseJsonBykey(obj, "stream_code");
                            name = JsonUtil.parseJsonBykey(obj, "stream_name");
                        } catch (Exception e) {
                            // not an answer: try again below
                        }
                        // A reply that fails to parse or lacks stream_code counts as a miss;
                        // stream_name may still be empty on success.
                        if (!TextUtils.isEmpty(code)) {
                            Message msg = success.obtainMessage();
                            Bundle data = new Bundle();
                            data.putString("stream_code", code);
                            data.putString("stream_name", name);
                            msg.setData(data);
                            success.sendMessage(msg);
                        } else {
                            retry(url, success, fail, triesLeft);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        retry(url, success, fail, triesLeft);
                    }
                }, params);
            }
        }, TRY_INTERVAL_MS);
    }

    private void retry(String url, Handler success, Handler fail, int triesLeft) {
        // With maxRequestCount 3 the tries go 3, 2, 1, so at most three posts are made before fail
        // is told, and a count of 1 or less still gets one post. After stop, a reply still in
        // flight lands here and reports failure.
        if (triesLeft > 1 && running) {
            send(url, success, fail, triesLeft - 1);
        } else {
            fail.sendEmptyMessage(0);
        }
    }

    /** The recording so far as a 16-bit mono PCM file. */
    private File saveRecording() {
        // One fixed file name, so each try overwrites the previous clip.
        File file = new File(context.getCacheDir(), "recognition.pcm");
        try {
            FileOutputStream out = new FileOutputStream(file);
            synchronized (audio) {
                audio.writeTo(out);
            }
            out.close();
        } catch (Exception e) {
            // an empty recording is sent as it is
        }
        return file;
    }

    public void stop() {
        running = false;
        // This removes only tries still waiting on their delay; a post already sent still calls
        // back.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            recorder.stop();
        }
    }

    public void uninit() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
