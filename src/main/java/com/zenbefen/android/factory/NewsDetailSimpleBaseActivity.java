package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.simpleutil.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * The older version of the news detail base, on NewsDetailBaseActivity (which loads the detail,
 * shows its page and runs its bar): a subclass is handed the detail's answer as it came
 * (showSuccessPage, with the JSON, e.g. its "ad") and puts the detail into the page through
 * loadWebData (online: the loaded page's updateNewsdetail script; the template's
 * {##newdetail##} and {##content##} otherwise). VideoDetailSimpleBaseActivity is its only
 * subclass in the first commit, and no screen extends that, so nothing opens it.
 */
public abstract class NewsDetailSimpleBaseActivity extends NewsDetailBaseActivity {
    /** A template's placeholders, {##name##}. */
    protected static final Pattern pattern = Pattern.compile("\\{##(\\w+)##\\}");

    /** Set by a video detail before its bundle is read. */
    protected boolean ofVod;
    /** The detail came from the server (not from a page kept on the device). */
    protected boolean isNet;
    /** The detail's JSON object, as the page's script takes it. */
    protected String responseData;
    /** The template's text. */
    protected String htmlUrl;
    protected VideoPlayerBase mVideoViewLayout;
    protected NewsDetailUtil mNewsDetailSimpleUtil;

    /** The player's calls: play the URL, full screen, share, comment, back. */
    protected final VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void loadVideoUrl(String url) {
            mVideoViewLayout.setVideoUrl(url);
        }

        @Override
        public void fullScreen() {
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

        @Override
        public void back() {
            // mVideoViewLayout stays null unless a subclass builds the player. Without a player,
            // back always leaves the screen.
            if (mVideoViewLayout != null && mVideoViewLayout.isFull()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                goBack();
            }
        }

        @Override
        public void finish() {
            // The qualified call reaches the activity's finish. A bare finish() here would call
            // this listener's own method again.
            NewsDetailSimpleBaseActivity.this.finish();
        }
    };

    /** The content's id and outside link from the bundle. */
    protected void getBundleData() {
        id_2 = bundle.getString("id");
        hgOutlink = bundle.getString("outlink");
    }

    /** The module's settings a style reads (the base's own are read when the screen opens). */
    protected void initModuleData() {
    }

    /** Builds the player, for a detail that has one. */
    protected void initVideoView() {
    }

    @Override
    protected void setView() {
        getBundleData();
        initModuleData();
        // The id and outlink, and the module's settings, are read before the base's setView runs;
        // the util is aliased here so a subclass can reach it as mNewsDetailSimpleUtil.
        mNewsDetailSimpleUtil = mNewsDetailUtil;
        super.setView();
    }

    @Override
    protected void onDetailResponse(String response) {
        isNet = true;
        try {
            String json = response.trim();
            // An array answer gives its first object, e.g. "[{...},{...}]" keeps the first {...}.
            // An object answer is kept whole. The trim lets a leading space still show the '['. An
            // empty array throws and falls to "{}".
            responseData = (json.startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json)).toString();
        } catch (Exception e) {
            // An unreadable answer still leaves a JSON object, so showPage can build a JSONObject
            // from it.
            responseData = "{}";
        }
    }

    @Override
    protected void showPage() {
        super.showPage();
        try {
            // Runs after the base has shown the page. A failure here is only printed, and the page
            // stays as the base left it.
            showSuccessPage(new JSONObject(responseData), bean, isNet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The detail is shown: the bar only where the detail takes comments, then the page's data. */
    public void showSuccessPage(JSONObject obj, NewsDetailBean bean, boolean isNet) {
        // The bar is hidden only when isComment is exactly "0". Null or any other value shows it.
        Util.setVisibility(detailBottomView, TextUtils.equals("0", bean.getIsComment()) ? View.GONE : View.VISIBLE);
        // htmlUrl holds the template's text, not a path.
        htmlUrl = readTemplate(getTemplate());
        loadWebData(getTemplate());
    }

    /** Puts the detail into the page; the base's page already holds it. */
    public void loadWebData(String htmlPath) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The hook runs after the base has handled the change.
        onConfigurationChangedAction(newConfig);
    }

    protected void onConfigurationChangedAction(Configuration configuration) {
    }
}
