/*
 * Runs a live-channel screen that plays a channel either as video in an embedded player or as
 * audio through AudioService, depending on the audio-only flag in the channel detail response. A
 * refresh_liveid event sets id_2 and then drives getChannelData and getProgramData. getChannelData
 * fills the channel fields, picks the layout, passes parameters to the child tab fragments and
 * starts statistics. getProgramData feeds the program list into the player as an episode list.
 * Audio state lives in the shared play string, which the handler, the pause button and three
 * broadcast receivers all read or write, and the spinning channel logo follows it. Lifecycle
 * callbacks are forwarded to the player and open or close the viewing statistics.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.fragment.Live3ChatFragment;
import com.zenbefen.android.factory.fragment.Live3ListFragment;
import com.zenbefen.android.factory.fragment.Live3ProgramFragment;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.modlivestyle3.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The player calls back into this class through VideoPlayListener. The program fragment calls back
 * through LiveInteractiveListener, and initView registers this class with it.
 */
public class ModLiveStyle3Fragment extends BaseSimpleFragment implements VideoPlayListener, LiveInteractiveListener {

    private ImageView channel_logo, pauseBtn, fullScreen;
    private RelativeLayout main_layout;

    private FragmentPagerView mPagerView;
    private FrameLayout pager_layout;
    private List<Fragment> views;
    /**
     * Rotates channel_logo while audio plays. It is created lazily by setAnimation and nulled when
     * a video channel loads or the fragment is destroyed, so the next audio channel starts a fresh
     * rotation.
     */
    private ObjectAnimator animator=null;
    /**
     * Holds the pause state of the logo rotation; setAnimation creates it before the animator and
     * reads its isPause flag.
     */
    MyAnimatorUpdateListener animatorUpdateListener=null;
    private NoDragSeekBar seekBar;
    private TextView curTime, endTime;
    /**
     * Built from the loaded channel in getChannelData and null until then; every statistics call
     * checks it first.
     */
    private CloudStatisticsShareBean statisticsBean;
    /**
     * Both are set on first view creation and applied only by changeState, to the selected tab and
     * the other tabs respectively.
     */
    private int defaultColor, checkedColor;
    private LinearLayout controlLayout;
    private MyProgressBroadCastReceiver receiver;// 进度广播接收者
    private MediaStateBroadcastReceiver stateReceiver;// 媒体状态广播接收者
    private TelephoneBroadcastReceiver telReceiver;// 来电广播接收者
    private LinearLayout live3_video_layout, live3_video_tag_layout;
    private RelativeLayout audio_top_layout;
    private VideoPlayerBase live_video_play_layout;// 播放器
    // 共享
    private Map<String, String> sharemap;
    /**
     * id_2 is the current channel id, written only by the refresh_liveid event. getChannelData and
     * the two layout methods that take a bean expect it to be set before they run.
     */
    private String content_url, brief, logo, id_2;
    /**
     * Audio state string, one of "play", "playing", "pause" or "stop", or whatever onResume reads
     * back from preferences. The pause button and loadVideoHandler choose between pausing and
     * resuming from this value.
     */
    private String channel_name = "", program_name = "", play, play_id;
    private int nowPosition = 0;
    /**
     * Day offset handed to the program fragment; it is reset to 0 whenever a different channel
     * starts playing.
     */
    private int day = 0;
    /**
     * The player uses a 4:3 ratio until a channel bean supplies its own.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * Tracks whether the action bar and control bar are shown; show, hide and the tap toggle on
     * the audio area keep it in step.
     */
    private boolean isShow = true;
    private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out;

