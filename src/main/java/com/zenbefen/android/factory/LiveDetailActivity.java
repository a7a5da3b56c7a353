/*
 * Shows one live channel and its program schedule. The channel is loaded from the channel_detail
 * API. Video channels play in the embedded player; audio channels are driven through AudioService
 * by messages posted to a handler. setTagData builds one pager page per day, and each page loads
 * its program list for a zone, from the local cache first and then from the network. The play
 * state, the playing zone and the playing row are shared with AudioService and later visits
 * through shared-preference keys. Broadcast receivers registered in onStart keep the play button
 * and seek bar in step with the service.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ProgramAdapter;
import com.zenbefen.android.factory.adapter.ProgramBaseAdapter;
import com.zenbefen.android.factory.adapter.ProgramTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailActivity extends BaseSimpleActivity implements VideoPlayListener {
    /**
     * Used as Message.what values for handler; each one becomes a "state" extra sent to
     * AudioService.
     */
    private static final int STATE_PLAY = 0;// 播放
    private static final int STATE_PLAYING = 1;// 播放中
    private static final int STATE_PAUSE = 2;// 暂停

    /**
     * Defaults to 4:3 until initLiveDate replaces both values with the channel's own ratio for
     * video channels.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * Row last highlighted through setAdapterPoition or a drama_change event; it is restored when
     * the user pages back to the list that owns oldAdapter.
     */
    private int oldPosition;
    private ProgramBaseAdapter adapter;
    /**
     * Adapter that currently shows the highlighted row; its selection is reset to -1 before
     * another adapter or row is highlighted.
     */
    private ProgramBaseAdapter oldAdapter;
    private PlayBean currentProgram;
    private boolean isBundleAudio;
    /**
     * Counts the comment and share menus added in initActionBar; at two or more, initLiveDate uses
     * setTitleWithLength for the title.
     */
    private int menuNum = 0;
    /**
     * Channel id taken from the launch bundle. It is used in every request URL, in the outLink
     * sent to AudioService and as the live_play_id preference.
     */
    private String id_2 = "";
    private String channel_name = "";
    private String program_name = "";

    // 视频布局
    private VideoPlayerBase mVideoViewLayout;

    // 音频布局
    private LinearLayout mAudioLayout;
    private String content_url = "";
    private String logo = "";
    /**
     * Stays true until the first program list has applied the current-program position.
     * initLiveDate sets it back to true when the audio channel differs from the one last played.
     */
    private boolean isFirst = true;
    private boolean isNewliveDetailStyle;
    private FrameLayout mPagerLayout;
    private boolean isAudio = false;
    private String live_shareImage_isLogo;

    // tag
    private SimplePagerView mPagerView;
    /**
     * These three maps are keyed by zone: 0 is today, -1 yesterday, 1 tomorrow and lower negatives
     * earlier days. The keys are computed in setTagData as i - begin - num + 2, so with num = 5
     * the keys are -3..1.
     */
    private SparseArray<XListView> mListMap = new SparseArray<XListView>();
    private SparseArray<ProgramBaseAdapter> mAdapterMap = new SparseArray<ProgramBaseAdapter>();
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<LinearLayout>();
    /**
     * Zone of the audio program that is playing, persisted as live_play_zone; a new audio channel
     * resets it to 0 (today).
     */
    private int day = 0;

    // 音频相关初始化
    private TextView mProgramName;
    private ImageView mPlayBtn;
    /**
     * Last known audio state: "play", "playing", "pause" or "stop" as received, or empty when
     * nothing has been chosen. The play button decides between pause, resume and a prompt from
     * this value.
     */
    private String play = "";
    private SeekBar mSeekBar;
    /**
     * Row index of the playing audio program inside the zone's list, persisted as
     * live_play_position; -1 means unknown.
     */
    private int nowPosition = -1;
    private CloudStatisticsShareBean statisticsBean;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * STATE_PLAY records this channel as live_play_id and starts the service with the URL carried
     * in msg.obj. STATE_PLAYING and STATE_PAUSE send only the state and outLink. Each case then
     * sets the button icon and the play string to match.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Stored before the service starts, so a later initLiveDate for the same
                    // channel takes the restore branch instead of restarting playback.
                    mSharedPreferenceService.put("live_play_id", id_2);
                    AudioService.MODE = "live";
                    Intent startIntent = new Intent(LiveDetailActivity.this, AudioService.class);
                    startIntent.putExtra("state", "play");
                    startIntent.putExtra("url", msg.obj + "");
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("id", id_2);
                    // The outLink built from sign, "LiveDetail" and the channel id is passed so
                    // the service can point back to this screen.
                    startIntent.putExtra("outLink", Go2Util.join(sign, "LiveDetail", data));
                    startService(startIntent);

                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    play = "play";
                    break;
                case STATE_PLAYING:
                    Intent startIntent1 = new Intent(LiveDetailActivity.this, AudioService.class);
                    startIntent1.putExtra("state", "playing");
                    Map<String, String> data1 = new HashMap<String, String>();
                    data1.put("id", id_2);
                    startIntent1.putExtra("outLink", Go2Util.join(sign, "LiveDetail", data1));
                    startService(startIntent1);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    play = "playing";
                    break;
                case STATE_PAUSE:
                    Intent startIntent2 = new Intent(LiveDetailActivity.this, AudioService.class);
                    startIntent2.putExtra("state", "pause");
                    Map<String, String> data2 = new HashMap<String, String>();
                    data2.put("id", id_2);
                    startIntent2.putExtra("outLink", Go2Util.join(sign, "LiveDetail", data2));
                    startService(startIntent2);

                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);

                    play = "pause";
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private MyProgressBroadCastReceiver receiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;

    /**
     * Playback position from the last progress broadcast; onStatisticsDisConnAction divides it by
     * 1000 to report the duration for audio channels.
     */
    private long auidoCurPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the global quick-entry setting into the floating-view flag before any view is
        // created.
        FloatViewUtil.OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0"));
        isBundleAudio = ConvertUtils.toBoolean(bundle.getString("isAudio"));
        setContentView(R.layout.live_detail_layout);
        // 保持屏幕常亮
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // week must be loaded before setTagData runs, because that method indexes it with i % 7,
        // aligned with Calendar.DAY_OF_WEEK - 1.
        week = getResources().getStringArray(R.array.live_week);
        // Views are created before the listeners are attached, and id_2 is set before
        // loadChannelData because the request URL embeds it.
        initBaseViews();
        getViews();
        setListeners();
        id_2 = bundle.getString("id");
        // Registration lets onEventMainThread receive player events; it is undone in onDestroy.
        EventUtil.getInstance().register(this);
        loadChannelData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The style flag is read before the menus are added, because it picks their icons and,
        // later, the adapter class.
        isNewliveDetailStyle = ConvertUtils.toBoolean(LiveUtil.LoadLiveDetailStyle(module_data));
        // Menu id 4 is comment and 3 is share; onMenuClick dispatches on the same ids.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenComment", "0"))) {
            menuNum++;
            if (isNewliveDetailStyle) {
                actionBar.addMenu(4, R.drawable.live_icon_detail_comment);
            } else {
                actionBar.addMenu(4, R.drawable.photo_comment_selector);
            }
        }
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
            menuNum++;
            if (isNewliveDetailStyle) {
                actionBar.addMenu(3, R.drawable.live_icon_detail_share);
            } else {
                actionBar.addMenu(3, R.drawable.photo_share_selector);
            }

        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                goShare();
                break;
            case 4:
                goComment();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each receiver is created and registered only once, even though onStart can run many
        // times. All three stay registered until onDestroy.
        if (receiver == null) {
            receiver = new LiveDetailActivity.MyProgressBroadCastReceiver();
            // Every action name is prefixed with the package name, so only broadcasts built the
            // same way reach these receivers.
            IntentFilter filter = new IntentFilter(getPackageName() + ".progress");
            registerReceiver(receiver, filter);
        }

        if (telReceiver == null) {
            telReceiver = new LiveDetailActivity.TelephoneBroadcastReceiver();
            IntentFilter telFilter = new IntentFilter(getPackageName() + ".telephone");
            registerReceiver(telReceiver, telFilter);
        }

        if (stateReceiver == null) {
            stateReceiver = new LiveDetailActivity.MediaStateBroadcastReceiver();
            IntentFilter stateFilter = new IntentFilter(getPackageName() + ".media.state");
            registerReceiver(stateReceiver, stateFilter);
        }

        // videoState becomes -1 only in onStop. Statistics therefore restart on a return to the
        // screen; the first send happens in initLiveDate once statisticsBean exists.
        if (videoState == -1) {
            onStatisticsAction();
        }
    }


    /**
     * Sends a click event and starts periodic online reporting. The returned executor is kept so
     * onStatisticsDisConnAction can release it.
     */
    private void onStatisticsAction() {
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the floating-window service is running, it is stopped 100 ms after this screen
        // resumes.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService2.class));
                }
            }, 100);
        }
        // The service may have changed state while the screen was away, so play, day and
        // nowPosition are reloaded from preferences and the icon is redrawn. An empty or unknown
        // state shows the play icon.
        if (isAudio) {
            play = mSharedPreferenceService.get("audio_play_state", "");
            day = mSharedPreferenceService.get("live_play_zone", 0);
            nowPosition = mSharedPreferenceService.get("live_play_position", -1);
            if ("play".equals(play) || "playing".equals(play)) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
            } else if ("pause".equals(play)) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            } else {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }
        }
        mVideoViewLayout.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoViewLayout.onStop();
        onStatisticsDisConnAction();
    }

    private int videoState = 0;

    /**
     * Reports the watched duration in seconds, then a disconnect event, then stops the
     * online-report executor. For example, a position of 125000 becomes "125". Setting videoState
     * to -1 makes the next onStart resend the click event.
     */
    private void onStatisticsDisConnAction() {
        videoState = -1;
        if (statisticsBean != null) {
            long position;
            if (isAudio) {
                position = auidoCurPosition;
            } else {
                position = mVideoViewLayout.getCurrentPosition();
            }
            statisticsBean.setData_num(ConvertUtils.toString(position / 1000L));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoViewLayout.onPause();
        // Each pause records the last played program name through saveSharePre.
        saveSharePre();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        // Shows a warning toast when audio keeps playing after the screen closes while Wi-Fi is
        // not active.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), CustomToast.WARM);
        }
        mVideoViewLayout.onDestroy();
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }


    private LinearLayout live_detail_layout;

    /**
     * 初始化所有控件
     */
    private void getViews() {
        // A value of "1" keeps the channel logo out of the share bundle in goShare.
        live_shareImage_isLogo = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", "");
        live_detail_layout = (LinearLayout) findViewById(R.id.live_detail_layout);

        mPagerLayout = (FrameLayout) findViewById(R.id.live_detail_pager_layout);
        // The pager view holds one list page per day plus the tab bar; it fills mPagerLayout.
        mPagerView = new SimplePagerView(this, R.layout.default_tag_pager_layout, module_data, actionBar);
        mPagerView.enableTabBar(true);
        mPagerLayout.addView(mPagerView);
        // 音频初始化
        mAudioLayout = (LinearLayout) findViewById(R.id.live_detail_audio_layout);
        mProgramName = (TextView) findViewById(R.id.live_audio_detail_program_name);
        mPlayBtn = (ImageView) findViewById(R.id.footer_left_btn);
        mSeekBar = (SeekBar) findViewById(R.id.footer_seekbar);

        live_video_detail_video_layout = (LinearLayout) findViewById(R.id.live_video_detail_video_layout);
        // The player is created here and placed in the video container. Its lifecycle methods are
        // then forwarded from onResume, onPause, onStop and onDestroy.
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        live_video_detail_video_layout.addView(mVideoViewLayout);
        mPagerLayout.setBackgroundColor(LiveUtil.ColorListbackgroundColor(module_data));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // When the user releases the thumb, the chosen progress is broadcast to the service as
            // the seek target. It is on the same 0-100 scale that MyProgressBroadCastReceiver
            // writes.
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBar.setProgress(seekBar.getProgress());
                Intent intentSeekBar = new Intent(getPackageName() + ".seekBar");
                intentSeekBar.putExtra("seekBarPosition", seekBar.getProgress());
                sendBroadcast(intentSeekBar);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, including updates from the progress receiver, clears
                // mCanL2R.
                mCanL2R = false;
            }
        });
    }


    /**
     * Starts a program only when the device is connected and the URL is non-empty. It resets the
     * seek bar and posts STATE_PLAY with the URL. When offline it shows a toast and nothing is
     * sent.
     */
    private void loadAudioHandler(String url) {
        if (Util.isConnected()) {
            if (!TextUtils.isEmpty(url)) {
                mSeekBar.setProgress(0);
                Message msg = new Message();
                msg.what = STATE_PLAY;
                msg.obj = url;
                handler.sendMessage(msg);
            }
        } else {
            showToast(R.string.no_connection, CustomToast.WARM);
        }
    }

    private LinearLayout live_video_detail_video_layout;

    /**
     * Shows only the video container, hiding the audio layout and the loading layout.
     */
    private void showVideoLayout() {
        if (live_video_detail_video_layout != null && live_video_detail_video_layout.getVisibility() == View.GONE) {
            live_video_detail_video_layout.setVisibility(View.VISIBLE);
        }
        if (mAudioLayout != null && mAudioLayout.getVisibility() == View.VISIBLE) {
            mAudioLayout.setVisibility(View.GONE);
        }
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of showVideoLayout: shows only the audio layout.
     */
    private void showAudioLayout() {
        if (live_video_detail_video_layout != null && live_video_detail_video_layout.getVisibility() == View.VISIBLE) {
            live_video_detail_video_layout.setVisibility(View.GONE);
        }
        if (mAudioLayout != null && mAudioLayout.getVisibility() == View.GONE) {
            mAudioLayout.setVisibility(View.VISIBLE);
        }

        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Player callback: labels the video with the channel and program names, then gives it the URL.
     */
    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setProgramName(channel_name + " " + program_name);
        mVideoViewLayout.setVideoUrl(url);
    }

    public void setDanmu() {
    }

    /**
     * 加载频道数据
     */
    private void loadChannelData() {
        // Shows the full-page loading state; the request adds the channel id and ad_group=mobile
        // to the channel_detail URL.
        showProgressView(false,live_detail_layout);
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2 + "&ad_group=mobile";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                initLiveDate(response);
            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // On failure the failure container is shown; tapping it calls loadChannelData
                // again through the listener set in setListeners.
                showLoadingFailureContainer(false, live_detail_layout);
            }
        });
    }

    /**
     * m3u8 starts as the channel stream and is replaced by the rate-specific URL for video; num is
     * the number of day tabs.
     */
    private String m3u8, save_time, brief;
    private int num;
    private LiveChannelBean mLiveChannelBean;
    private int dayOfWeek;
    private String[] week;


    /**
     * Parses the response; an empty channel list shows the failure view. Otherwise the first
     * channel fills the fields, builds the day tabs, and sets up either audio or video playback.
     */
    private void initLiveDate(String response) {
        if(LiveJsonParse.getChannelData(response).size()==0){
            showLoadingFailureContainer(false,live_detail_layout);
        }else{
            showContentView(false,live_detail_layout);
            mLiveChannelBean = LiveJsonParse.getChannelData(response).get(0);
            save_time = mLiveChannelBean.getSave_time();
            channel_name = mLiveChannelBean.getName();
            // 设置点开始播放视频
            m3u8 = mLiveChannelBean.getM3u8();
            isAudio = ConvertUtils.toBoolean(mLiveChannelBean.getAudio_only());

            content_url = mLiveChannelBean.getContent_url();
            // Falls back to the share URL when the channel has no content URL, so goShare still
            // has a base link.
            if (TextUtils.isEmpty(content_url)) {
                content_url = mLiveChannelBean.getShare_url();
            }

            brief = mLiveChannelBean.getBrief();
            sharemap = mLiveChannelBean.getShareMap();
            setTagData(save_time);
            if (menuNum >= 2) {
                actionBar.setTitleWithLength(channel_name);
            } else {
                actionBar.setTitle(channel_name);
            }
            // Audio channels are locked to portrait, so onConfigurationChanged and fullScreen
            // never act for them.
            if (isAudio) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showAudioLayout();

                // A channel that differs from live_play_id starts fresh. Its stream plays and
                // today's list picks the current program, because isFirst is true and day is 0.
                // The same channel only restores the button from the stored state.
                if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                    isFirst = true;
                    loadAudioHandler(m3u8);
                    day = 0;
                } else {
                    String state = mSharedPreferenceService.get("audio_play_state", "");
                    if (TextUtils.equals("play", state) || TextUtils.equals("playing", state)) {
                        ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    } else {
                        ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
                    }
                    play = state;
                }
            } else {
                showVideoLayout();
                // Picks the stream URL for the player's current rate from the channel's stream
                // list, with m3u8 as the fallback argument.
                m3u8 = mVideoViewLayout.getCurrentRateUrl(mLiveChannelBean.getChannel_stream(), m3u8);


                logo = mLiveChannelBean.getLogo();
                ratioWidth = mLiveChannelBean.getRatioWidth();
                ratioHeight = mLiveChannelBean.getRatioHeight();
                // Sizes the player to the screen width at the channel's ratio, registers this
                // activity as its listener and starts in portrait.
                mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                        .setOnVideoPlayListener(this)
                        .displayLogo(logo)
                        .setAutoRoate(true)
                        .setHasFixedActionBar(true)
                        .setUploadData(true, id_2, channel_name, "", "")
                        .onOrientationPortrait();
                // Ad data is kept so program clicks can pass it to initAdData again with the new
                // stream.
                adbasebeab = mLiveChannelBean.getAdbean();
                mVideoViewLayout.initAdData(adbasebeab, m3u8);
            }

            // The statistics bean is built from the channel; the first click and online events are
            // sent right after.
            statisticsBean = LiveUtil.getCloudShareBean(mLiveChannelBean);
            //统计分享数据
            onStatisticsAction();
        }
    }


    /**
     * Works out the number of day tabs as save_time hours / 24, kept within 3..7. For example,
     * "120" gives 5, "48" gives 3 and "200" gives 7; an empty value gives 3.
     */
    private void setTagData(String save_time) {
        if (TextUtils.isEmpty(save_time)) {
            num = 3;
        } else {
            num = Integer.parseInt(save_time) / 24;
            if (num < 3) {
                num = 3;
            }
        }

        num = num > 7 ? 7 : num;

        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // Calendar counts Sunday as 1, so dayOfWeek runs from 0 (Sunday) to 6.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // begin is chosen so that tab i = begin + num - 2 falls on today. For example, on a
        // Wednesday dayOfWeek is 3; with num = 5, begin = (3 + 7 - 5 + 2) % 7 = 0, and today is i
        // = 3, so week[3] is today's weekday.
        int begin = (dayOfWeek + 7 - num + 2) % 7;

        List<View> views = new ArrayList<View>();
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        String day = "";
        // The list top offset comes from the configured column-bar height, 35 dip by default.
        int top = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
        // The last three tabs are labelled yesterday, today and tomorrow; any earlier tabs use the
        // weekday name at week[i % 7].
        for (int i = begin; i < num + begin; i++) {
            TabData tab;
            if (i == begin + num - 3) {
                day = Util.getString(R.string.yesterday_str);
                tab = new TabData(Util.getString((R.string.yesterday_str)), day);
            } else if (i == begin + num - 2) {
                day = getString(R.string.today_str);
                tab = new TabData(Util.getString(R.string.today_str), day);
            } else if (i == begin + num - 1) {
                day = getString(R.string.tomorrow_str);
                tab = new TabData(getString(R.string.tomorrow_str), day);
            } else {
                day = week[i % 7];
                tab = new TabData(week[i % 7], day);
            }

            tabs.add(tab);


            // Each page has its own list and loading layout, stored under the page's zone key so
            // the load code can find them.
            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView mListView = (XListView) view.findViewById(R.id.list_view);
            mListView.init(top, 0);
            LinearLayout requestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
            ConfigureUtils.getLoadingGifView(mContext, requestLayout);
            views.add(view);
            mListMap.put(i - begin - num + 2, mListView);
            mRequestLayoutMap.put(i - begin - num + 2, requestLayout);
        }

        mPagerView.getCompColumnBarBase().setBackgroundColor(Color.parseColor("#f4f4f4"));
        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);


        // After 100 ms the pager moves to today's page (index num - 2). Because num is at least 3,
        // this index is at least 1, so the page listener fires and loads that zone.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                mPagerView.getViewPager().setCurrentItem(num - 2);
            }
        }, 100);


    }

    private void setListeners() {
        // Turns the page index back into a zone with position + 2 - num; for example, with num =
        // 5, page 3 is zone 0. A zone with no adapter yet is loaded 500 ms later. A zone whose
        // adapter is the highlighted one scrolls back to oldPosition.
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, false);
                int currentZone = (position + 2 - num);
                if (mAdapterMap.get(currentZone) == null) {
                    mLoadDataHandler.sendEmptyMessageDelayed(currentZone, 500);
                } else {
                    if ((oldAdapter != null) && (oldAdapter == mAdapterMap.get(currentZone)) && (mListMap.get(currentZone) != null)) {
                        mListMap.get(currentZone).setSelection(oldPosition);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // Moves the tab indicator with the page scroll offset.
                mPagerView.getCompColumnBarBase().move(position, arg1);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // While playing, a tap pauses; while paused, a tap resumes. Any other state, including
        // empty and "stop", only prompts the user to choose a program.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast(getString(R.string.live_select_program), CustomToast.WARM);
                }

            }
        });

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadChannelData();
            }
        });
    }


    /**
     * Message.what carries the zone, which may be negative, and current records the last zone
     * requested.
     */
    @SuppressLint("HandlerLeak")
    private Handler mLoadDataHandler = new Handler() {

        public void handleMessage(Message msg) {
            current = msg.what;
            getProgramDataFromDB(msg.what);
        }
    };

    private int current;

    /**
     * Cached data stored under the same URL is shown at once. A network request then always
     * follows and redraws the list with fresh data.
     */
    private void getProgramDataFromDB(final int zone) {
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + id_2 + "&zone=" + zone;
        DBListBean dataBean = Util.find(fdb, DBListBean.class, url);
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        if (dataBean != null) {
            requestLayout.setVisibility(View.GONE);
            setProgramData(url, dataBean.getData(), zone);
        }
        getProgramData(zone);
    }


    /**
     * On success the raw response is saved under its URL before rendering. On error only the
     * loading layout is hidden, so any cached list stays visible.
     */
    private void getProgramData(final int zone) {
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + id_2 + "&zone=" + zone;
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                requestLayout.setVisibility(View.GONE);
                Util.save(fdb, DBListBean.class, response, url);
                setProgramData(url, response, zone);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                requestLayout.setVisibility(View.GONE);

            }
        });
    }


    /**
     * A parse exception is swallowed and leaves programList null. In that case no adapter is set,
     * the list tag is null, and item clicks return early.
     */
    private void setProgramData(final String url, String response, final int zone) {
        final XListView mListView = mListMap.get(zone);
        ArrayList<PlayBean> programList = null;
        try {
            programList = LiveJsonParse.parseJsonData2(response);
        } catch (Exception e) {
        }
        // Each load creates a new adapter and replaces the zone's entry in mAdapterMap, so a
        // network refresh after a cache hit rebuilds the list.
        if (programList != null && programList.size() > 0) {
            if (isNewliveDetailStyle) {
                adapter = new ProgramTwoAdapter(mContext, programList, module_data);
            } else {
                adapter = new ProgramAdapter(mContext, programList, module_data);
            }

            mAdapterMap.put(zone, adapter);
            mListView.setAdapter(adapter);
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            if (isAudio) {
                // On the first audio load, the position LiveJsonParse.nowPosition holds after this
                // parse becomes the playing row. It is persisted together with the current zone.
                if (isFirst) {
                    nowPosition = LiveJsonParse.nowPosition;
                    isFirst = false;
                    mSharedPreferenceService.put("live_play_position", nowPosition);
                    mSharedPreferenceService.put("live_play_zone", day);
                }
                // The highlight and the "now playing" title are applied only to the zone that is
                // playing, and only when this channel is the one stored as playing.
                if (zone == day && id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                    setAdapterPoition(adapter, zone, LiveJsonParse.nowPosition);
                    mListView.setSelection(nowPosition);
                    if (LiveJsonParse.nowPosition < programList.size()) {
                        PlayBean probaen = programList.get(LiveJsonParse.nowPosition);
                        mProgramName.setText(getString(R.string.live_playing) + "：" + probaen.getTheme());
                        program_name = probaen.getTheme();
                        mSharedPreferenceService.put("live_play_program", mProgramName.getText().toString());
                        mSharedPreferenceService.put("live_play_name", probaen.getTheme());
                    }
                }
            } else {
                // For video, only today's list on the first load highlights the current program.
                // That adapter is also handed to the player.
                if (zone == 0 && isFirst && LiveJsonParse.nowPosition < programList.size()) {
                    program_name = programList.get(LiveJsonParse.nowPosition).getTheme();
                    setAdapterPoition(adapter, zone, LiveJsonParse.nowPosition);
                    mListView.setSelection(LiveJsonParse.nowPosition);
                    mVideoViewLayout.setDramaAdapter(mAdapterMap.get(zone));
                }
            }
        }
        // The list is kept in the view tag so the click handler reads whatever list was rendered
        // last for this page.
        mListView.setTag(programList);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has two leading rows before the first program, so clicked position 2
                // maps to index 0.
                position = position - 2;
                if (position >= 0) {
                    ArrayList<PlayBean> programBeanList = (ArrayList<PlayBean>) mListView.getTag();
                    if (programBeanList == null || position >= programBeanList.size()) {
                        return;
                    }
                    PlayBean bean = programBeanList.get(position);
                    if (bean == null) {
                        return;
                    }
                    currentProgram = bean;
                    String time = bean.getDates() + " " + bean.getStart_time();
                    // Items whose display flag is "0" do nothing. The rest play only when
                    // compareTime, given the program's start time and the current minute in
                    // yyyy-MM-dd HH:mm, returns false.
                    if (!"0".equals(bean.getDisplay())) {
                        if (!DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                            // Audio: updates the title, starts the program's stream, moves the
                            // highlight, and persists the new zone and row so onResume and the
                            // next visit restore them.
                            if (isAudio) {
                                String url = bean.getM3u8();
                                mProgramName.setText(getString(R.string.live_playing) + "：" + bean.getTheme());
                                program_name = bean.getTheme();
                                mSharedPreferenceService.put("live_play_program", mProgramName.getText().toString());
                                loadAudioHandler(url);
                                mSharedPreferenceService.put("live_play_name", bean.getTheme());
                                setAdapterPoition(mAdapterMap.get(zone), zone, position);
                                day = zone;
                                nowPosition = position;
                                mSharedPreferenceService.put("live_play_position", nowPosition);
                                mSharedPreferenceService.put("live_play_zone", day);
                            } else {
                                program_name = bean.getTheme();
                                // Video: restarts playback through initAdData with the program's
                                // stream at the current rate, and clears isFirst so later reloads
                                // of today's list don't reapply the current position.
                                mVideoViewLayout.initAdData(adbasebeab, mVideoViewLayout.getCurrentRateUrl(bean.getChannel_stream(), bean.getM3u8()));
                                setAdapterPoition(mAdapterMap.get(zone), zone, position);
                                isFirst = false;
                            }

                            if (!isAudio) {
                                mVideoViewLayout.setDramaAdapter(mAdapterMap.get(zone));
                            }

                        }
                    }
                }
            }
        });
    }


    /**
     * Clears the previous adapter's highlight with -1, marks the new row, and records both so
     * onPageSelected can scroll back to it. The zone argument does not affect the result.
     */
    private void setAdapterPoition(ProgramBaseAdapter adapter, int zone, int position) {
        if (isNewliveDetailStyle) {
            if (oldAdapter != null) {
                oldAdapter.setSelectedItem(-1);
            }
            adapter.setSelectedItem(position);
        } else {
            if (oldAdapter != null) {
                oldAdapter.setSelectedItem(-1);
            }
            adapter.setSelectedItem(position);
        }

        oldAdapter = adapter;
        oldPosition = position;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, "vod", "drama_change")) {
            int position = (int) event.object;
            if (oldAdapter != null && oldAdapter.getItems() != null && oldAdapter.getItems().size() > 0 && oldAdapter.getItems().size() >= position) {
                oldAdapter.setSelectedItem(position);
                oldPosition = position;
            }
        }
    }


    private AdBaseBean adbasebeab;
    private Map<String, String> sharemap;

    /**
     * 横竖屏切换处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isAudio) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mVideoViewLayout.onOrientationLandscape();
                mPagerLayout.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                //全屏状态隐藏顶部状态栏
                SystemBarTintUtil.enabledSystemBarTintManager(tintManager, LiveDetailActivity.this, layout_4, false);

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mVideoViewLayout.onOrientationPortrait();
                mPagerLayout.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.VISIBLE);
                SystemBarTintUtil.enabledSystemBarTintManager(tintManager, LiveDetailActivity.this, layout_4, true);
            }
        }

    }

    @Override
    public void fullScreen() {
        if (!isAudio) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void share() {
        // The "1" flag tells the share screen the request came from full-screen video.
        goShare(mVideoViewLayout.isFull() ? "1" : "");
    }


    @Override
    public void comment() {
        goComment();
    }

    /**
     * 分享
     */
    private void goShare() {
        goShare("");
    }


    /**
     * The title is "share live: program + hot" unless a prefix is configured, in which case it is
     * prefix plus program. The link is the default share link with the channel id, or else
     * content_url with the outlink parameters. Those parameters are joined with "&" when the URL
     * already has "?", and with "?" otherwise. An empty content_url leaves the link empty.
     */
    private void goShare(String full_screen) {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");

        String title = getString(R.string.live_share_live) + ": " + program_name + getString(R.string.live_hot_play);
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String shareUrl = "";
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html" + "?id=" + id_2;
        } else {
            if(!Util.isEmpty(content_url)) {
                shareUrl = content_url.contains("?") ? content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2 : content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
            }
        }

        bundle.putString("content", brief);
        // The channel logo becomes the share image unless live_shareImage_isLogo is "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", shareUrl);
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }


    /**
     * 评论
     */
    private void goComment() {
        // The channel id is used both as cid and as content_id, with "live" for both module and
        // app identifiers.
        Bundle bundle = new Bundle();
        bundle.putString("cid", id_2);
        bundle.putString("content_id", id_2);
        bundle.putString("content_title", channel_name);
        bundle.putString("mod_uniqueid", "live");
        bundle.putString("app_uniqueid", "live");
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goToComment(mContext, sign, false, bundle);
    }

    @Override
    protected void left2Right() {

    }

    /**
     * ***************************************************返回处理
     * *************************************************************************
     */

    /**
     * 左上角返回处理
     */
    @Override
    public void back() {
        // For video in landscape, back first returns to portrait; otherwise, and always for audio,
        // it leaves the screen.
        if (!isAudio) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                goBack();
            }
        } else {
            goBack();
        }
    }

    /**
     * 手机返回键返回处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The hardware back key goes through back() and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    /**
     * Stores the service's reported state. "pause" and "stop" show the play icon, "playing" shows
     * the pause icon, and other values are only stored.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);

            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }

        }
    }

    /**
     * Converts the service's position and total into a 0-100 seek value; for example, 30000 of
     * 120000 gives 25. A total of 0 or less resets the bar to 0. The position is kept for the
     * duration statistic.
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            auidoCurPosition = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            int progress = 0;
            if (total > 0) {
                progress = (int) (auidoCurPosition * 100 / total);
                mSeekBar.setProgress(progress);
                mSeekBar.invalidate();
            } else {
                mSeekBar.setProgress(0);
                mSeekBar.invalidate();
            }
        }
    }

    /**
     * 来电广播
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            play = "pause";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the screen-capture permission result only the first time it is granted, while no
        // capture intent is stored yet.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }


    /**
     * When a last-played program name is stored, saves it with the channel logo as a music entry
     * through FloatViewUtil.
     */
    public void saveSharePre() {
        if (!TextUtils.isEmpty(mSharedPreferenceService.get("live_play_name", ""))) {
            VodBean bean = new VodBean();
            bean.setTitle(mSharedPreferenceService.get("live_play_name", ""));
            bean.setIndexpic(logo);
            FloatViewUtil.saveMusic2DBTask(mContext, bean, null, null, true);
        }
    }
}
