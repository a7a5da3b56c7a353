/*
 * Drives the shake-to-identify-TV-program screen. Once the user is logged in, a shake switches the
 * views to a recording state with an animated waveform, and one second later starts a
 * VoiceRecognitionManager that records in the background and reports back through two Handlers. A
 * found stream code is looked up on the server through the "activity_live" endpoint, and a
 * response carrying "sort_detail" opens ShakeRadiovisorInteractionActivity. Any other outcome
 * shows a toast and returns to the idle views through shakePrepare. The running flag means "idle
 * and ready for a shake", isActive tracks whether the activity is between start and stop, and
 * alreadyIdentified keeps one recognition from opening the next screen twice.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.manage.VoiceRecognitionManager;
import com.zenbefen.android.factory.shakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WaveformView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorVPRActivity extends BaseSimpleActivity {

    private ShakeListener mShakeListener = null;

    private ImageView vr_shake_icon_phone;
    private WaveformView vr_state_waveformView;
    private ScrollView vr_main_sv;
    private RelativeLayout vr_state_rl;
    private LinearLayout vr_result_ll;
    private TextView vr_brief, vr_tip;

    /**
     * True while the screen is idle and a shake may start recognition. shaking sets it false and
     * shakePrepare sets it back, so the delayed start in onShake can tell whether the attempt was
     * cancelled in between.
     */
    private boolean running = true;
    /**
     * False after onStop or onDestroy. It is checked before starting recording and before handling
     * a result, so neither happens while the activity is stopped.
     */
    private boolean isActive = true;

    /**
     * Set once a server response has been parsed into an activity. It blocks a second showResult
     * and suppresses the failure toast in streamFoundFail; shakePrepare and onRestart clear it.
     */
    private boolean alreadyIdentified = false;

    private String streamInfo;

    private final static String TAG = "Recognition";

    /**
     * Passed through to VoiceRecognitionManager.run together with the two result Handlers.
     */
    private int maxRequestCount = 9;

    /**
     * At most one manager exists at a time, because stopVoiceRecognitionManager stops, uninits and
     * nulls it before any new one is created.
     */
    private VoiceRecognitionManager voiceRecognitionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shake_vr);

        LoginUtil.getInstance(mContext).register(this);
        actionBar.setTitle("摇电视");

        mShakeListener = new ShakeListener(this);

        initViews();

        shakePrepare();

        setListener();

        // Without a token the screen still loads, but the login screen is opened 1.5 seconds
        // later, after the toast has appeared.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", CustomToast.DEFAULT);

            new Handler() {
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }

                ;
            }.sendEmptyMessageDelayed(0, 1500);
        }
    }


    /**
     * Returns every view and flag to the idle state. If a recording animation is running, it
     * cancels the per-second time_runnable and drops its Handler, then calls update(0) so the
     * waveform ends flat instead of keeping the last amplitude.
     */
    private void shakePrepare() {
        running = true;
        alreadyIdentified = false;
        if (recordingHandler != null) {
            recordingHandler.removeCallbacks(time_runnable);
            recordingHandler = null;
            update(0);
        }
        vr_brief.setText("在看电视时，摇动手机将为您自动识别听到的节目。");
        vr_main_sv.setBackgroundColor(Color.WHITE);
        vr_state_rl.setBackgroundResource(R.drawable.shakeradiovisor_vr_bg_nor);

        Util.setVisibility(vr_shake_icon_phone, View.VISIBLE);
        Util.setVisibility(vr_state_waveformView, View.GONE);
        Util.setVisibility(vr_result_ll, View.GONE);
    }

    /**
     * Enters the recording state. running=false blocks further shakes, and a new Handler runs
     * time_runnable after 100 ms and then every second to keep the waveform moving.
     */
    private void shaking() {
        running = false;
        recordingHandler = new Handler();
        recordingHandler.postDelayed(time_runnable, 100);
        vr_brief.setText("正在识别听到的节目...");
        vr_main_sv.setBackgroundColor(0xffeeeeee);
        vr_state_rl.setBackgroundResource(R.drawable.shakeradiovisor_vr_bg_shaking);

        Util.setVisibility(vr_shake_icon_phone, View.GONE);
        Util.setVisibility(vr_state_waveformView, View.VISIBLE);
        Util.setVisibility(vr_result_ll, View.GONE);
    }

    private void setListener() {
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShakeOver() {

            }

            // A shake while logged out only shows the prompt and schedules the login screen;
            // recognition never starts.
            public void onShake() {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    showToast("请登录后再进行摇一摇操作", CustomToast.DEFAULT);

                    new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }

                        ;
                    }.sendEmptyMessageDelayed(0, 1500);
                    return;
                }

                // Only one recognition runs at a time: running stays false from shaking until
                // shakePrepare, so shakes in between are ignored.
                if (running && isActive) {
                    mShakeListener.stop();
                    mShakeListener.start();

                    shaking();
                    // Recording starts one second after the shake. The check inside skips the
                    // start if the activity was stopped during that second (isActive false) or the
                    // screen was already reset to idle (running true).
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActive && !running) {
                                startProcessingAudio();
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    private void startProcessingAudio() {
        startRecognition();
    }

    private void stopAllActivity() {
        shakePrepare();
    }

    // 控制音量变化的实时更新
    private void update(final float volume) {
        // Posting to the waveform view applies the amplitude on the UI thread. The amplitude is
        // volume scaled by 0.1/40, so update(300) from time_runnable gives 0.75 and update(0)
        // gives 0.
        vr_state_waveformView.post(new Runnable() {
            @Override
            public void run() {
                vr_state_waveformView.updateAmplitude(0.1f * volume / 40.0f);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here also ends any recording in progress and returns the views to the idle
        // state. onRestart sets running back to true.
        stopAllActivity();
        // stopAllActivity sets running back to true, so running is forced false after it. Together
        // with isActive false, this blocks shakes and the delayed recording start until onRestart.
        isActive = false;
        running = false;
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        stopVoiceRecognitionManager();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isActive = true;
        running = true;
        // Clearing alreadyIdentified lets a new shake lead to a new result after the user comes
        // back to this screen.
        alreadyIdentified = false;
        mShakeListener.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Pairs with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * 电台识别结果
     */
    protected void showResult(String streamCode, String program_name) {
        // Only a response containing "sort_detail" counts as a found activity. If the text is not
        // valid JSON, or sort_detail is not a JSON object, JSONException leaves alreadyIdentified
        // false and the call ends in streamFoundFail.
        if (isActive && !alreadyIdentified) {

            String id = "", co_request_probality = "", title = "", co_attend_password = "";
            ArrayList<String> unaward_feedbacks = new ArrayList<String>();

            if (streamCode.contains("sort_detail")) {
                try {
                    JSONObject jsonObj = new JSONObject(streamCode);
                    if (jsonObj != null) {
                        id = JsonUtil.parseJsonBykey(jsonObj, "id");
                        co_request_probality = JsonUtil.parseJsonBykey(jsonObj, "co_request_probality");
                        title = JsonUtil.parseJsonBykey(jsonObj, "title");

                        co_attend_password = JsonUtil.parseJsonBykey(jsonObj.getJSONObject("sort_detail"), "co_attend_password");

                        if (jsonObj.has("unaward_feedback")) {
                            unaward_feedbacks = ShakeRadiovisorJsonUtil.analyzeJsonToArray(jsonObj);
                        }
                        alreadyIdentified = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    alreadyIdentified = false;
                }
            } else {
                alreadyIdentified = false;
                // In the error branch ErrorText wins over ErrorCode, and a value that is empty or
                // the literal text "null" is skipped. For example, ErrorText "null" and ErrorCode
                // "500" give error "500", shown after the program name. If the response is not
                // valid JSON, the catch falls through to streamFoundFail below.
                if (streamCode.contains("ErrorText") || streamCode.contains("ErrorCode")) {
                    String error = "";
                    try {
                        JSONObject jsonObj = new JSONObject(streamCode);
                        if (jsonObj != null) {
                            String eText = JsonUtil.parseJsonBykey(jsonObj, "ErrorText");
                            String eCode = JsonUtil.parseJsonBykey(jsonObj, "ErrorCode");

                            if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                                error = eText;
                            } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                                error = eCode;
                            }
                        }
                        CustomToast.showToast(mContext, (TextUtils.isEmpty(program_name) ? "" : program_name) + error, CustomToast.WARM);
                        stopAllActivity();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // The values travel in one Bundle stored under the intent extra "extra"; the optional
            // keys are added only when they have content. stopAllActivity then resets this screen
            // for the next shake.
            if (alreadyIdentified) {
                Bundle bundle = new Bundle();
                bundle.putString("activity_id", id);
                if (!TextUtils.isEmpty(co_attend_password)) {
                    bundle.putString("co_attend_password", co_attend_password);
                }
                bundle.putString("title", title);
                if (!TextUtils.isEmpty(co_request_probality)) {
                    bundle.putString("co_request_probality", co_request_probality);
                }
                if (unaward_feedbacks != null && unaward_feedbacks.size() > 0) {
                    bundle.putStringArrayList("unaward_feedback", unaward_feedbacks);
                }
                Intent intent = new Intent(mContext, ShakeRadiovisorInteractionActivity.class);
                bundle.putString("sign", sign);
                intent.putExtra("extra", bundle);
                startActivity(intent);
                stopAllActivity();
            } else {
                streamFoundFail();
            }
        }
    }

    private void initViews() {
        vr_main_sv = (ScrollView) findViewById(R.id.vr_main_sv);
        vr_state_rl = (RelativeLayout) findViewById(R.id.vr_state_rl);
        vr_shake_icon_phone = (ImageView) findViewById(R.id.vr_shake_icon_phone);
        vr_state_waveformView = (WaveformView) findViewById(R.id.vr_state_waveformView);

        vr_result_ll = (LinearLayout) findViewById(R.id.vr_result_ll);

        vr_brief = (TextView) findViewById(R.id.vr_brief);
        vr_tip = (TextView) findViewById(R.id.vr_tip);
    }

    /**
     * Reschedules itself on recordingHandler every second until shakePrepare removes it.
     * update(300) sets a fixed amplitude of 0.75 rather than a measured volume.
     */
    Runnable time_runnable = new Runnable() {        //每秒将音量更新至波形图
        @Override
        public void run() {

            update(300);
            recordingHandler.postDelayed(time_runnable, 1000);
        }
    };
    private Handler recordingHandler = null;

    /**
     * 初始化录音机,电台识别
     */

    public void startRecognition() {

        // Prevent screen from sleeping while recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The keep-screen-on flag set here is cleared again on success, on failure, or when init
        // fails.
        startVoiceRecognitionManager();

    }

    /**
     * Any previous manager is released first, so at most one recorder is active. If init fails,
     * nothing is recorded and the screen returns to the idle state.
     */
    private void startVoiceRecognitionManager() {
        // First stop the last one if exists
        stopVoiceRecognitionManager();

        voiceRecognitionManager = new VoiceRecognitionManager();
        if (!voiceRecognitionManager.init(getApplicationContext())) {
            Log.e(TAG, "Failed to init voice recognition service.");
            showToast("初始化失败");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopAllActivity();
            return;
        }

        voiceRecognitionManager.startBackgroundRecording();

        // The recognition value is read from api_data under "recognition" and is empty when unset.
        // Results arrive through onStreamFoundSuccess or onStreamFoundFail.
        String recognition = ConfigureUtils.getMultiValue(api_data, "recognition", "");

        voiceRecognitionManager.run(recognition, onStreamFoundSuccess, onStreamFoundFail, maxRequestCount);
    }

    private void stopVoiceRecognitionManager() {
        if (voiceRecognitionManager != null) {
            voiceRecognitionManager.stop();
            voiceRecognitionManager.uninit();
            voiceRecognitionManager = null;
        }
    }

    /**
     * Built with the no-argument constructor, so this Handler is bound to the Looper of the thread
     * that constructs the activity, and its messages run there. The manager is released before the
     * server lookup, so recording stops while the request is in flight.
     */
    private Handler onStreamFoundSuccess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "OnStreamFoundSuccess, stop & uninit");
            stopVoiceRecognitionManager();
            // The message data must carry "stream_code" and "stream_name". The code becomes
            // live_id in the lookup URL, and the name prefixes any error toast in showResult.
            Bundle data = msg.getData();
            String stream_code = data.getString("stream_code");
            String stream_name = data.getString("stream_name");
            Log.d(TAG, "Stream " + stream_name + " found");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Clear keep light on when success
            getProgramDetails(stream_code, stream_name);
        }
    };

    private Handler onStreamFoundFail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "OnStreamFoundFail, stop & uninit");
            stopVoiceRecognitionManager();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            streamFoundFail();
        }
    };

    /**
     * 通过流媒体code, 获取当前流媒体是否有活动
     */
    private void getProgramDetails(String program_code, final String stream_name) {
        // For example, stream code "abc" gives the configured "activity_live" URL followed by
        // "&live_id=abc".
        String url = ConfigureUtils.getUrl(api_data, "activity_live") + "&live_id=" + program_code;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body, "[]", a quoted empty string or "null" in any letter case means
                // the stream has no activity. That case gets its own toast and a reset, not the
                // recognition-failure toast.
                if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                    showToast("当前没有活动", CustomToast.DEFAULT);
                    stopAllActivity();
                } else {
                    showResult(response, stream_name);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error takes the same path as a failed recognition.
                streamFoundFail();
            }
        });
    }

    /**
     * 未识别到媒体回调接口
     */
    private void streamFoundFail() {
        // The failure toast is skipped once a result has been identified, but the views are reset
        // either way.
        if (!alreadyIdentified) {
            showToast("没有识别到节目，调大电视音量试试", CustomToast.FAILURE);
        }
        stopAllActivity();
    }
}