    /**
     * isAudio comes from the channel's audio-only flag and picks every audio/video branch in this
     * class. isFirst is set when a new channel starts. isLive comes from the PlayBean and disables
     * seeking.
     */
    private boolean isAudio, isFirst, isLive;// 是否音频
    private LiveChannelBean bean;
    private static final int STATE_PLAY = 0;// 播放音频
    private static final int STATE_PLAYING = 1;// 继续播放
    private static final int STATE_PAUSE = 2;// 暂停
    /**
     * Last position reported by the progress broadcast; when the channel is audio it is divided by
     * 1000 for the duration statistic.
     */
    private long auidoCurPosition;
    /**
     * Set to -1 by onStop so that onStart restarts statistics only after a stop; it starts at 0
     * because the first start is handled after the channel data loads.
     */
    private int videoState = 0;
    /**
     * Executor returned by the online-reporting statistics call; it is released before it is
     * replaced and again on stop, so at most one is kept.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Only HIDE_CONTROLBAR is handled; show posts it with a 5 s delay and the bars hide only if
     * they are still visible.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    if(isShow){
                        hide();
                    }
                    break;
            }
        }
    };
    /**
     * Turns STATE_PLAY, STATE_PLAYING and STATE_PAUSE into AudioService intents and updates the
     * button icon, the play string and the logo rotation to match. onDestroy clears its queue and
     * nulls it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Saving the playing id under live_play_id lets showVideoLayout tell whether
                    // the channel being shown is already playing.
                    mSharedPreferenceService.put("live_play_id", play_id);
                    AudioService.MODE = "live";
                    Intent it = new Intent(mContext, AudioService.class);
                    it.putExtra("state", "play");
                    // The stream URL travels in msg.obj, which loadVideoHandler sets before
                    // sending STATE_PLAY.
                    it.putExtra("url", "" + msg.obj);
                    it.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(it);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    // The first call creates and starts the rotation; later calls resume it.
                    setAnimation(true);
                    play = "play";
                    break;
                // Resumes the current stream; no URL is sent because the service already has one.
                case STATE_PLAYING:
                    Intent it1 = new Intent(mContext, AudioService.class);
                    it1.putExtra("state", "playing");
                    it1.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(it1);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    play = "playing";
                    setAnimation(true);
                    break;
                // Pauses the service and freezes the logo through the update listener rather than
                // cancelling the animator.
                case STATE_PAUSE:
                    Intent it2 = new Intent(mContext, AudioService.class);
                    it2.putExtra("state", "pause");
                    Map<String, String> map = new HashMap<>();
                    it2.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(it2);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                    play = "pause";
                    setAnimation(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };
    /**
     * Each of these three stays null unless its sign appears in the column configuration;
     * getChannelData checks them before passing parameters.
     */
    Live3ProgramFragment mLiverogramFragment;//节目单
    Live3ChatFragment mLivechatFragment;//聊天室
    Live3ChatFragment mLiveImpresarioFragment;//主持人
    /**
     * Parsed from the columnSet attribute in loadTab; its order sets both the page order and the
     * tab button order.
     */
    private ArrayList<TagBean> tagList = new ArrayList<>();
    private static final int HIDE_CONTROLBAR = 3;
    /**
     * Tab title views kept in the same index order as the pager pages, so changeState can recolor
     * them by page position.
     */
    private ArrayList<TextView> btn_list = new ArrayList<>();
    private ColorStateList tabStateList;

