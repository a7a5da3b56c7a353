/*
 * Shows a draggable floating window with the current audio item's cover, title and play, next and
 * stop buttons. It drives a separate AudioService by sending start intents with a "state" extra.
 * It also listens for broadcasts from that service, which report completion, progress, media state
 * and telephone events. The playlist, the current item and the play state come from shared
 * preferences when the view is built. Touches move the window and snap it to a screen edge on
 * release. A tap toggles between a small round marker and the full panel, using the shared
 * Variable.IS_SHOW_FLOATWINDOWS_EYES flag.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FloatView2 extends LinearLayout {
    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * 悬浮窗View的高度
     */
    public static int viewHeight;

    /**
     * 悬浮窗View的宽度
     */
    public static int viewWidth;

    /**
     * Context used for services, receivers, preferences and image loading; the same context must
     * later unregister the receivers in onDestroy.
     */
    private Context mContext;
    /**
     * Drag distance from press to release on each axis, recomputed on every ACTION_UP to tell a
     * tap from a drag.
     */
    private float clickx;
    private float clicky;

    /**
     * True when the window is docked on the left edge; it is set by keepSide and derived from
     * mParams.x == 20 in setParams.
     */
    private boolean isleft;
    private LinearLayout float_window_vod;
    private ImageView float_image;
    private TextView float_title;
    private int bgColor;
    private Animation right_animation_out;
    private Animation left_animation_in;
    private ImageView float_window_vod_playing;
    private ImageView float_window_vod_stop;
    /**
     * Last known player state string ("play", "playing", "pause" or whatever the state broadcast
     * sends); the play button reads it to decide between pause and resume.
     */
    private String play;
    private String sign;
    private SharedPreferences mAudioSharedPreferenceService;
    private SharedPreferenceService mSharedPreferenceService;
    private MyProgressBroadCastReceiver progressreceiver;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private ImageView float_window_vod_next;
    private VodBean vod_bean;
    /**
     * Playlist parsed from the ";"-separated "vod_content" preference; it stays empty for live
     * audio.
     */
    private ArrayList<VodBean> iteList = new ArrayList<VodBean>();
    /**
     * Index of vod_bean in iteList, or -1 when it is not found; at -1 the next button computes
     * nowPosition + 1 = 0 and starts at the first item.
     */
    private int nowPosition = -1;
    private int screenWidth;
    private int screenHeight;
    private boolean isLiveAudio = false;
    /**
     * Percent of the current item reached, written by the progress receiver and reset to 0 when
     * skipping to the next item.
     */
    private int progress = 0;
    private Animation right_to_left_animation;
    String indexPic;

    /**
     * Message codes for handler; each one sends one intent to AudioService and updates the play
     * field and the cover rotation.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;
    /**
     * Runs on the thread that built the view, so the service calls and the icon changes happen
     * there even when a message is posted from elsewhere.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Records which item is playing before the service is asked to start it; this
                    // needs a non-null vod_bean, which playAudio guarantees before posting this
                    // message.
                    mSharedPreferenceService.put("vod_play_id", vod_bean.getId());
                    AudioService.MODE = "vod";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // msg.obj holds the URL posted by loadVideoHandler; concatenating with ""
                    // turns it into a String extra.
                    intent.putExtra("url", msg.obj + "");
                    intent.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                    play = "play";
                    setAnimation(true);
                    break;
                case STATE_PLAYING:
                    Intent i = new Intent(mContext, AudioService.class);
                    i.putExtra("state", "playing");
                    i.putExtra("outLink", AudioService.outLink);
                    mContext.startService(i);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                    play = "playing";
                    setAnimation(true);
                    break;
                case STATE_PAUSE:
                    Intent it = new Intent(mContext, AudioService.class);
                    it.putExtra("state", "pause");
                    it.putExtra("outLink", AudioService.outLink);
                    mContext.startService(it);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                    play = "pause";
                    setAnimation(false);
                    break;
                case STATE_STOP:
                    Intent intent4 = new Intent(mContext, AudioService.class);
                    // Stop is sent to the service as a pause flagged with isClose "1"; unlike
                    // STATE_PAUSE it leaves the button icon unchanged.
                    intent4.putExtra("state", "pause");
                    intent4.putExtra("isClose", "1");
                    intent4.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent4);
                    play = "pause";
                    setAnimation(false);
                    break;

            }
            super.handleMessage(msg);
        }
    };
    private TelephoneBroadcastReceiver telReceiver;
    private Handler handler2 = new Handler();

    /**
     * 封面旋转动画
     */
    private ObjectAnimator animator = null;
    /**
     * Shared by the single cover animator so that setAnimation can freeze and resume the rotation
     * without cancelling it.
     */
    MyAnimatorUpdateListener animatorUpdateListener = new MyAnimatorUpdateListener();

    /**
     * 可暂停、继续旋转动画的更新监听器
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * isPause is the requested state; isPaused marks that the freeze has already been set up,
         * so the play time and fraction are captured only once per pause.
         */
        private boolean isPause = false;
        private boolean isPaused = false;
        private float fraction = 0;
        private long mCurrentPlayTime = 0;

        /**
         * 是否在暂停状态
         *
         * @return 是否在暂停状态
         */
        public boolean isPause() {
            return isPause;
        }


        /**
         * 暂停
         */
        public void pause() {
            isPause = true;
        }

        /**
         * 启动
         */
        public void play() {
            isPause = false;
            isPaused = false;
        }


        /**
         * 暂停时把动画固定在暂停时的进度上
         *
         * @param animation 正在更新的动画
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // To pause, the animator keeps running but its interpolator returns a fixed fraction,
            // so every frame draws the same angle.
            if (isPause) {
                if (!isPaused) {
                    //开始暂停
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    // The constant interpolator ignores input; for example a fraction of 0.25
                    // holds the cover at about 89 degrees on the -1..359 range.
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }

                // One frame later the play time is set back to the captured value, so the
                // animator's clock never moves on while paused and resuming continues from the
                // same angle.
                new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        animator.setCurrentPlayTime(mCurrentPlayTime);
                    }
                }.start();
            } else {
                // A null interpolator makes ValueAnimator fall back to linear timing, which
                // matches the LinearInterpolator set in setAnimation.
                animation.setInterpolator(null);
            }
        }
    }

    /**
     * Order matters: views must exist before setData fills them, both preference stores must be
     * set before setData reads them, and setListeners relies on the fields that setData has
     * filled.
     */
    public FloatView2(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflates the layout into this LinearLayout, so the findViewById calls in initViews
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.float_window_vod_small, this);
        bgColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#19bef0");
        initViews();
        initRegisterReceiver();
        right_animation_out = AnimationUtils.loadAnimation(mContext, R.anim.right_from_left_anim);
        left_animation_in = AnimationUtils.loadAnimation(mContext, R.anim.left_from_right_anim);
        mAudioSharedPreferenceService = mContext.getSharedPreferences("audios", Context.MODE_PRIVATE);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

        setData();

        // The screen width is read once here; keepSide uses it for every snap, so a later rotation
        // or size change is not picked up.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        setListeners();
        right_to_left_animation = AnimationUtils.loadAnimation(mContext, R.anim.right_from_left_out_anim);
    }


    private void initViews() {
        // The inner RelativeLayout's declared size is stored in the static viewWidth and
        // viewHeight, which clickFloatWindow uses to restore the expanded window.
        RelativeLayout view =  (RelativeLayout) findViewById(R.id.float_window_vod_play_ll);
        float_window_vod = (LinearLayout) findViewById(R.id.float_window_vod);
        float_image = (ImageView) findViewById(R.id.float_window_vod_indexpic);
        float_title = (TextView) findViewById(R.id.float_window_vod_title);
        float_window_vod_playing = (ImageView) findViewById(R.id.float_window_vod_playing);
        float_window_vod_next = (ImageView) findViewById(R.id.float_window_vod_next);
        float_window_vod_stop = (ImageView) findViewById(R.id.float_window_vod_stop);
        float_window_vod_play_sign_ll = (LinearLayout) findViewById(R.id.float_window_vod_play_sign_ll);

        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        creatShapePress(float_window_vod_play_sign_ll, bgColor);
    }

    private void setData() {

        // The play state is read from a different preference store than the audio data below; both
        // must be filled by whatever started playback.
        play = mSharedPreferenceService.get("audio_play_state", "");
        sign = mAudioSharedPreferenceService.getString("sign", "");
        String content = mAudioSharedPreferenceService.getString("vod_content", "");
        isLiveAudio = mAudioSharedPreferenceService.getBoolean("isLiveAudio", false);
        // vod_bean is null when the preference is empty or cannot be parsed, and each later use
        // checks for that.
        vod_bean = JsonUtil.getJsonByTypeReference(mAudioSharedPreferenceService.getString("vod_bean", ""), new TypeReference<VodBean>() {
        });

        // Live audio hides the next button and anchors play to the left of stop; on-demand audio
        // anchors play to the left of next and builds the playlist.
        if (isLiveAudio) {
            Util.setVisibility(float_window_vod_next, View.INVISIBLE);
            RelativeLayout.LayoutParams playingparam = (RelativeLayout.LayoutParams) float_window_vod_playing.getLayoutParams();
            playingparam.addRule(RelativeLayout.LEFT_OF, R.id.float_window_vod_stop);
            playingparam.rightMargin = Util.toDip(40);
        } else {
            RelativeLayout.LayoutParams playingparam = (RelativeLayout.LayoutParams) float_window_vod_playing.getLayoutParams();
            playingparam.addRule(RelativeLayout.LEFT_OF, R.id.float_window_vod_next);

            Util.setVisibility(float_window_vod_next, View.VISIBLE);
            if (!Util.isEmpty(content)) {
                // Each ";"-separated segment is parsed on its own, so a segment that fails to
                // parse can add a null entry to iteList.
                String[] con = content.split(";");
                for (String string : con) {
                    VodBean bean = JsonUtil.getJsonByTypeReference(string, new TypeReference<VodBean>() {
                    });
                    iteList.add(bean);
                }
            }
            if (iteList != null && iteList.size() > 0) {
                // The loop does not break, so if the same id appears twice nowPosition ends on the
                // last match.
                for (int i = 0; i < iteList.size(); i++) {
                    if (vod_bean != null && vod_bean.getId().equals(iteList.get(i).getId())) {
                        nowPosition = i;
                    }
                }
            }
        }

        // The panel gets a solid theme-colored background with radius 25, and its alpha is set to
        // 225 out of 255 so it is slightly see-through.
        ThemeUtil.setSolideBg(float_window_vod, bgColor, Util.toDip(25));
        float_window_vod.getBackground().setAlpha(225);

        indexPic = mAudioSharedPreferenceService.getString("vod_indexpic", "");
        // A missing or unparsable "vod_bean" preference falls back to the saved cover picture.
        if (vod_bean != null && !Util.isEmpty(vod_bean.getIndexpic())){
            ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getIndexpic(), float_image, Util.toDip(44), Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
        }else {
            ImageLoaderUtil.loadingCircleImage(mContext, indexPic, float_image, Util.toDip(44), Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
        }

        if (vod_bean != null) {
            float_title.setText(vod_bean.getTitle());
            // The icon and rotation reflect the saved state; with an empty or unknown state the
            // icon is left as the layout defines it.
            if ("play".equals(play) || "playing".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                setAnimation(true);
            } else if ("pause".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);

            }
        }

        // The shared flag decides whether a new window opens collapsed as the small round marker
        // or as the full panel.
        if (Variable.IS_SHOW_FLOATWINDOWS_EYES) {
            Util.setVisibility(float_window_vod, View.GONE);
            Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);
        } else {
            Util.setVisibility(float_window_vod, View.VISIBLE);
            Util.setVisibility(float_window_vod_play_sign_ll, View.GONE);
        }
    }

    /**
     * 设置圆形纯色背景
     *
     * @param btn             要设置背景的布局
     * @param tabDefaultColor 背景及描边颜色
     */
    public static void creatShapePress(LinearLayout btn, int tabDefaultColor) {
        // Fill and 1-pixel stroke use the same color, so the result reads as a plain colored
        // circle.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(tabDefaultColor);
        gd.setStroke(1, tabDefaultColor);
        btn.setBackgroundDrawable(gd);
    }

    /**
     * Each action is prefixed with the package name, so only broadcasts built the same way reach
     * these receivers; all four stay registered until onDestroy.
     */
    private void initRegisterReceiver() {
        IntentFilter filter = null;
        playreceiver = new PlayCompletionBroadCastReceiver();
        filter = new IntentFilter(mContext.getPackageName() + ".complete");
        mContext.registerReceiver(playreceiver, filter);

        progressreceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".progress");
        mContext.registerReceiver(progressreceiver, filter1);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(stateReceiver, filter2);
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter3 = new IntentFilter(mContext.getPackageName() + ".telephone");
        mContext.registerReceiver(telReceiver, filter3);
    }


    /**
     * 设置监听
     */
    private void setListeners() {
        // With no vod_bean the button does nothing; otherwise a playing state pauses and "pause"
        // resumes, while any other state string is ignored.
        float_window_vod_playing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vod_bean != null) {
                    if ("play".equals(play) || "playing".equals(play)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(play)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    }
                }
            }
        });

        float_window_vod_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Skipping needs at least two items; the index wraps, so from the last of 3 items
                // (index 2) the check 3 >= 3 sends playback to index 0.
                if (iteList.size() > 1) {
                    progress = 0;
                    if (nowPosition + 1 >= iteList.size()) {
                        playAudio(0);
                    } else {
                        playAudio(nowPosition + 1);
                    }
                }
            }
        });

        float_window_vod_stop.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Collapses the shared window state and stops FloatWindowService2 before pausing
                // the audio service with the close flag.
                Variable.OPENSHOWQUICKENTRY = "0";
                Variable.IS_SHOW_FLOATWINDOWS_EYES = true;
                Intent intent = new Intent(mContext, FloatWindowService2.class);
                mContext.stopService(intent);
                handler.sendEmptyMessage(STATE_STOP);
            }
        });

        float_title.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Both branches navigate only when AudioService.outLink is non-empty; live audio
                // passes just the play state, while on-demand audio passes the playlist and sign.
                if (isLiveAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("play", play);
                    if (!TextUtils.isEmpty(AudioService.outLink))
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("items", iteList);
                    // With no saved vod_bean the list opens without a current item.
                    if (vod_bean != null)
                        bundle.putString("vod_id", vod_bean.getId());
                    bundle.putString("sign", sign);
                    if (!TextUtils.isEmpty(AudioService.outLink))
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                }
            }
        });

        float_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a right-docked panel plays the slide-out animation and is hidden here; in
                // both cases the marker is shown and the window shrinks to 50 by 50.
                if (!isleft) {
                    float_window_vod.startAnimation(right_to_left_animation);
                    Util.setVisibility(float_window_vod, View.GONE);
                }
                Variable.IS_SHOW_FLOATWINDOWS_EYES = true;
                Util.setVisibility(float_window_vod_play_sign_ll, VISIBLE);
                resetWindowParam(Util.toDip(50), Util.toDip(50));


            }
        });
    }

    /**
     * Needs mParams from setParams; updateViewLayout applies the new size to the view already
     * added to the window manager.
     */
    private void resetWindowParam(final int w, final int v) {
        mParams.width = w;
        mParams.height = v;
        windowManager.updateViewLayout(FloatView2.this, mParams);
    }

    private LinearLayout float_window_vod_play_sign_ll;

    /**
     * Expects postion to be within iteList; both callers wrap the index before calling.
     */
    protected void playAudio(int postion) {
        if (iteList.size() > 0) {
            vod_bean = iteList.get(postion);
            if (vod_bean != null) {
                // The stored "vod_bean" is replaced so that a newly built view starts on this
                // item; the URL and title are saved for other readers of the same store.
                mAudioSharedPreferenceService.edit().putString("vod_bean", "").commit();
                mAudioSharedPreferenceService.edit().putString("vod_bean", JsonUtil.getJsonFromObject(vod_bean)).commit();
                mSharedPreferenceService.put("vod_play_url", vod_bean.getVideo());
                mSharedPreferenceService.put("vod_play_program", vod_bean.getTitle());
                // Playback starts through the handler and only when the item has a non-empty URL;
                // nowPosition moves to the new index either way.
                loadVideoHandler(vod_bean.getVideo());
                nowPosition = postion;
                if (!Util.isEmpty(vod_bean.getIndexpic())){
                    ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getIndexpic(), float_image, Util.toDip(44), Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
                }else {
                    ImageLoaderUtil.loadingCircleImage(mContext, indexPic, float_image, Util.toDip(44), Util.toDip(44), Util.toDip(22), R.drawable.float_window_vod_default);
                }

                float_title.setText(vod_bean.getTitle());
            }
        }
    }

    /**
     * Posts STATE_PLAY with the URL as msg.obj; an empty or null URL sends nothing, so the service
     * keeps its current state.
     */
    private void loadVideoHandler(String url) {
        if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = STATE_PLAY;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All three phases keep screen Y minus the status bar height, so the Y values match the
        // window's layout coordinates; the event is always consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起的时候如果clickx和clicky的值都很小，则判定为点击事件
                keepSide();
                // Click test: pressing at (100, 200) and releasing at (103, 198) gives 3 and -2,
                // both strictly inside -5..5, so it counts as a tap; keepSide has already snapped
                // the window even in that case.
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                Log.i("ffff", clickx + "----" + clicky);
                if (clickx < 5 && clickx > -5 && clicky > -5 && clicky < 5) {
                    // Taps that come too soon after the previous one are dropped, using the same
                    // rule as OnClickEffectiveListener.
                    if (!OnClickEffectiveListener.isFastDoubleClick()) {
                        clickFloatWindow();
                    }

                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Only acts while collapsed: it restores the full size, clears the shared flag and slides the
     * panel in from the docked side.
     */
    private void clickFloatWindow() {
        if (Variable.IS_SHOW_FLOATWINDOWS_EYES) {
            resetWindowParam(viewWidth, viewHeight);
           Variable.IS_SHOW_FLOATWINDOWS_EYES = false;
            Util.setVisibility(float_window_vod_play_sign_ll, GONE);
            if (isleft) {
                float_window_vod.startAnimation(left_animation_in);
            } else {
                float_window_vod.startAnimation(right_animation_out);
            }
            Util.setVisibility(float_window_vod, View.VISIBLE);
        }
    }

    /**
     * 松手后贴靠到屏幕左侧或右侧
     */
    private void keepSide() {
        // Snaps by the release point's X against half the width; with width 1080 a release at x
        // 300 is under 540 and docks left at x 20, keeping the dragged Y.
        if (xInScreen < screenWidth / 2) {
            //左边
            mParams.x = 20;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
            isleft = true;
        } else {
            // The right position depends on the screen width read in the constructor; the left one
            // is the fixed 20 that setParams tests for.
            mParams.x = screenWidth - Util.toDip(55);
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
            isleft = false;
        }
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        // Docking side is recovered from x alone, so any window placed at exactly x 20 counts as
        // left-docked.
        if (mParams != null && mParams.x == 20) {
            isleft = true;
        } else {
            isleft = false;
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracting the touch offset inside the view keeps the same point of the window under
        // the finger while dragging.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is cached in a static field shared by all instances; when the lookup fails it
        // stays 0 and is retried on the next call.
        if (statusBarHeight == 0) {
            try {
                // The dimension id is read by reflection from the platform's internal resource
                // class and then resolved to pixels through this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Must be called by the owner before the view is discarded, since the receivers are registered
     * on mContext rather than tied to the view.
     */
    public void onDestroy() {
        if (playreceiver != null)
            mContext.unregisterReceiver(playreceiver);
        if (progressreceiver != null)
            mContext.unregisterReceiver(progressreceiver);
        if (telReceiver != null)
            mContext.unregisterReceiver(telReceiver);
        if (stateReceiver != null)
            mContext.unregisterReceiver(stateReceiver);

    }

    /**
     * 设置动画旋转
     *
     * @param isRotat 是否旋转
     */
    @SuppressLint("NewApi")
    private void setAnimation(final boolean isRotat) {
        // Only the first call builds and starts the 20-second infinite rotation; later calls only
        // switch the update listener between frozen and running.
        if (animator == null) {
            // The range -1 to 359 covers a full 360 degrees, so at 20000 ms per turn the cover
            // turns 18 degrees per second.
            animator = ObjectAnimator.ofFloat(float_image, "rotation", -1, 359);
            animator.setDuration(20000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
        } else {
            if (isRotat) {
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }
        }

    }


    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Whatever state string the service sends is stored in play, so the play button reacts
            // to it; only "pause", "playing" and "stop" change the icon and rotation.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                setAnimation(false);

            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                setAnimation(false);

            }

        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Sets play to "pause", so the next tap on the play button sends STATE_PLAYING to
            // resume.
            ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
            play = "pause";

        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // Progress is computed only while paused and when the total is positive, so a zero
            // total never reaches the division; for example position 30 of total 120 gives 25.
            if (total > 0 && play.equals("pause")) {
                progress = (int) (position * 100 / total);
            }
        }
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On completion live audio only shows the paused icon, while on-demand audio moves to
            // the next item and wraps to index 0 after the last one.
            if (isLiveAudio) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            } else {
                if (nowPosition + 1 >= iteList.size()) {
                    playAudio(0);
                } else {
                    playAudio(nowPosition + 1);
                }
            }

        }
    }

}
