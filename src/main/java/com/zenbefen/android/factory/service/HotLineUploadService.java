/*
 * onStartCommand gathers the intent's paths into a map of multipart part names to Files, plus a
 * plain-string duration, and hands it to send. send posts through
 * DataRequestUtil.postWithProgress. Progress callbacks are moved onto the main handler and thinned
 * out there before broadcasting. finish broadcasts the result and stops the service for that start
 * id. Each start runs its own request, but all of them share lastProgress, which send resets to 0.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends an appeal's (or a follow-up post's) attachments after the post itself was created: the
 * photos, and one video (with its cover) or one recording, as one multipart POST to "uploadUrl".
 * It reports to the screens through "HotLineNote_Updata" broadcasts whose "upload_state" is
 * update (with "progress"), success or fail (with "upload_show_text").
 */
public class HotLineUploadService extends Service {

    /**
     * Screens register a receiver for this action to follow an upload.
     */
    public static final String BRACTION = "HotLineNote_Updata";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only in runnables on the main handler.
     */
    private int lastProgress;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // stopSelf(startId) stops the service only if no later start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String uploadUrl = intent.getStringExtra("uploadUrl");
        HashMap<String, Object> files = new HashMap<>();
        String videoUrl = intent.getStringExtra("videoUrl");
        if (!TextUtils.isEmpty(videoUrl)) {
            files.put("videofiles[]", new File(videoUrl));
            String cover = intent.getStringExtra("videoFile");
            // With no cover path, the video file itself is sent as its image part.
            files.put("videoimages[]", new File(TextUtils.isEmpty(cover) ? videoUrl : cover));
        }
        String audioUrl = intent.getStringExtra("audioUrl");
        if (!TextUtils.isEmpty(audioUrl)) {
            files.put("audiofiles[]", new File(audioUrl));
            String duration = intent.getStringExtra("duration");
            if (!TextUtils.isEmpty(duration)) {
                // duration is sent as a string part, and only together with a recording.
                files.put("duration", duration);
            }
        }
        List<String> pics = intent.getStringArrayListExtra("picUrlList");
        if (pics != null) {
            // The list index names the part, so empty entries leave gaps: ["a", "", "c"] gives
            // photos[0] and photos[2].
            for (int i = 0; i < pics.size(); i++) {
                if (!TextUtils.isEmpty(pics.get(i))) {
                    files.put("photos[" + i + "]", new File(pics.get(i)));
                }
            }
        }
        send(uploadUrl, files, startId);
        return START_NOT_STICKY;
    }

    private void send(String url, HashMap<String, Object> files, final int startId) {
        if (TextUtils.isEmpty(url)) {
            // With no address, the upload fails at once and no request is made.
            finish("fail", "无效地址", startId);
            return;
        }
        lastProgress = 0;
        DataRequestUtil.getInstance(this).postWithProgress(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String error = null;
                try {
                    // A response without "ErrorText" counts as success; if it has one, that value
                    // becomes the failure text, and a parse failure gives the generic text.
                    if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                        error = JsonUtil.parseJsonBykey(new JSONObject(response), "ErrorText");
                    }
                } catch (Exception e) {
                    error = "提交失败";
                }
                if (error != null) {
                    finish("fail", error, startId);
                } else {
                    finish("success", "上传成功", startId);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                finish("fail", "提交失败", startId);
            }
        }, new DataRequestUtil.ProgressResponseListener() {
            @Override
            public void progressResponse(final int progress) {
                // Posted to the main looper so that lastProgress is touched on one thread only.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // one broadcast per 5% step
                        if (progress >= lastProgress + 5 || progress == 100) {
                            lastProgress = progress;
                            Intent update = new Intent(BRACTION);
                            update.putExtra("upload_state", "update");
                            update.putExtra("progress", progress);
                            sendBroadcast(update);
                        }
                    }
                });
            }
        }, files);
    }

    private void finish(final String state, final String text, final int startId) {
        // Posted too, so the result follows any progress broadcasts already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent done = new Intent(BRACTION);
                done.putExtra("upload_state", state);
                done.putExtra("upload_show_text", text);
                sendBroadcast(done);
                // Stops the service only if this was its latest start.
                stopSelf(startId);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