    /**
     * Keeps the screen on and builds the view only on the first call: it inflates the layout, adds
     * the player, picks the starting layout, reads the tab colors, parses tabs and builds the
     * pages. Later calls reuse the cached view. Registration with the event bus happens on every
     * call and is undone in onDestroy.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = mLayoutInflater.inflate(R.layout.live3_video_layout, null);
            assignViews(mContentView);
            // The player is created in code and added into the video container, not inflated from
            // the layout.
            live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
            live3_video_layout.addView(live_video_play_layout);
            initBaseViews(mContentView);
            // An initialPlayer value of true starts with the audio layout; the default "0" starts
            // with video. Either may change once the channel data arrives.
            boolean initialPlayer = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/initialPlayer", "0"));
            if (initialPlayer) {
                showAudioLayout();
            } else {
                showVideoLayout();

            }
            // The selected tab color comes from the module's button color, falling back to the app
            // color scheme and then to "#ff4c87".
            checkedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
            defaultColor = Color.parseColor("#646464");
            // Tapping the failure layout retries the channel request for the current id_2.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChannelData();
                }
            });
            // loadTab has to run before initView, because initView builds one page per parsed tag.
            loadTab();
            showContentView(false, main_layout);
            initView();
        }
        // The cached view may still be attached to the container from a previous call, and a view
        // cannot be added to a second parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        EventUtil.getInstance().register(this);
        return mContentView;

    }

    /**
     * Looks up the child views, hides the full-screen button and sizes the audio header at 3/4 of
     * the screen width, for example 1080 px wide giving 810 px high. It ends by loading the
     * control-bar animations.
     */
    private void assignViews(View mContentView) {
        live3_video_layout = (LinearLayout) mContentView.findViewById(R.id.live3_video_layout);
        live3_video_tag_layout = (LinearLayout) mContentView.findViewById(R.id.live3_video_tag_layout);
        pager_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
        audio_top_layout = (RelativeLayout) mContentView.findViewById(R.id.top_layout);
        channel_logo = (ImageView) mContentView.findViewById(R.id.live3_detai_channel_logo);

        curTime = (TextView) mContentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) mContentView.findViewById(R.id.seek_bar);
        endTime = (TextView) mContentView.findViewById(R.id.end_time);
        pauseBtn = (ImageView) mContentView.findViewById(R.id.pause_btn);
        fullScreen = (ImageView) mContentView.findViewById(R.id.full_screen);
        controlLayout = (LinearLayout) mContentView.findViewById(R.id.control_layout);

