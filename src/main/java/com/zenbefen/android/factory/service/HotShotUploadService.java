/*
 * Uploads a post (an id, an optional video with a cover image, and a list of photos) to a URL
 * taken from the start intent, and reports the outcome through a notification, toasts and
 * broadcasts. onStartCommand copies the intent extras into fields, and sendData turns them into a
 * map of form values and File objects for DataRequestUtil.postWithProgress. The request callbacks
 * only post Messages to the handler, and the handler does all user-facing work: it shows the
 * progress bar, shows toasts, sends broadcasts and stops the service. Broadcasts carry action
 * BRACTION with "upload_state" set to "start", "update", "success" or "fail".
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modhotshotbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotShotUploadService extends Service {

    /**
     * Local file paths of the photos; each non-empty entry is sent as photos[index].
     */
    private List<String> picUrlList = new ArrayList<>();
    private String id_2;
    private String videoUrl;
    private String uploadUrl;
    private String video_file;
    /**
     * Receivers filter on this action and read "upload_state", plus "progress" when the state is
     * "update".
     */
    public static final String BRACTION = "hotshot_update";
    private RemoteViews view = null;
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;
    /**
     * Last progress percent shown. Starting at 0 means the first progress value accepted is 5.
     */
    private int currentCount = 0;

    /**
     * Builds the notification once with the custom progress layout. "start" is broadcast here,
     * before any start intent has delivered upload data.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        view = new RemoteViews(getPackageName(), R.layout.hotshot_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        intent = new Intent(this, Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        notification.contentView = view;
        sendBroad("start");
        uploadInfo();
    }

    private void sendBroad(String temp) {
        Intent sendBr = new Intent();
        sendBr.setAction(BRACTION);
        sendBr.putExtra("upload_state", temp);
        sendBroadcast(sendBr);
    }

    /**
     * Used only for "update" broadcasts, so that receivers get the percent alongside the state.
     */
    private void sendBroad(String temp, int progress) {
        Intent sendBr = new Intent();
        sendBr.setAction(BRACTION);
        sendBr.putExtra("upload_state", temp);
        sendBr.putExtra("progress", progress);
        sendBroadcast(sendBr);
    }

    private void uploadInfo() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no upload data, so this start is stopped, and START_NOT_STICKY
        // keeps the system from restarting the service without one.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Every start overwrites all five fields. A missing extra becomes null, which sendData
        // treats as absent.
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        id_2 = intent.getStringExtra("id");
        videoUrl = intent.getStringExtra("videoUrl");
        uploadUrl = intent.getStringExtra("uploadUrl");
        video_file = intent.getStringExtra("video_file");
        // The request is built from the fields at once, before a second start can overwrite them;
        // DataRequestUtil sends it on its own thread.
        sendData();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Message codes are 0 for success with the text in obj, 1 for a generic failure, 2 for
     * progress with the percent in arg1, and 3 for failure with the text in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://成功
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, CustomToast.SUCCESSS);
                    if (manager != null) {
                        // Id 0 is the same id that the progress update passes to notify, so this
                        // removes the progress notification.
                        manager.cancel(0);
                    }
                    sendBroad("success");
                    stopSelf();
                    break;
                case 1://失败
                    CustomToast.showToast(getApplicationContext(), "提交失败", CustomToast.FAILURE);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail");
                    stopSelf();
                    break;
                case 2://更新进度
                    // Only the exact next step of 5 is shown. With currentCount at 10, an arg1 of
                    // 15 updates the bar and becomes the new count, while 12 or 20 is ignored.
                    if (msg.arg1 == (currentCount + 5)) {
                        currentCount = msg.arg1;
                        notification.contentView.setProgressBar(R.id.pb, 100, (msg.arg1), false);
                        notification.contentView.setTextViewText(R.id.tv, "上传" + (msg.arg1) + "%");
                        manager.notify(0, notification);
                        sendBroad("update", msg.arg1);
                    }
                    break;
                case 3:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, CustomToast.DEFAULT);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail");
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Builds the request map from the fields and then either fails at once or starts the upload.
     */
    private void sendData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(id_2)) {
            hashMap.put("post_id", id_2);
        }
        // The video goes under "videofiles[]". Its cover under "videoimages[]" is video_file when
        // given and otherwise the video file itself.
        if (!TextUtils.isEmpty(videoUrl)) {
            hashMap.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(video_file)) {
                hashMap.put("videoimages[]", new File(video_file));
            } else {
                hashMap.put("videoimages[]", new File(videoUrl));
            }
        }
        if (picUrlList != null && picUrlList.size() > 0) {
            String temp;
            for (int i = 0; i < picUrlList.size(); i++) {
                temp = picUrlList.get(i);
                if (!TextUtils.isEmpty(temp)) {
                    // The key uses the list index, so skipped empty entries leave gaps: ["a", "",
                    // "c"] gives photos[0] and photos[2].
                    hashMap.put("photos[" + i + "]", new File(temp));
                }
            }
        }
        // Without an upload URL no request is made, and the handler shows the error text and stops
        // the service.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "无效地址";
            handler.sendMessage(msg);
        } else {
            DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // The "ErrorText" substring is checked first, so a response holding both it
                    // and "status" counts as a failure.
                    if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            String errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                            Message msg = new Message();
                            msg.obj = errorText;
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            // A body that mentions ErrorText but is not valid JSON falls back to
                            // the generic failure message.
                            handler.sendEmptyMessage(1);
                        }
                    } else if (!TextUtils.isEmpty(response) && response.contains("status")) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            String status = JsonUtil.parseJsonBykey(object, "status");
                            String temp;
                            // Status "0" gives the submitted-and-awaiting-review text; any other
                            // value gives the plain success text.
                            if (TextUtils.equals("0", status)) {
                                temp = "提交成功，请等待审核";
                            } else {
                                temp = "提交成功";
                            }
                            Message msg = new Message();
                            msg.obj = temp;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // Any other response, including an empty one, counts as success.
                        Message msg = new Message();
                        msg.obj = "提交成功";
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    handler.sendEmptyMessage(1);
                }
            }, new DataRequestUtil.ProgressResponseListener() {
                @Override
                public void progressResponse(int progress) {
                    // Progress is passed on as a Message, so that the notification and the
                    // broadcast are handled by the handler.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            }, hashMap);
        }
    }
}
