/*
 * Base for a news detail whose video sits above the page. initView sets the order: the base views,
 * then the subclass's views through initSingleView, then the player, then setView. The player step
 * uses video_layout, video_play_img, video_back and video_more, so those must be found first. The
 * activity is also the player's VideoPlayListener, so the player's share, comment, back and
 * full-screen calls come back to its own methods. onConfigurationChanged resizes the video area
 * and hides everything else in landscape, and onPause and onDestroy are passed on to the player.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A video detail (VideoDetailStyle3): the news detail with the video above its page: the cover
 * with its play button, the player (Android's, with its full-screen button that turns the screen
 * to landscape), back, share and download (into the video cache) over the cover.
 */
public abstract class VideoDetailBaseActivity extends NewsDetailBaseActivity implements VideoPlayListener {
    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_play_img;
    protected ImageView video_img;
    protected RelativeLayout video_layout;
    protected VideoDownloadIcon video_download;
    protected VideoPlayerBase mVideoViewLayout;
    /**
     * The video area's height is the screen width times this factor.
     */
    private float heightWidthRatio;

    /** Finds the screen's views (the page, the bar and the video's). */
    protected abstract void initSingleView();

    /**
     * The subclass's favourite handling; the two-argument override below calls it and drops the
     * animation flag.
     */
    protected abstract void handlerFavoriteAction(boolean isFavor);

    @Override
    protected void initActionBar() {
        // The action bar is hidden; back and share are drawn over the cover instead.
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void setFooterLayout() {
    }

    @Override
    protected void initView() {
        initBaseViews();
        initSingleView();
        initVideoView();
        setView();
    }

    @Override
    protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
        handlerFavoriteAction(isCollect);
    }

    private void initVideoView() {
        // Read from the module config, with "0.75" when unset.
        heightWidthRatio = ratio(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75"));
        Util.setVisibility(video_layout, View.VISIBLE);
        // For example, a screen width of 1080 with ratio 0.75 gives a 810 px tall video area.
        video_layout.getLayoutParams().height = (int) (Variable.WIDTH * heightWidthRatio);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // The player gets the same full width and height as the video area, and reports back to
        // this activity.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                .setHasFixedActionBar(true)
                .setAutoRoate(true)
                .setOnVideoPlayListener(this);
        // The player starts in its portrait layout and stays hidden until play is tapped.
        mVideoViewLayout.onOrientationPortrait();
        mVideoViewLayout.setVisibility(View.GONE);
        // Index 0 puts the player beneath the cover and buttons already in video_layout, so they
        // are drawn over it.
        video_layout.addView(mVideoViewLayout, 0);
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareAction();
            }
        });
    }

    /**
     * Text that is not a number, such as "3:4", falls back to 0.75.
     */
    private static float ratio(String ratio) {
        try {
            return Float.parseFloat(ratio);
        } catch (NumberFormatException e) {
            return 0.75f;
        }
    }

    @Override
    protected void showPage() {
        super.showPage();
        // The cover is loaded from the detail's index picture once the page is shown.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img);
        showDownload();
    }

    /** A detail with a video offers to cache it (the video cache, 我的 → 我的缓存). */
    private void showDownload() {
        // With no download icon in the layout, or no video URL, nothing is offered.
        if (video_download == null || android.text.TextUtils.isEmpty(bean.getVideo_url())) {
            return;
        }
        Util.setVisibility(video_download, View.VISIBLE);
        video_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues the video with its title and cover picture, then confirms with a short
                // toast.
                DownloadService.getDownloadManager(mContext, fdb, R.drawable.app_logo)
                        .addNewDownload(bean.getVideo_url(), bean.getTitle(), bean.getIndexpic());
                showToast(Util.getString(R.string.video_cache_added), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /** Hides the cover and plays the detail's video (after the player's start ad, if any). */
    private void playVideo() {
        // Before the detail is loaded, tapping play does nothing.
        if (bean == null) {
            return;
        }
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        mVideoViewLayout.setVisibility(View.VISIBLE);
        mVideoViewLayout.setProgramName(bean.getTitle());
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setM3u8(bean.getVideo_url());
        mVideoViewLayout.initAdData(null, playBean);
    }

    @Override
    public void loadVideoUrl(String url) {
        // The player hands back the URL to play, and it is set on the player.
        mVideoViewLayout.setVideoUrl(url);
    }

    @Override
    public void fullScreen() {
        // This only requests landscape; the layout change happens in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        onShareAction();
    }

    @Override
    public void comment() {
        onCommentAction();
    }

    /** Full screen turns back to portrait; else the screen closes. */
    @Override
    public void back() {
        if (mVideoViewLayout.isFull()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the area fills its parent; in portrait it returns to width times ratio.
        video_layout.getLayoutParams().height = land ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (Variable.WIDTH * heightWidthRatio);
        video_layout.requestLayout();
        if (land) {
            mVideoViewLayout.onOrientationLandscape();
        } else {
            mVideoViewLayout.onOrientationPortrait();
        }
        // In landscape the bottom bar, the web page, back and share are hidden, leaving only the
        // video.
        int others = land ? View.GONE : View.VISIBLE;
        Util.setVisibility(detailBottomView, others);
        Util.setVisibility(mWebView, others);
        Util.setVisibility(video_back, others);
        Util.setVisibility(video_more, others);
    }

    @Override
    public void onBackPressed() {
        // The device back key follows the video's back, so it leaves full screen before closing.
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player together with the activity.
        mVideoViewLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the activity's own teardown.
        mVideoViewLayout.onDestroy();
    }
}