        Util.setVisibility(fullScreen, View.GONE);
        VideoPlayerUtil.setSeekBarBg(seekBar);
        if (audio_top_layout.getLayoutParams() != null) {
            audio_top_layout.getLayoutParams().height = Variable.WIDTH * 3 / 4;
        }
        initAnim();
    }

    /**
     * Makes the action bar transparent and without a divider. When isOpenShare is on it adds a
     * share icon as menu id 3, which onMenuClick routes to share.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(0);
        actionBar.hideDivider();
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            int pading = Util.toDip(12);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.live3_share_icon);
            actionBar.addMenu(3, menuView);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                share();
                break;
        }
    }

    /**
     * All three actions are prefixed with the app package name, so only broadcasts built the same
     * way reach these receivers. initReceiver runs once from initView, and onDestroy unregisters
     * each receiver that was created.
     */
    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        mContext.registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));

        stateReceiver = new MediaStateBroadcastReceiver();
        mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));

        telReceiver = new TelephoneBroadcastReceiver();
        mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));

    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }



    /**
     * Wires the pause/resume toggle, the seek broadcast sent on release of the seek bar, and the
     * tap on the audio area that shows or hides the bars.
     */
    private void setListeners() {
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both "play" and "playing" mean audio is sounding, so either one leads to a
                // pause.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast("请选择要播放的节目", CustomToast.DEFAULT);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is sent, on release. It is on the same scale the
                // progress receiver writes, a percentage of the total.
                Intent it = new Intent(mContext.getPackageName() + ".seekBar");
                it.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(it);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        audio_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Shows both bars with their slide-in animations and schedules auto-hide after 5000 ms. A
     * posted runnable and a delayed HIDE_CONTROLBAR message each hide the bars if they are still
     * shown. removeMessages drops an earlier pending message, so each call restarts mHandler's 5 s
     * wait.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);
        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }
        }, 5000);
        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    /**
     * Sets isShow first so that pending delayed hides do nothing once the bars are already hidden.
     */
    private void hide() {
        isShow = false;
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);
        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    /**
     * Reads the audio state back from preferences, since the service may have changed it while the
     * screen was away. If the floating window service is running, it is stopped 100 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        play = mSharedPreferenceService.get("audio_play_state", "");
        live_video_play_layout.onResume();
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2")) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService2.class));
                }
            }, 100);
        }

    }

    /**
     * videoState is -1 only after onStop, so statistics restart on returning to the screen but not
     * on the first start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (videoState == -1) {
            onStatisticsAction();
        }
    }

    /**
     * Sends a click event and then replaces the online-reporting executor, releasing the old one
     * first so that two reporters never run together. Nothing happens until a channel has loaded.
     */
    private void onStatisticsAction() {
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            }
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    /**
     * Marks the stop for onStart, reports the watched duration and a disconnect, then releases the
     * online reporter. For example, an audio position of 95000 gives a data_num of "95".
     */
    private void onStatisticsDisConnAction() {
        videoState = -1;
        if (statisticsBean != null) {
            // Audio position comes from the service broadcasts; video position is read from the
            // player.
            long l = isAudio ? auidoCurPosition : live_video_play_layout.getCurrentPosition();
            statisticsBean.setData_num(ConvertUtils.toString(l / 1000));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_play_layout.onStop();
        onStatisticsDisConnAction();
    }

    /**
     * For audio channels the current track is saved through FloatViewUtil when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        live_video_play_layout.onPause();
        if (isAudio) {
            saveSharePre();
        }
    }

    /**
     * The title is read from live_play_name, which setProgramText writes only for audio channels,
     * and the picture is the channel's square logo.
     */
    public void saveSharePre() {
        VodBean bean = new VodBean();
        bean.setTitle(mSharedPreferenceService.get("live_play_name", ""));
        bean.setIndexpic(logo);
        FloatViewUtil.saveMusic2DBTask(mContext, bean, null, null, true);
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Requests the channel detail for id_2, with a URL such as the base channel_detail URL plus
     * "&channel_id=12&ad_group=mobile". The first channel in the response fills the name, program,
     * share, logo and ratio fields, then selects the audio or video path. Afterwards it updates
     * the child fragments, builds the statistics bean and starts reporting. A parsed list that is
     * empty shows the failure layout; an empty response changes nothing.
     */
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2 + "&ad_group=mobile";
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    boolean empty = Util.isEmpty(response);
                    try {
                        if (!empty) {
                            List<LiveChannelBean> channellist = LiveJsonParse.getChannelData(response);
                            if (channellist != null && channellist.size() != 0) {
                                bean = channellist.get(0);
                                channel_name = bean.getName();
                                program_name = bean.getCur_program_name();
                                sharemap = bean.getShareMap();
                                logo = bean.getLogo_square();
                                content_url = bean.getContent_url();
                                actionBar.setTitle(channel_name);
                                ratioWidth = bean.getRatioWidth();
                                ratioHeight = bean.getRatioHeight();
                                isAudio = ConvertUtils.toBoolean(bean.getAudio_only());
                                if (isAudio) {
                                    // Pauses the video player so it does not keep playing behind
                                    // the audio layout.
                                    live_video_play_layout.onPause();
                                    showAudioLayout(bean);
                                } else {
                                    // Switching to video stops any audio still playing and drops
                                    // the logo animator, so a later audio channel recreates it.
                                    if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                                        mContext.stopService(new Intent(mContext, AudioService.class));
                                    }
                                    if (animator != null) {
                                        animator.cancel();
                                    }
                                    animator = null;
                                    animatorUpdateListener = null;
                                    showVideoLayout(bean,response);

                                }


                                // Passed after the layout is chosen so the program fragment
                                // receives the current isAudio value.
                                if (mLiverogramFragment != null) {
                                    mLiverogramFragment.setLive3ProgramParams(channel_name, id_2, nowPosition, isFirst, isAudio, day, true);
                                }
                                // The statistics bean must exist before the chat fragments receive
                                // it and before onStatisticsAction, which skips when it is null.
                                statisticsBean = LiveUtil.getCloudShareBean(bean);
                                if (mLivechatFragment != null) {
                                    mLivechatFragment.setLive3ChatParams(id_2, channel_name, statisticsBean, true);
                                }
                                if (mLiveImpresarioFragment != null) {
                                    mLiveImpresarioFragment.setLive3ChatParams(id_2, channel_name, statisticsBean, true);
                                }
                                // Publishes the current mode to FloatViewUtil.
                                FloatViewUtil.ISAUDIO = isAudio;
                                onStatisticsAction();
                            } else {
                                showLoadingFailureContainer(false, main_layout);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorInfo) {
                    // An error toast appears only when the device is offline.
                    if (!Util.isConnected()) {
                        showToast(R.string.error_connection, CustomToast.WARM);
                    }
                }
            });
        }
    }

    /**
     * The audio header and the video container are mutually exclusive; each switch changes a view
     * only when it is not already in the wanted state.
     */
    private void showAudioLayout() {
        if (live3_video_layout != null && live3_video_layout.getVisibility() == View.VISIBLE) {
            live3_video_layout.setVisibility(View.GONE);
        }
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.GONE) {
            audio_top_layout.setVisibility(View.VISIBLE);
        }
    }

    private void showVideoLayout() {
        if (live3_video_layout != null && live3_video_layout.getVisibility() == View.GONE) {
            live3_video_layout.setVisibility(View.VISIBLE);
        }
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.VISIBLE) {
            audio_top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the control bars and the 60 dip channel logo, then starts audio only when id_2 differs
     * from the saved live_play_chinnal_id value. Otherwise the current playback is left alone.
     */
    private void showAudioLayout(LiveChannelBean bean) {
        show();
        ImageLoaderUtil.loadingImg(mContext, logo, channel_logo, R.drawable.live3_detail_channel_defimg, Util.toDip(60), Util.toDip(60));
        showAudioLayout();
        if (!id_2.equals(mSharedPreferenceService.get("live_play_chinnal_id", ""))) {
            isFirst = true;
            day = 0;
            PlayBean playBean = new PlayBean();
            playBean.setM3u8(bean.getM3u8());
            playBean.setId(bean.getId());
            playBean.setLive(true);
            // isAudio is already true here, so loadVideoHandler takes its audio branch and sends
            // the stream to AudioService.
            loadVideoHandler(playBean);
            setProgramText(channel_name,program_name);
        }
    }

    /**
     * Configures the player with the ratio, logo, live flag and "channel program" title. Playback
     * is set up only when id_2 differs from live_play_id, which the audio handler writes, and the
     * ad data is parsed from the same detail response.
     */
    private void showVideoLayout(LiveChannelBean bean , String response) {
        showVideoLayout();
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setUploadData(true, id_2, channel_name, "", "").displayLogo(logo).setLive(true)
                .setProgramName(channel_name + " " + bean.getCur_program_name()).onOrientationPortrait();
        if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(bean.getM3u8());
            playBean.setId(bean.getId());
            live_video_play_layout.initAdData(ADJsonUtil.parseAdData(response), playBean);
            day = 0;
        }
    }

    /**
     * Splits columnSet on commas and each entry on "=" into sign and title. For example,
     * "channel=A,chat=B" yields the two tags channel/A and chat/B. Each entry must contain "=",
     * because the title is read from index 1.
     */
    private void loadTab() {
        String help_code = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "channel=直播,program=节目单,chat=聊天室,impresario=@主持人");
        String[] help_column = help_code.split(",");
        for (int i = 0; i < help_column.length; i++) {
            String help_str = help_column[i];
            String[] columnarray = help_str.split("=");
            TagBean bean = new TagBean();
            bean.setSign(columnarray[0]);
            bean.setTitle(columnarray[1]);
            tagList.add(bean);
        }
    }

    /**
     * Sets up the player's listener and action bar, then builds one page per known tag sign; other
     * signs add no page. The pager's own tab bar is turned off because setActionBarTab adds custom
     * buttons. Receivers, listeners and tab buttons are set up after the pages exist.
     */
    private void initView() {
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setOnVideoPlayListener(this).showWithActionBar(actionBar)
                .setAutoRoate(true).onOrientationPortrait();
        mPagerView = new FragmentPagerView(mContext,R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });
        views = new ArrayList<>();
        for (int i = 0, j = tagList.size(); i < j; i++) {
            TagBean bean = tagList.get(i);
            if (TextUtils.equals(bean.getSign(), "channel")) {
                views.add(new Live3ListFragment(module_data));
            } else if (TextUtils.equals(bean.getSign(), "program")) {
                mLiverogramFragment = new Live3ProgramFragment(module_data);
                mLiverogramFragment.setLiveInteractiveListener(this);
                views.add(mLiverogramFragment);
            } else if (TextUtils.equals(bean.getSign(), "chat")) {
                // The chat and host pages share one fragment class; the boolean argument separates
                // them, and both receive the player.
                mLivechatFragment = new Live3ChatFragment(module_data, false, live_video_play_layout, null, null);
                views.add(mLivechatFragment);
            } else if (TextUtils.equals(bean.getSign(), "impresario")) {
                mLiveImpresarioFragment = new Live3ChatFragment(module_data, true,  live_video_play_layout, null, null);
                views.add(mLiveImpresarioFragment);
            }
        }
        mPagerView.setViews(views, getChildFragmentManager());
        // A limit of 4 keeps the pages beside the current one alive, so the chat pages are not
        // recreated when the user swipes away and back.
        mPagerView.getViewPager().setOffscreenPageLimit(4);
        pager_layout.addView(mPagerView);
        initReceiver();
        setListeners();
        setActionBarTab();
    }

    /**
     * Adds one button per tag, each with a base width of a third of the screen and weight 1. For
     * example, 1080 px gives 360 px buttons, with any leftover space shared equally. Each button
     * stores its index as its tag and moves the pager there; the page-select listener then
     * recolors the tabs. The first tab starts selected.
     */
    private void setActionBarTab() {
        int btn_width = Variable.WIDTH / 3;
        tabStateList = ConfigureUtils.getTabTextColor(module_data);
        for (int i = 0; i < tagList.size(); i++) {
            View btn = LayoutInflater.from(mContext).inflate(R.layout.live3_video_tab_item, null);
            TextView tagTv = (TextView) btn.findViewById(R.id.live3_video_tab_item_title);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btn_width, Util.toDip(40));
            lp.weight = 1;
            btn.setLayoutParams(lp);

            tagTv.setText(tagList.get(i).getTitle());
            btn.setTag(i);
            tagTv.setTextColor(tabStateList);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((Integer) btn.getTag());
                }
            });
            live3_video_tag_layout.addView(btn,i);
            btn_list.add(tagTv);
        }
        changeState(0);

    }

    /**
     * Sets explicit colors on every tab, which replaces the state-list color applied when the tabs
     * were built.
     */
    private void changeState(int position) {
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextColor(checkedColor);
            } else {
                btn_list.get(i).setTextColor(defaultColor);
            }
        }
    }

    /**
     * Only video uses this overload; it keeps the player's existing ad data and plays the given
     * URL.
     */
    @Override
    public void loadVideoHandler(String m3u8, String from_id, ArrayList<VideoRateBean> channel_stream) {
        if (!isAudio) {
            live_video_play_layout.initAdData(live_video_play_layout.getAdbasebean(), m3u8);
        }
    }

    /**
     * For video, the player replays with its existing ad data. For audio, it needs a connection
     * and a non-empty stream. If the stream matches the saved vod_play_url, it toggles pause or
     * resume from play; otherwise it saves the URL and sends STATE_PLAY with it.
     */
    @Override
    public void loadVideoHandler(PlayBean bean) {
        if (!isAudio) {
            live_video_play_layout.initAdData(live_video_play_layout.getAdbasebean(), bean);
        } else {
            if (!Util.isConnected()) {
                showToast(R.string.no_connection, CustomToast.WARM);
            } else {
                if (!TextUtils.isEmpty(bean.getM3u8())) {
                    play_id = bean.getId();
                    final Message msg = new Message();
                    // Live audio cannot be sought, so the seek bar is disabled; other streams
                    // enable it.
                    isLive = bean.isLive();
                    if (isLive) {
                        seekBar.setEnabled(false);
                    } else {
                        seekBar.setEnabled(true);
                    }
                    // 与上次播放地址相同时切换播放/暂停
                    if (!Util.isEmpty(mSharedPreferenceService.get("vod_play_url", "")) && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getM3u8())) {
                        if ("play".equals(play) || "playing".equals(play)) {
                            handler.sendEmptyMessage(STATE_PAUSE);
                        } else if ("pause".equals(play)) {
                            handler.sendEmptyMessage(STATE_PLAYING);
                        } else {
                            showToast("请选择要播放的节目", CustomToast.DEFAULT);
                        }
                    } else {
                    mSharedPreferenceService.put("vod_play_url", bean.getM3u8());
                    msg.obj = bean.getM3u8();
                    msg.what = STATE_PLAY;
                    handler.sendMessage(msg);

                    }
                }
            }
        }
    }

    /**
     * Updates the title fields and action bar. For audio the names and logo go to preferences,
     * where saveSharePre reads them back; for video the player gets a combined title such as
     * "Channel A Morning News".
     */
    @Override
    public void setProgramText(String channel_name, String name) {
        this.channel_name = channel_name;
        this.program_name = name;
        actionBar.setTitle(channel_name);
        if (isAudio) {
            mSharedPreferenceService.put("live_play_program", channel_name);
            mSharedPreferenceService.put("live_play_name", name);
            mSharedPreferenceService.put("live_play_logo", logo);
        } else {
            live_video_play_layout.setProgramName(channel_name + " " + name);
        }
    }

    /**
     * Empty URLs are ignored so the current stream keeps playing.
     */
    @Override
    public void loadVideoUrl(String m3u8) {
        if (!TextUtils.isEmpty(m3u8)) {
            live_video_play_layout.setVideoUrl(m3u8);
        }
    }

    /**
     * In landscape it hides the pager, disables the left-to-right gesture flag and turns off
     * system bar tinting. Portrait restores all three, and the player is told about the new
     * orientation either way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_play_layout.onOrientationLandscape();

            // hide fragments
            pager_layout.setVisibility(View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_play_layout.onOrientationPortrait();

            // show fragments
            pager_layout.setVisibility(View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
        }

    }

    @Override
    public void finish() {

    }

    /**
     * Requests landscape only; the layout change happens in onConfigurationChanged once the
     * rotation lands.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The title is either the default live-share text or the configured prefix followed by the
     * program name. The link is the content URL plus the outlink and channel id, joined with "&"
     * if the URL already has a "?" and with "?" otherwise. For example, "page?a=1" becomes
     * "page?a=1&_hgOutLink=live/livedetail&channel_id=5". A configured default share link replaces
     * this with its own format. pic_url is added only when the isLogo attribute is false.
     */
    @Override
    public void share() {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        boolean live_shareImage_isLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", ""));
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String shareUrl = "";
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(content_url)) {
                if(content_url.contains("?")){
                    shareUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
                }else {
                    shareUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
                }
            }
        } else {
            shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?=" + id_2;
        }
        bundle.putString("content", brief);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        if (!live_shareImage_isLogo) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", shareUrl);
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);

    }

    @Override
    public void left2Right() {

    }

    /**
     * Events that have no object or that belong to another module's sign are ignored.
     * refresh_liveid switches the channel and loads program zone 0 for it. refreshDrama expects a
     * map holding a liveData list and an integer position.
     */
    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (bean.object == null || !sign.equals(bean.sign)) {
            return;
        }
        super.onEventMainThread(bean);
        // 切换频道
        if (bean.action.equals("refresh_liveid")) {
            id_2 = (String) bean.object;
            getChannelData();
            getProgramData(0,id_2);
        }
        // 刷新剧集列表
        if (bean.action.equals("refreshDrama")) {
            Map<String, Object> extraData = (Map) bean.object;
            live_video_play_layout.setDramaDataList((List<PlayBean>) extraData.get("liveData"), (int) extraData.get("position"));
            live_video_play_layout.setDramaText("剧集");
        }
    }

    @Override
    public void comment() {

    }

    /**
     * In landscape, back returns to portrait first; only in portrait does it leave the screen.
     */
    @Override
    public void back() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    /**
     * 来电时切换为暂停状态
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the local state changes to "pause" and the icon updates; nothing is sent to
            // AudioService from here.
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }
    }

    /**
     * Freezes an infinite rotation without cancelling it. On the first frame after pause it
     * records the play time and fraction and swaps in an interpolator that always returns that
     * fraction, so the angle stays fixed. A one-frame timer then keeps winding the play time back
     * to the recorded value. After play clears the flags, the next frame sets a null interpolator,
     * which ValueAnimator treats as linear.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean isPause = false;
        private boolean isPaused = false;
        private float fraction = 0f;
        private long mCurrentPlayTime = 0;

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isPause) {
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                // The timer is shared through the outer field and is created once; later frames
                // restart it, so the play time is reset about every frame while paused.
                if (timer == null) {
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // The check skips the reset once the animator or listener has been
                            // dropped, for example after switching to a video channel.
                            if (animator != null && animatorUpdateListener != null) {
                                animator.setCurrentPlayTime(mCurrentPlayTime);
                            }
                        }
                    }.start();
                } else {
                    timer.start();
                }
            } else {
                animation.setInterpolator(null);
            }
        }
    }

    /**
     * The first call creates and starts the rotation whatever isRotat is: one turn from -1 to 359
     * degrees every 20000 ms, repeating without end. Later calls only pause or resume it through
     * the update listener.
     */
    @SuppressLint("NewApi")
    private void setAnimation(boolean isRotat) {
        if(animatorUpdateListener==null) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
        if (animator == null) {
                animator = ObjectAnimator.ofFloat(channel_logo, "rotation", new float[]{-1.0F, 359.0F});
                animator.setDuration(20000L);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(-1);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.addUpdateListener(animatorUpdateListener);
                animator.start();
        }else{
            if (isRotat) {
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }
        }
    }
    /**
     * Shared by the update listener and cancelled in onDestroy.
     */
    CountDownTimer timer = null;

    /**
     * Releases the player, unregisters the receivers and warns when audio keeps playing away from
     * Wi-Fi. It then clears the audio handler, stops the animator and timer and leaves the event
     * bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (live_video_play_layout != null) {
            live_video_play_layout.onDestroy();
            live_video_play_layout = null;
        }
        if (receiver != null)
            mContext.unregisterReceiver(receiver);
        if (telReceiver != null)
            mContext.unregisterReceiver(telReceiver);
        if (stateReceiver != null)
            mContext.unregisterReceiver(stateReceiver);
        if (isAudio && !Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), CustomToast.WARM);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        anim_top_in = null;
        anim_bottom_in = null;
        anim_bottom_out = null;
        anim_top_out = null;

        EventUtil.getInstance().unregister(this);
        System.gc();
    }

    /**
     * Converts service progress into a percentage and time labels. For example, position 30000 of
     * total 120000 gives progress 25. When either value is 0 or less, as with a live stream that
     * has no total, the end label shows the current clock time and the current label shows
     * "00:00".
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            auidoCurPosition = i.getLongExtra("position", 0);
            long total = i.getLongExtra("total", 0);
            if (total > 0 && auidoCurPosition > 0) {
                int progress = (int) ((auidoCurPosition * 100) / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String cur = Util.generateTime(auidoCurPosition);
                curTime.setText(cur);
                endTime.setText(Util.generateTime(total));
            } else {
                if (endTime != null) {
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (curTime != null) {
                    curTime.setText("00:00");
                }
            }
        }
    }

    /**
     * Sets play straight from the service's "state" extra, so the broadcast must carry it. "stop"
     * is shown the same way as "pause".
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            play = i.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    /**
     *  获取节目单
     */
    private void getProgramData(final int zone, final String channel_id) {
        // Successful responses are cached in fdb under the request URL; on error the cached copy
        // for the same URL is used if one exists. Both paths end in setProgramData.
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.e(""+System.currentTimeMillis());
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    setProgramData(response, zone);
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    setProgramData(bean.getData(), zone);
                }
            }
        });
    }

    /**
     * Skips the work once onDestroy has nulled the player. The current episode index is the static
     * nowPosition left in LiveJsonParse by the parse just before.
     */
    private void  setProgramData(String response , int zone){
        if(live_video_play_layout != null){
            ArrayList<PlayBean> list = LiveJsonParse.parseJsonPlayData(response);
            live_video_play_layout.setDramaDataList(list,LiveJsonParse.nowPosition);
            live_video_play_layout.setDramaText("剧集");
        }
    }
}
