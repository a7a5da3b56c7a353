/*
 * Builds a layered video view in code and drives it through three phases: an optional timed
 * start-ad image, stream playback, and a pause-ad image shown whenever the viewer pauses. A new
 * stream enters through initAdData, which picks the stored bit rate and runs the ad countdown. It
 * then either hands the URL to the VideoPlayListener or plays it itself via setVideoUrl. The host
 * screen must forward its lifecycle (onResume, onPause, onStop, onDestroy) and its orientation
 * changes, which resize the box, toggle the action bar and gate the programme-list button.
 * resumePosition and adPaused carry playback state across a pause, so the matching resume can
 * continue it.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The video player the live, news and video screens embed: Android's own VideoView in a box of
 * the channel's aspect, a control bar (play/pause, programme name, bit rate, programmes, full
 * screen), the channel logo, a start ad shown for its time before the stream and a pause ad shown
 * while paused. In full screen the programme list ("drama") can be opened to switch programmes;
 * a switch is posted as event vod/drama_change with the new position.
 */
public class VideoPlayerBase extends FrameLayout {
    /** Preference that keeps the bit rate the viewer picked last, by its name. */
    private static final String RATE_KEY = "video_rate_name";

    protected String sign;
    protected Map<String, String> module_data;
    /**
     * Aspect ratio used for the portrait height; setVideoLayoutBaseData replaces non-positive
     * values with 4:3.
     */
    protected int ratioWidth = 4, ratioHeight = 3, screenWidth;
    protected MyVideoView videoView;
    protected ImageView imageOnVideoView, logoView, adView;
    protected TextView nameView, playBtn, rateBtn, dramaBtn, fullBtn, adTimeView;
    protected ListView dramaListView;
    protected VideoPlayListener listener;
    protected OnCompletionListener completionListener;
    protected HogeActionBar actionBar;
    protected AdBaseBean adbasebean;
    /**
     * Kept non-null because the setters map null to an empty string, which the play button treats
     * as nothing to play.
     */
    protected String videoUrl = "";
    protected boolean isLive, isFull, autoRotate, hasFixedActionBar;
    protected String uploadId, uploadName;
    /**
     * The bit rates of the current channel, replaced by each getCurrentRateUrl call.
     */
    protected List<VideoRateBean> rates = new ArrayList<VideoRateBean>();
    /**
     * Null when the list came from setDramaAdapter; in that case a tapped item must itself be a
     * PlayBean.
     */
    private List<PlayBean> dramaList;
    /**
     * Non-null only while a start ad is counting down; the ad view's click handler uses this to
     * tell the start ad from the pause ad.
     */
    private CountDownTimer adTimer;
    /**
     * Playback position in ms to restore; any value above zero also means the video was playing
     * when it was paused.
     */
    private int resumePosition;
    /**
     * Set when onPause cut a start-ad countdown short, so that onResume replays the ad.
     */
    private boolean adPaused;

