/*
 * Shows one news item. onCreate reads the content id, outlink and config and runs the subclass
 * hooks that build the layout. setView, which a subclass calls once its views exist, wires the
 * WebView bridge and the bottom bar and asks for the detail. When the detail parses, it is stored
 * in bean, and three requests go out in parallel: related contents, comment count and praise. Only
 * the related request leads to showPage, which fills the asset template by text replacement. The
 * page's script calls and the bar's actions end in the same methods. Those methods check bean,
 * which stays null until the detail arrives.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * A news detail (NewsDetailStyle1/3): the page the template shows (title, time, source, body and
 * the related contents, "publish/news_detail" by the id), and the bottom bar with the comments
 * and their count, like, favourite (kept on this device) and share. The page calls back through
 * NewsDetailJSCallback, named "NewsDetail" in its script.
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity implements NewsDetailJSCallback, MixBottomLayoutListener {

    /**
     * This is the base URL given to the WebView, so relative paths in a template resolve inside
     * the assets' template folder.
     */
    public static final String LOCAL_PATH = "file:///android_asset/template/";

    /**
     * The style's own bar. setView hides every other bar of this type under the same parent.
     */
    protected NewsDetailBottomBase detailBottomView;
    protected WebView mWebView;
    protected ImageView news_wabao_img;
    protected View mEmptySpace;
    protected ViewGroup audio_container;
    protected String buttom_comment_style2;
    protected NewsDetailBean bean;
    /**
     * id_2 is the bundle's "id", used for the detail request and as the favourite's key. hgOutlink
     * is the bundle's "outlink", handed to sharing.
     */
    protected String id_2;
    protected String hgOutlink;
    /**
     * isFavor is read from the local store in setView and changed by the favourite callbacks.
     */
    protected boolean isFavor;
    protected NewsDetailUtil mNewsDetailUtil;
    /** The module's own detail API names ("detailApi" in its config), else the app's. */
    protected Map<String, String> detailApi;
    /**
     * loadRelated fills this list, and showPage and goToLink read it. It is cleared before each
     * fill.
     */
    protected final List<NewsDetailBean> relatedList = new ArrayList<>();
    /**
     * The praise count and state come from loadPraise. A like accepted by the server adds one and
     * sets praised.
     */
    private int praiseNum;
    private boolean praised;

    /**
     * onCreate uses the hooks in this order: getResId for the layout, then initView, then
     * setFooterLayout. getTemplate names a file under the assets' template folder.
     */
    protected abstract int getResId();

    protected abstract String getTemplate();

    protected abstract void setFooterLayout();

    protected abstract void initView();

    /** The style's look of the favourite, after the bar shows the state. */
    protected abstract void handlerFavoriteAction(boolean isCollect, boolean needAnim);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_2 = bundle.getString("id");
        hgOutlink = bundle.getString("outlink");
        // buttom_comment_style2 is kept as text and defaults to "0" when the module does not set
        // it.
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
        String detailApiJson = module_data == null ? null : module_data.get("detailApi");
        // An empty or missing "detailApi" leaves detailApi null.
        detailApi = TextUtils.isEmpty(detailApiJson) ? null : ConfigureUtils.toMap(detailApiJson);
        mNewsDetailUtil = new NewsDetailUtil(this);
        // The layout is set before initView so that the subclass can find its views.
        setContentView(getResId());
        initView();
        setFooterLayout();
    }

    /** Sets up the page and the bar, then asks for the detail. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void setView() {
        // JavaScript must be on for the template's links and buttons to reach the bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The template's script must use the name "NewsDetail". The related links built in
        // showPage call NewsDetail.goToLink.
        mWebView.addJavascriptInterface(new Bridge(), "NewsDetail");
        ViewGroup parent = (ViewGroup) detailBottomView.getParent();
        // The parent may hold one bar per style. Only detailBottomView stays visible; siblings of
        // other types are left alone.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NewsDetailBottomBase) {
                child.setVisibility(child == detailBottomView ? View.VISIBLE : View.GONE);
            }
        }
        detailBottomView.setListener(this);
        // The like button is handled here rather than through the bar's listener.
        detailBottomView.getPraise().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        // The stored state is read before showFavor, so the bar starts with it and without
        // animation.
        isFavor = FavoriteUtil.isFavor(fdb, id_2, sign);
        showFavor(false);
        loadDetail();
    }

    private void loadDetail() {
        // The progress view covers the page until the detail answers.
        showProgressView(false, mWebView);
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/news_detail") + "&id=" + id_2,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        NewsDetailBean detail = parseDetail(response);
                        // An answer that cannot be parsed, or is an empty object, shows the
                        // failure view without a toast.
                        if (detail == null) {
                            showLoadingFailureContainer(false, mWebView);
                            return;
                        }
                        // bean is set before onDetailResponse and the three follow-up requests,
                        // because all of them read it.
                        bean = detail;
                        onDetailResponse(response);
                        // The module id falls back to sign, so commentParams always has a module
                        // when the detail gives none.
                        if (TextUtils.isEmpty(bean.getModule_id())) {
                            bean.setModule_id(sign);
                        }
                        // The title is the column name, else the module's "name" setting, else
                        // empty.
                        actionBar.setTitle(TextUtils.isEmpty(bean.getColumn_name())
                                ? ConfigureUtils.getMultiValue(module_data, "name", "") : bean.getColumn_name());
                        // The three requests run in parallel. The page appears when the related
                        // answer or its error arrives, and the count and the like update the bar
                        // whenever they come.
                        loadRelated();
                        loadCommentCount();
                        loadPraise();
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showLoadingFailureContainer(false, mWebView);
                        showToast(Util.getString(R.string.news_detail_load_failed), Toast.LENGTH_SHORT);
                    }
                });
    }

    /** The detail's answer as it came, once it is parsed into bean (for the older version's subclasses). */
    protected void onDetailResponse(String response) {
    }

    /** The related contents come into the page with the detail; without them the page shows alone. */
    private void loadRelated() {
        mDataRequestUtil.request(NewsDetailApiUtil.getAboutNewsUrl(detailApi, bean), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                relatedList.clear();
                try {
                    // a list, or an object holding it as "list"
                    JSONArray array = response.trim().startsWith("[") ? new JSONArray(response) : new JSONObject(response).getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        // If an item fails to parse, the loop stops. Items added before it are
                        // kept and still shown.
                        relatedList.add(toBean(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // no related contents
                }
                showPage();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed related request still shows the page, with no related links.
                showPage();
            }
        });
    }

    private void loadCommentCount() {
        mDataRequestUtil.request(NewsDetailApiUtil.getCommentCountUrl(detailApi) + "&" + query(commentParams()),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The count shown is the number of comments in the returned list, not a
                        // count field from the answer.
                        detailBottomView.setCommentNum(String.valueOf(JsonUtil.getCommentBeanList(response).size()));
                    }
                }, null);
    }

    private void loadPraise() {
        mDataRequestUtil.request(NewsDetailApiUtil.getPariseInfoUrl(detailApi, bean), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // If "praise_num" is missing or not a number, the count becomes 0 and praised
                    // keeps its earlier value, false on first load.
                    praiseNum = Integer.parseInt(JsonUtil.parseJsonBykey(obj, "praise_num"));
                    praised = "1".equals(JsonUtil.parseJsonBykey(obj, "is_praise"));
                } catch (Exception e) {
                    praiseNum = 0;
                }
                detailBottomView.setPraise(String.valueOf(praiseNum), praised);
            }
        }, null);
    }

    /** A like counts once; the count grows by one when the server takes it. */
    private void praise() {
        // Before the detail arrives there is nothing to like.
        if (bean == null) {
            return;
        }
        if (praised) {
            showToast(Util.getString(R.string.news_detail_praised), Toast.LENGTH_SHORT);
            return;
        }
        mDataRequestUtil.request(NewsDetailApiUtil.getRewardUrl(detailApi, bean, "praise"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The count and state change only when the answer passes validation, so a rejected
                // like can be tried again.
                if (ValidateHelper.isValidData(mContext, response, true)) {
                    praised = true;
                    praiseNum++;
                    detailBottomView.setPraise(String.valueOf(praiseNum), true);
                }
            }
        }, null);
    }

    /** Fills the template with the detail and its related contents and shows it. */
    protected void showPage() {
        // The title, time and source are escaped as text, while the content goes in as HTML. A
        // missing template reads as "" and gives a blank page.
        String html = readTemplate(getTemplate())
                .replace("{appFontSize}", "16")
                .replace("{##title##}", escape(bean.getTitle()))
                .replace("{##time##}", escape(formatTime(bean.getPublish_time())))
                .replace("{##source##}", escape(bean.getSource()))
                .replace("{##content##}", bean.getContent() == null ? "" : bean.getContent());
        // Each related item becomes a link that calls goToLink with its id. The id and title are
        // escaped, so quotes cannot break the attribute or the script string.
        StringBuilder related = new StringBuilder();
        for (NewsDetailBean item : relatedList) {
            related.append("<a href=\"javascript:NewsDetail.goToLink('").append(escape(item.getId())).append("')\">")
                    .append(escape(item.getTitle())).append("</a>");
        }
        html = html.replace("{##related##}", related.toString());
        mWebView.loadDataWithBaseURL(LOCAL_PATH, html, "text/html", "UTF-8", null);
        // The content view replaces the progress or failure view over the page.
        showContentView(true, mWebView);
    }

    @Override
    public void onCommentAction() {
        if (bean != null) {
            // This passes false and goToCommentList passes true. Otherwise both use the same
            // comment bundle.
            Go2Util.goToComment(mContext, sign, false, commentBundle());
        }
    }

    @Override
    public void goCommentList() {
        goToCommentList();
    }

    @Override
    public void onFaverAction() {
        if (bean == null) {
            return;
        }
        // These fields are stored with the favourite, keyed by id_2 and the module sign.
        Map<String, String> map = new HashMap<>();
        map.put("id", id_2);
        map.put("module_id", sign);
        map.put("title", bean.getTitle());
        map.put("pic1", bean.getIndexpic());
        map.put("comment_count", bean.getComment_num());
        // The current state is passed in, and the callbacks set the new state and tell the user.
        FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
            @Override
            public void addFavorite() {
                isFavor = true;
                showToast(Util.getString(R.string.news_detail_favor_added), Toast.LENGTH_SHORT);
            }

            @Override
            public void removeFavorite() {
                isFavor = false;
                showToast(Util.getString(R.string.news_detail_favor_removed), Toast.LENGTH_SHORT);
            }
        });
        // The bar shows isFavor as the callbacks left it, this time with animation.
        showFavor(true);
    }

    private void showFavor(boolean needAnim) {
        detailBottomView.setFavor(isFavor);
        // The bar is updated first, then the style's own look.
        handlerFavoriteAction(isFavor, needAnim);
    }

    @Override
    public void onDanmuAction(boolean isOpen) {
    }

    @Override
    public void onShareAction() {
        mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
    }

    /** Opens the page's first picture in the viewer, to save it. */
    @Override
    public void onDownloadPicAction() {
        if (bean != null && !TextUtils.isEmpty(bean.getIndexpic())) {
            openImageUrl(bean.getIndexpic());
        }
    }

    @Override
    public void goToMoreNews() {
        // "More news" from the page closes this detail.
        goBack();
    }

    /** Opens the related content of that id. */
    @Override
    public void goToLink(String id) {
        // Only ids from the related list open anything; an id not in the list does nothing.
        for (NewsDetailBean item : relatedList) {
            if (TextUtils.equals(id, item.getId())) {
                Map<String, String> params = new HashMap<>();
                params.put("id", item.getId());
                params.put("title", item.getTitle());
                params.put("content_fromid", item.getContent_fromid());
                // The item's own module is used when it has one, else this module. Its outlink is
                // passed along with it.
                Go2Util.goTo(mContext, Go2Util.join(TextUtils.isEmpty(item.getModule_id()) ? sign : item.getModule_id(), "", params),
                        item.getOutlink(), "", null);
                return;
            }
        }
    }

    @Override
    public void goToCommentList() {
        if (bean != null) {
            Go2Util.goToComment(mContext, sign, true, commentBundle());
        }
    }

    @Override
    public void goToShare(String url) {
        // Sharing from the page uses the page's URL in place of the bundle's outlink.
        mNewsDetailUtil.goShareActivity(sign, bean, id_2, url, isFavor);
    }

    @Override
    public void openAudioUrl(String url) {
        // Audio opens in the video player.
        openVideoUrl(url);
    }

    /** The pictures, comma-joined, in the viewer. */
    @Override
    public void openImageUrls(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle extra = new Bundle();
        // For example "a.jpg,b.jpg" becomes a two-element String array under "urls".
        extra.putSerializable("urls", url.split(","));
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", extra);
    }

    @Override
    public void openVideoUrl(String url) {
        Bundle extra = new Bundle();
        extra.putString("url", url);
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", extra);
    }

    @Override
    public void openImageUrl(String url) {
        Bundle extra = new Bundle();
        extra.putString("url", url);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", extra);
    }

    /** Starts the app of that package by its scheme link; the web link when the app is not there. */
    @Override
    public boolean openApp(String mAppSchema, String packageName, String url) {
        // A non-null launch intent shows that the package is installed.
        if (!TextUtils.isEmpty(packageName) && getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            // With a scheme link, a VIEW intent for it is used; without one, the package's launch
            // intent is used.
            Intent intent = TextUtils.isEmpty(mAppSchema) ? getPackageManager().getLaunchIntentForPackage(packageName)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(mAppSchema));
            startActivity(intent);
            return true;
        }
        // When the app is missing, the web link opens in this app. Without any link the call
        // returns false.
        if (!TextUtils.isEmpty(url)) {
            Go2Util.goTo(mContext, url, "", "", null);
            return true;
        }
        return false;
    }

    /** The content's keys of the comment service (keyed by content_fromid). */
    private Map<String, String> commentParams() {
        Map<String, String> params = new HashMap<>();
        // bean must be set here. The callers run only after the detail has arrived, or they check
        // bean first.
        params.put("content_id", bean.getContent_fromid());
        // The bundle id falls back to sign.
        params.put("app_uniqueid", TextUtils.isEmpty(bean.getBundle_id()) ? sign : bean.getBundle_id());
        params.put("mod_uniqueid", bean.getModule_id());
        return params;
    }

    private Bundle commentBundle() {
        Bundle extra = new Bundle();
        for (Map.Entry<String, String> e : commentParams().entrySet()) {
            extra.putString(e.getKey(), e.getValue());
        }
        extra.putString("column_id", bean.getColumn_id());
        extra.putString("content_title", bean.getTitle());
        return extra;
    }

    /**
     * Entries are joined with "&", values are URI-encoded, and null values are left empty. For
     * example content_id=5 with mod_uniqueid=null gives "content_id=5&mod_uniqueid=", in the map's
     * own order.
     */
    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue() == null ? "" : Uri.encode(e.getValue()));
        }
        return sb.toString();
    }

    /** The detail of the answer: an object, or a list of one. */
    static NewsDetailBean parseDetail(String response) {
        try {
            // A null answer becomes "", which makes the JSONObject constructor throw, so the
            // result is null.
            String json = response == null ? "" : response.trim();
            // Only the first element of a list is used. An empty list throws, and the result is
            // null.
            JSONObject obj = json.startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
            // An empty object such as "{}" also yields null.
            return obj.length() == 0 ? null : toBean(obj);
        } catch (Exception e) {
            return null;
        }
    }

    static NewsDetailBean toBean(JSONObject obj) {
        NewsDetailBean b = new NewsDetailBean();
        b.setId(JsonUtil.parseJsonBykey(obj, "id"));
        b.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        b.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        b.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        b.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        b.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        b.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        b.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        b.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        b.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        b.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        b.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        b.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        b.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        b.setIndexpic(JsonUtil.parseJsonBykey(obj, "indexpic"));
        b.setVideo_url(JsonUtil.parseJsonBykey(obj, "video_url"));
        b.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
        b.setIsComment(JsonUtil.parseJsonBykey(obj, "iscomment"));
        b.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        b.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        return b;
    }

    protected String readTemplate(String name) {
        // Both the stream and the scanner are closed on every path.
        try (InputStream in = getAssets().open("template/" + name); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the whole file one token. An empty file gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatTime(String seconds) {
        try {
            // The value is seconds, so it is multiplied to milliseconds and shown in the device's
            // time zone. Text that is not a number is returned unchanged, and null gives "".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (Exception e) {
            return seconds == null ? "" : seconds;
        }
    }

    private static String escape(String text) {
        // "&" is replaced first so the entities added after it are not escaped twice. For example
        // "a<b" becomes "a&lt;b".
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The page's calls come on a background thread; they run on the screen's. */
    private class Bridge {
        @JavascriptInterface
        public void goToMoreNews() {
            run(() -> NewsDetailBaseActivity.this.goToMoreNews());
        }

        @JavascriptInterface
        public void goToLink(final String id) {
            run(() -> NewsDetailBaseActivity.this.goToLink(id));
        }

        @JavascriptInterface
        public void goToCommentList() {
            run(() -> NewsDetailBaseActivity.this.goToCommentList());
        }

        @JavascriptInterface
        public void goToShare(final String url) {
            run(() -> NewsDetailBaseActivity.this.goToShare(url));
        }

        @JavascriptInterface
        public void openAudioUrl(final String url) {
            run(() -> NewsDetailBaseActivity.this.openAudioUrl(url));
        }

        @JavascriptInterface
        public void openImageUrls(final String url) {
            run(() -> NewsDetailBaseActivity.this.openImageUrls(url));
        }

        @JavascriptInterface
        public void openVideoUrl(final String url) {
            run(() -> NewsDetailBaseActivity.this.openVideoUrl(url));
        }

        @JavascriptInterface
        public void openImageUrl(final String url) {
            run(() -> NewsDetailBaseActivity.this.openImageUrl(url));
        }

        @JavascriptInterface
        public boolean openApp(String schema, String packageName, String url) {
            // The result goes back to the page, so this call runs on the calling thread instead of
            // being posted.
            return NewsDetailBaseActivity.this.openApp(schema, packageName, url);
        }

        private void run(Runnable r) {
            // runOnUiThread runs the call at once when already on the screen's thread, and
            // otherwise posts it there.
            runOnUiThread(r);
        }
    }
}
