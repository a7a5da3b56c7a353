/*
 * Drives the news module's detail screens end to end under Robolectric on a fixed phone-sized
 * screen. Each test reaches a detail through the main screen's More list, or opens one directly
 * with a hand-built intent. It then checks the page loaded into the WebView and the bottom bar's
 * like, favourite, share and comment actions. The helpers chain: module opens a module from More,
 * newsDetail goes on to the news row's detail and waits for its body, and page and bar read that
 * detail. Some tests change ConfigureUtils' module data or API map between steps, so the screen
 * opened next reads the changed value.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** News detail, video and audio, each run from the main screen's More list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailTest extends AppTest {

    private static MainTabActivity module(String name) throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        ListView list = NewsTest.find(main.getWindow().getDecorView(), ListView.class);
        // A ListView only builds views for rows on screen, and the module's row may sit below
        // them, so the list is scrolled to its last row first. The wait then polls until a view
        // with the name exists, so tap can find it.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> viewWithText(main, name) != null);
        tap(main, name);
        return main;
    }

    /** The news row's detail, opened from the list as a finger would, with its page shown. */
    private static Activity newsDetail(String detailUi) throws Exception {
        MainTabActivity main = module("新闻");
        // A non-null name goes into the news module's detail_ui after the module is open but
        // before the row is tapped, so the detail that tap opens reads it. Null leaves the config
        // as it is, which gives NewsDetailStyle1Activity in the first test.
        if (detailUi != null) {
            ConfigureUtils.getModuleData("news").put("detail_ui", detailUi);
        }
        NewsTest.showRow(main, "台州发布今年十件民生实事");
        tap(main, "台州发布今年十件民生实事");
        final Activity detail = follow(main);
        // Callers get a detail whose body text has arrived, so the page and bar checks that follow
        // act on loaded content.
        waitFor(() -> page(detail).contains("十件民生实事涉及"));
        return detail;
    }

    private static String page(Activity detail) {
        WebView web = detail.findViewById(R.id.webView);
        // Reads what the detail last handed to loadDataWithBaseURL, or an empty string before
        // anything is loaded. Polling conditions can call contains without a null check, and a
        // failed load reads as empty.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The view in the bottom bar the detail shows. */
    private static View bar(Activity a, int id) {
        // Ids are looked up inside detail_bottom_layout6 only, so a view with the same id
        // elsewhere on the screen is not matched.
        return a.findViewById(R.id.detail_bottom_layout6).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) bar(a, id)).getText().toString();
    }

    @Test
    public void newsDetailShowsThePageRelatedCommentsLikeFavouriteAndShare() throws Exception {
        final Activity detail = newsDetail(null);
        assertTrue(detail instanceof NewsDetailStyle1Activity);
        String page = page(detail);
        // the title, time and source, and the related contents below the body
        assertTrue(page.contains("<h1 id=\"title\">台州发布今年十件民生实事</h1>"));
        assertTrue(page.contains("台州新闻") && page.contains("2025-12-12"));
        assertTrue(page.contains("市区新增三条公交线路") && page.contains("椒江两岸夜景灯光秀今晚开启"));
        // The counts are polled because they may arrive after the page: 2 comments and 12 likes
        // from the test server's data.
        waitFor(() -> "2".equals(text(detail, R.id.comment_num)) && "12".equals(text(detail, R.id.praise_num)));
        NewsTest.shot(detail, "news_detail");
        // like: counted once
        bar(detail, R.id.detail_praise).performClick();
        waitFor(() -> "13".equals(text(detail, R.id.praise_num)));
        // A second tap on the same detail is answered with the 已赞 toast, and the 13 is not raised
        // again.
        bar(detail, R.id.detail_praise).performClick();
        assertEquals("已赞", AccountTest.toast());
        // favourite: kept, shown when the detail opens again, removed
        bar(detail, R.id.detail_faver).performClick();
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "1008", "news"));
        assertEquals("已收藏", AccountTest.toast());
        MainTabActivity centre = AccountTest.centre().get(); // 我的 → 我的收藏: the favourite opens its detail
        tap(centre, "我的收藏");
        Activity favor = follow(centre);
        waitForText(favor, "台州发布今年十件民生实事");
        tap(favor, "台州发布今年十件民生实事");
        // Only the favourites screen's intent is recorded, so the test checks its target class and
        // id, then opens a fresh detail itself.
        Intent opened = shadowOf(favor).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1008", opened.getBundleExtra("extra").getString("id"));
        // Reusing the first detail's intent gives the same id 1008, so the new instance shows the
        // favourite as selected. The later click on it removes the record.
        Activity again = open(NewsDetailStyle1Activity.class, detail.getIntent());
        assertTrue(bar(again, R.id.detail_faver).isSelected());
        waitFor(() -> page(again).contains("十件民生实事涉及")); // the bar acts on the detail once it is loaded
        bar(again, R.id.detail_faver).performClick();
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "1008", "news"));
        // share: the title and the link
        bar(detail, R.id.detail_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the text, which ends with the page
        // link built from the id, here /news/page/1008.html.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("台州发布今年十件民生实事"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/news/page/1008.html"));
        // a related content opens its own detail (the page's link calls the bridge)
        ((NewsDetailStyle1Activity) detail).goToLink("1009");
        Intent related = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), related.getComponent().getClassName());
        assertEquals("1009", related.getBundleExtra("extra").getString("id"));
        // the comments, from the bar
        bar(detail, R.id.comment_list_layout).performClick();
        Activity comments = follow(detail);
        waitForText(comments, "希望托育位早点落实。");
        assertTrue(texts(comments).contains("建议多安排几班夜间公交。"));
    }

    @Test
    public void theModuleConfigPicksStyle3WhoseFavouriteShowsItsOwnArt() throws Exception {
        // Style3's bar has no download button. Its favourite shows one drawable after the first
        // tap and another after the second, each read from the resource id the ImageView's
        // drawable was created from.
        Activity detail = newsDetail("NewsDetailStyle3");
        assertTrue(detail instanceof NewsDetailStyle3Activity);
        assertEquals(View.GONE, bar(detail, R.id.detail_download).getVisibility());
        bar(detail, R.id.detail_faver).performClick();
        assertEquals(R.drawable.mix_footer_faver_active,
                shadowOf(((android.widget.ImageView) bar(detail, R.id.detail_faver)).getDrawable()).getCreatedFromResId());
        Thread.sleep(600); // a second tap, not a double tap
        bar(detail, R.id.detail_faver).performClick();
        assertEquals(R.drawable.footer3_favor_btn_selected_bg,
                shadowOf(((android.widget.ImageView) bar(detail, R.id.detail_faver)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoDetailShowsTheCoverPlaysGoesFullScreenAndShares() throws Exception {
        MainTabActivity main = module("新闻");
        // The video row sits under the news module's 快讯 column, so that column is chosen first.
        waitForText(main, "快讯");
        tap(main, "快讯");
        waitForText(main, "视频：台州湾日出延时摄影");
        tap(main, "视频：台州湾日出延时摄影");
        final VideoDetailStyle3Activity detail = (VideoDetailStyle3Activity) follow(main);
        waitFor(() -> page(detail).contains("航拍镜头记录下台州湾的日出"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_img).getVisibility());
        NewsTest.shot(detail, "video_detail");
        // play: the cover gives way to the player, which plays the detail's video
        detail.findViewById(R.id.video_play_img).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.video_img).getVisibility());
        assertTrue(shadowOf(detail.mVideoViewLayout.getVideoView()).getVideoURIString().endsWith("/vod/video/sunrise.mp4"));
        // full screen: landscape, the page and the bar give way; back returns to portrait
        tap(detail, "全屏");
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // The test builds a landscape copy of the current configuration and hands it to
        // onConfigurationChanged, so the layout change the activity makes on rotation runs. The
        // same object is switched back to portrait before the share.
        android.content.res.Configuration land = new android.content.res.Configuration(detail.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        detail.onConfigurationChanged(land);
        assertEquals(View.GONE, detail.findViewById(R.id.webView).getVisibility());
        assertTrue(detail.mVideoViewLayout.isFull());
        // Back while in full screen leaves full screen and requests portrait, without finishing
        // the activity.
        detail.onBackPressed();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
        // share over the video
        land.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        detail.onConfigurationChanged(land);
        detail.findViewById(R.id.video_more).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("视频：台州湾日出延时摄影"));
        // a favourite video shows under 我的 → 我的收藏 → 视频
        bar(detail, R.id.detail_faver).performClick();
        // main is still alive beneath the detail, so the test goes through its More and 我的 tabs to
        // reach the favourites screen and its 视频 tab.
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, "我的");
        waitForText(main, "我的收藏");
        tap(main, "我的收藏");
        Activity favor = follow(main);
        tap(favor, "视频");
        waitForText(favor, "视频：台州湾日出延时摄影");
    }

    @Test
    public void aDetailTheServerLacksShowsTheFailure() throws Exception {
        // launch runs first so the app is set up. Then the detail opens directly with an id, 999,
        // that the test server does not serve. Nothing reaches the WebView, and a favourite tap on
        // the unloaded detail stores nothing.
        launch();
        Intent intent = new Intent().putExtra("extra", bundle("news", "999"));
        final NewsDetailStyle1Activity detail = open(NewsDetailStyle1Activity.class, intent);
        waitFor(() -> "内容加载失败".equals(AccountTest.toast()));
        assertEquals("", page(detail));
        bar(detail, R.id.detail_faver).performClick();
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "999", "news"));
    }

    private static android.os.Bundle bundle(String sign, String id) {
        // Builds the extra bundle a detail reads: the module's sign and the content id, under the
        // same id key that the favourite and related-content intents carry.
        android.os.Bundle b = new android.os.Bundle();
        b.putString("sign", sign);
        b.putString("id", id);
        return b;
    }

    @Test
    public void aCommentTheServerAsksAPhoneForIsSentAgainOnceBound() throws Exception {
        AccountTest.loggedIn();
        Activity detail = newsDetail(null);
        org.json.JSONObject api = new org.json.JSONObject(ConfigureUtils.api_map.get("comment"));
        // addComment_url is pointed at a path whose reply asks for a bound phone, so sending
        // brings up a dialog. It is put back before AccountTest.bind, so the comment sent again
        // after binding takes the normal path and the screen finishes.
        ConfigureUtils.api_map.put("comment", api.put("addComment_url", "app/comment/addComment_not_bind").toString());
        bar(detail, R.id.comment_create_layout).performClick();
        Activity comment = follow(detail);
        NewsTest.find(comment.getWindow().getDecorView(), android.widget.EditText.class).setText("支持");
        // The view with id 1 is the comment screen's send control, the same one SharedTest clicks.
        comment.findViewById(1).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        ConfigureUtils.api_map.put("comment", api.put("addComment_url", "app/comment/addComment_url").toString());
        AccountTest.bind();
        waitFor(comment::isFinishing); // sent again, and answered
        assertEquals("评论已发送", AccountTest.toast());
    }
}