    public VideoPlayerBase(Context context) {
        this(context, null);
    }

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new MyVideoView(context);
        // Children are added bottom to top, so later views such as the ad image and its countdown
        // draw over the video, the bar and the programme list.
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        imageOnVideoView = addImage(new LayoutParams(-1, -1));
        imageOnVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logoView = addImage(new LayoutParams(Util.toDip(60), Util.toDip(30), Gravity.TOP | Gravity.RIGHT));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x99000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(-1, Util.toDip(40), Gravity.BOTTOM));
        playBtn = addButton(bar, "播放");
        nameView = addButton(bar, "");
        // Weight 1 with zero width lets the name take all the leftover bar width, pushing the
        // following buttons to the right.
        nameView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        nameView.setSingleLine(true);
        rateBtn = addButton(bar, "");
        dramaBtn = addButton(bar, "");
        fullBtn = addButton(bar, "全屏");
        rateBtn.setVisibility(GONE);
        dramaBtn.setVisibility(GONE);
        dramaListView = new ListView(context);
        dramaListView.setBackgroundColor(0xcc000000);
        dramaListView.setVisibility(GONE);
        addView(dramaListView, new LayoutParams(Util.toDip(220), -1, Gravity.RIGHT));
        adView = addImage(new LayoutParams(-1, -1));
        adView.setBackgroundColor(Color.BLACK);
        adTimeView = new TextView(context);
        adTimeView.setTextColor(Color.WHITE);
        adTimeView.setBackgroundColor(0x99000000);
        adTimeView.setVisibility(GONE);
        addView(adTimeView, new LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        setListeners();
    }

    private ImageView addImage(LayoutParams lp) {
        ImageView view = new ImageView(getContext());
        view.setVisibility(GONE);
        addView(view, lp);
        return view;
    }

    private TextView addButton(LinearLayout bar, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        bar.addView(view, new LinearLayout.LayoutParams(-2, -1));
        return view;
    }

    private void setListeners() {
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    start();
                }
            }
        });
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (isFull) {
                    listener.back();
                } else {
                    listener.fullScreen();
                }
            }
        });
        rateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the next bit rate, keeps it for the next stream and plays it from here.
                int next = (indexOfRate(rateBtn.getText().toString()) + 1) % rates.size();
                SharedPreferenceService.getInstance(getContext()).put(RATE_KEY, rates.get(next).getName());
                rateBtn.setText(rates.get(next).getName());
                // Saving the position lets setVideoUrl seek the new stream to the same point when
                // it is not live.
                resumePosition = videoView.getCurrentPosition();
                setVideoUrl(rates.get(next).getM3u8());
            }
        });
        dramaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dramaListView.setVisibility(dramaListView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        dramaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // The string adapter of setDramaDataList yields labels, so the PlayBean is looked
                // up by the same position in dramaList.
                if (!(item instanceof PlayBean)) {
                    item = dramaList.get(position);
                }
                dramaListView.setVisibility(GONE);
                // A switch goes through initAdData, so the start ad is shown again before the new
                // programme.
                initAdData(adbasebean, (PlayBean) item);
                EventUtil.getInstance().post("vod", "drama_change", position);
            }
        });
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the pause ad goes on playing.
                if (adTimer == null) {
                    start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playBtn.setText("播放");
                if (completionListener != null) {
                    completionListener.onComplement();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playBtn.setText("播放");
                nameView.setText("播放失败");
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener for it.
                return true;
            }
        });
    }

    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int ratioWidth,
                                                  int ratioHeight, int screenWidth) {
        this.sign = sign;
        this.module_data = module_data;
        // Non-positive ratios fall back to 4:3, which keeps the portrait height from dividing by
        // zero.
        this.ratioWidth = ratioWidth > 0 ? ratioWidth : 4;
        this.ratioHeight = ratioHeight > 0 ? ratioHeight : 3;
        this.screenWidth = screenWidth;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /** The screen's action bar, hidden while the player is full screen. */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    /** What is playing, for the play statistics: live or not, its id and name. */
    public VideoPlayerBase setUploadData(boolean isLive, String id, String name, String column_id, String column_name) {
        this.isLive = isLive;
        this.uploadId = id;
        this.uploadName = name;
        return this;
    }

    public VideoPlayerBase displayLogo(String logo) {
        Util.setVisibility(logoView, TextUtils.isEmpty(logo) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(logo)) {
            ImageLoaderUtil.loadingImg(getContext(), logo, logoView);
        }
        return this;
    }

    public VideoPlayerBase setLive(boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        nameView.setText(name);
        return this;
    }

    public ImageView getImageOnVideoView() {
        return imageOnVideoView;
    }

    public MyVideoView getVideoView() {
        return videoView;
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    public boolean isFull() {
        return isFull;
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * The stream of the bit rate the viewer picked last, or the given URL when the channel has no
     * stream of that name.
     */
    public String getCurrentRateUrl(List<VideoRateBean> channelRates, String url) {
        // Worked through: a stored name HD that matches the second of two rates shows the button
        // labelled HD and returns that rate's m3u8; no match leaves the label empty and returns
        // url unchanged.
        rates = channelRates != null ? channelRates : new ArrayList<VideoRateBean>();
        int index = indexOfRate(SharedPreferenceService.getInstance(getContext()).get(RATE_KEY, ""));
        rateBtn.setVisibility(rates.size() > 1 ? VISIBLE : GONE);
        rateBtn.setText(index >= 0 ? rates.get(index).getName() : "");
        return index >= 0 ? rates.get(index).getM3u8() : url;
    }

    private int indexOfRate(String name) {
        for (int i = 0; i < rates.size(); i++) {
            if (TextUtils.equals(name, rates.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    public void initAdData(AdBaseBean ad, PlayBean bean) {
        if (bean == null) {
            return;
        }
        // isLive is set before the URL is picked, so a later setVideoUrl knows whether to seek.
        isLive = bean.isLive();
        initAdData(ad, getCurrentRateUrl(bean.getChannel_stream(), bean.getM3u8()));
    }

    /** Shows the start ad for its time (5 s when it names none), then plays the URL. */
    public void initAdData(AdBaseBean ad, String url) {
        adbasebean = ad;
        videoUrl = url == null ? "" : url;
        // Cancelling first keeps at most one countdown running when a new stream arrives during an
        // ad.
        cancelAd();
        final AdBean start = ad != null ? ad.getStart_bean() : null;
        // Only an image start ad with material is shown; any other start ad plays the stream at
        // once.
        if (start == null || !"image".equals(start.getType()) || TextUtils.isEmpty(start.getMaterial())) {
            play();
            return;
        }
        showAdImage(start);
        int seconds = 5;
        try {
            // A missing or non-numeric time keeps the 5 s default; a time of 3 gives a 3000 ms
            // countdown.
            seconds = Integer.parseInt(start.getTime());
        } catch (NumberFormatException e) {
        }
        adTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining ms up to whole seconds: 4200 ms left shows 5, and 1 ms left
                // shows 1.
                adTimeView.setText("广告 " + (left + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // Cleared before cancelAd so that cancelAd does not cancel the timer that is
                // finishing.
                adTimer = null;
                cancelAd();
                play();
            }
        }.start();
        adTimeView.setVisibility(VISIBLE);
    }

    private void showAdImage(AdBean ad) {
        adView.setVisibility(VISIBLE);
        ImageLoaderUtil.loadingImg(getContext(), ad.getMaterial(), adView);
    }

    private void cancelAd() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        adView.setVisibility(GONE);
        adTimeView.setVisibility(GONE);
    }

    /** Hands the URL to the screen, which names the programme and plays it here. */
    private void play() {
        if (listener != null) {
            listener.loadVideoUrl(videoUrl);
        } else {
            setVideoUrl(videoUrl);
        }
    }

    public void setVideoUrl(String url) {
        videoUrl = url == null ? "" : url;
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Live streams are never seeked; the position is cleared either way, so later URLs start
        // from the beginning.
        if (resumePosition > 0 && !isLive) {
            videoView.seekTo(resumePosition);
        }
        resumePosition = 0;
        start();
    }

    private void start() {
        // Hides any pause ad or start ad before playing.
        cancelAd();
        videoView.start();
        playBtn.setText("暂停");
    }

    private void pause() {
        videoView.pause();
        playBtn.setText("播放");
        AdBean pauseAd = adbasebean != null ? adbasebean.getPause_bean() : null;
        // The pause ad shows only when the ad data has one with material; tapping it resumes
        // playback through the ad view's click handler.
        if (pauseAd != null && !TextUtils.isEmpty(pauseAd.getMaterial())) {
            showAdImage(pauseAd);
        }
    }

    /** The programmes the full-screen list offers, the playing one marked. */
    public void setDramaDataList(List<PlayBean> list, int position) {
        dramaList = list != null ? list : new ArrayList<PlayBean>();
        List<String> names = new ArrayList<String>();
        for (PlayBean bean : dramaList) {
            names.add(bean.getStart_time() + " " + bean.getTheme());
        }
        dramaListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        dramaListView.setSelection(position);
        updateDramaButton();
    }

    /** The programme list of the screen (its adapter's items are PlayBeans). */
    public void setDramaAdapter(BaseAdapter adapter) {
        dramaList = null;
        dramaListView.setAdapter(adapter);
        updateDramaButton();
    }

    public void setDramaText(String text) {
        dramaBtn.setText(text);
        updateDramaButton();
    }

    private void updateDramaButton() {
        if (TextUtils.isEmpty(dramaBtn.getText())) {
            dramaBtn.setText("节目");
        }
        // The programme button shows only in full screen, and only once some list adapter is set.
        dramaBtn.setVisibility(isFull && dramaListView.getAdapter() != null ? VISIBLE : GONE);
    }

    public void onOrientationPortrait() {
        isFull = false;
        // Portrait height follows the ratio: a screen width of 1080 at 16:9 gives 1080 * 9 / 16 =
        // 607 px after integer division. Without a width, the box matches the parent's width and
        // wraps its height.
        setSize(screenWidth > 0 ? screenWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                screenWidth > 0 ? screenWidth * ratioHeight / ratioWidth : ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setVisibility(actionBar, VISIBLE);
        dramaListView.setVisibility(GONE);
        fullBtn.setText("全屏");
        updateDramaButton();
    }

    public void onOrientationLandscape() {
        isFull = true;
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Util.setVisibility(actionBar, GONE);
        fullBtn.setText("退出全屏");
        updateDramaButton();
    }

    private void setSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view not yet given layout params gets new ones.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void onResume() {
        // A start ad cut short by onPause is replayed from its start with the same URL rather than
        // skipped.
        if (adPaused) {
            adPaused = false;
            initAdData(adbasebean, videoUrl);
            return;
        }
        // A positive position means onPause caught the video playing; a video the viewer had
        // paused stays paused.
        if (resumePosition > 0 && !TextUtils.isEmpty(videoUrl)) {
            if (!isLive) {
                videoView.seekTo(resumePosition);
            }
            resumePosition = 0;
            start();
        }
    }

    public void onPause() {
        if (adTimer != null) {
            cancelAd();
            adPaused = true;
        }
        if (videoView.isPlaying()) {
            // At least 1, so that a video paused at position 0 still counts as playing for
            // onResume.
            resumePosition = Math.max(1, videoView.getCurrentPosition());
            videoView.pause();
            playBtn.setText("播放");
        }
    }

    public void onStop() {
        // A stop is handled like a pause, so a stopped screen can resume where it was.
        onPause();
    }

    public void onDestroy() {
        cancelAd();
        videoView.stopPlayback();
    }
}
