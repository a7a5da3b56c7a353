/*
 * Builds a video news detail screen by adding a video player above the detail web view of the news
 * detail base. setView runs the parent setup, then initVideoView, which sizes the container to
 * screen width times heightWidthRatio and creates the player, then setListener. showSuccessPage
 * fills playBean and adBaseBean from the loaded detail; playVideo hands them to the player when
 * the play image is tapped. The protected image views must be assigned before setListener runs.
 * onConfigurationChangedAction swaps between a full-screen landscape player and the portrait
 * layout.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.regex.Matcher;

import org.json.JSONObject;

public abstract class VideoDetailSimpleBaseActivity extends NewsDetailSimpleBaseActivity {
    private RelativeLayout mVideoContainerLayout;
    private RelativeLayout mVideoContainer;
    private String isAutoPlay;
    private PlayBean playBean;
    private AdBaseBean adBaseBean;

    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_img;
    protected ImageView video_play_img;

    private float heightWidthRatio;

    @Override
    protected void getBundleData() {
        // Set before super so the parent's bundle handling already sees the video flag.
        ofVod = true;
        super.getBundleData();
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // The default "0" means no autoplay: a cover image is shown until the play image is
        // tapped.
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
    }

    @Override
    protected void initActionBar() {
        // The bar stays hidden; video_back and video_more over the player take its back and share
        // roles.
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void setView() {
        super.setView();
        initVideoView();
        setListener();
    }

    protected void setListener() {
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                playVideo();
            }
        });
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false);
            }
        });
    }

    @Override
    public void showSuccessPage(JSONObject obj, NewsDetailBean bean, boolean isNet) {
        super.showSuccessPage(obj, bean, isNet);
        playBean = new PlayBean();
        // Only the stream url and the id are put on the PlayBean.
        playBean.setM3u8(bean.getVideo_url());
        playBean.setId(bean.getId());
        // A detail without a usable "ad" object is logged and leaves adBaseBean as it was;
        // playback still works.
        try {
            adBaseBean = ADJsonUtil.getAdBean(obj.getJSONObject("ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            mVideoViewLayout.setProgramName(bean.getTitle());
        }
        //非自动播放
        if (TextUtils.equals("0", isAutoPlay)) {
            // Cover sized to the player box, e.g. width 1080 and ratio 0.75 give 810 pixels high.
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img,
                    ImageLoaderUtil.loading_400,
                    Variable.WIDTH,
                    (int) (Variable.WIDTH * heightWidthRatio));
        }
        // For audio items the cover image stays visible over the player area.
        if (TextUtils.equals("1", bean.getIs_audio())) {
            Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mVideoViewLayout.getImageOnVideoView(),
                    ImageLoaderUtil.loading_400,
                    Variable.WIDTH,
                    (int) (Variable.WIDTH * heightWidthRatio));
        }
    }

    private void playVideo() {
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        // Tapped before the detail loads, the player is only revealed, with no data to play.
        if (playBean != null) {
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }
    }

    @Override
    protected void initVideoView() {
        // A missing, empty or unparsable ratio falls back to 0.75.
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(
                ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75");

        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.75f;
            }
        } else {
            heightWidthRatio = 0.75f;
        }
        mVideoContainerLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
        Util.setVisibility(mVideoContainerLayout, View.VISIBLE);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                .setHasFixedActionBar(true)
                .setAutoRoate(true);
        // The player starts in portrait to match the container size set below.
        mVideoViewLayout.onOrientationPortrait();
        mVideoContainer.addView(mVideoViewLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH,
                (int) (Variable.WIDTH * heightWidthRatio));
        mVideoContainerLayout.setLayoutParams(lp);

        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);

        // When playback ends in full screen, the screen is forced back to portrait.
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                if (mVideoViewLayout.isFull()) {
                    //竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    @Override
    public void loadWebData(String htmlPath) {
        try {
            // Network data goes to the page's updateNewsdetail script function instead of
            // rebuilding the HTML.
            if (isNet) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String data = "{\"detail\":" + responseData + "}";
                        mWebView.loadUrl("javascript:updateNewsdetail(" + data + ")");
                    }
                });

                return;
            }
            //读取本地详情:截取动态数据
            htmlUrl = htmlUrl.replace("{appDIYSystem}", LOCAL_PATH);
            // Font size scales with screen width in dp against 750: 1080 pixels at density 3 give
            // 1080/3/750*100 = 48.
            htmlUrl = htmlUrl.replace("{appFontSize}", String.valueOf(Variable.WIDTH / Variable.DESITY / 750.0f * 100.0f));
            Matcher m = pattern.matcher(htmlUrl);
            while (m.find()) {
                // group(1) is the placeholder name: newdetail takes the detail JSON, content is
                // blanked.
                if (TextUtils.equals("newdetail", m.group(1))) {
                    htmlUrl = htmlUrl.replace("{##newdetail##}", "{\"detail\":" + responseData + "}");
                } else if (TextUtils.equals("content", m.group(1))) {
                    htmlUrl = htmlUrl.replace("{##content##}", "");
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loaded with LOCAL_PATH as base so relative resources in the template
                    // resolve.
                    mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
                    showContentView(true, mWebView);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConfigurationChangedAction(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape swaps the dimensions, HEIGHT wide by WIDTH high, and hides the bottom bar,
            // overlay icons and web view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH);
            mVideoContainerLayout.setLayoutParams(params);
            Util.setVisibility(detailBottomView, View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView, View.GONE);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
            mVideoContainerLayout.setLayoutParams(params);
            // The bottom bar comes back only when comments are not switched off with "0".
            if (!TextUtils.equals("0", bean.getIsComment())) {
                Util.setVisibility(detailBottomView, View.VISIBLE);
            }
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(video_back, View.VISIBLE);
            Util.setVisibility(video_more, View.VISIBLE);
            Util.setVisibility(mWebView, View.VISIBLE);
        }
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the player views after the parent's teardown.
        mVideoContainer.removeAllViews();
    }
}
