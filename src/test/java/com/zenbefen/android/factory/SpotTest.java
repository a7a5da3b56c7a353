/*
 * Robolectric tests of the 现场 (spot) module. The list style is chosen by writing native_ui into
 * the module data after launch() and before the main screen opens. detail() walks from the home to
 * a topic's detail, switching category through the popup when the title isn't on the first one.
 * Other tests drive the like store and the follow tip adapter directly against a FinalDb, and the
 * comment test reads the requests printed to System.out. Logins from AccountTest persist in static
 * fields, so the @After hook clears the token and user id.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SpotTest extends AppTest {

    @Test
    public void theNearbyListStyleShowsTheSpotsFromMore() throws Exception {
        // A granted permission, an enabled GPS provider and a simulated fix at 28.66, 121.42 let
        // the list know where the phone is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.66);
        fix.setLongitude(121.42);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        android.content.Intent start = launch();
        // The module data is changed between launch() and open(), and the checks that follow
        // expect the SpotList style on screen.
        ConfigureUtils.getModuleData("spot").put("native_ui", "SpotList");
        MainTabActivity main = open(MainTabActivity.class, start);
        tap(main, "更多");
        tap(main, "现场");
        waitForText(main, "西湖音乐节现场");
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(Arrays.asList("乐队正在湖边草坪演出，观众已过万人", "正在直播", "36", "台风登陆直播", "直播结束")));
        // a spot opens its detail with the place the phone is at
        tap(main, "西湖音乐节现场");
        // The detail receives the simulated latitude as the string "28.66" in its "extra" bundle.
        assertEquals("28.66", shadowOf(main).getNextStartedActivity().getBundleExtra("extra").getString("lat"));
    }

    /** The window the popup shows. */
    private static View popup() {
        // Category popups are not part of the activity's view tree, so their content is reached
        // through the latest PopupWindow Robolectric recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theHomeListsTheCategorysSpotsAndShowsThemOnTheMap() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "更多");
        tap(main, "现场");
        // the second top category's first child (演出) filters the list
        waitForText(main, "西湖音乐节现场");
        assertTrue(texts(main).containsAll(Arrays.asList("演出", "广场舞大赛决赛", "1.2km")));
        assertFalse(texts(main).contains("台风登陆直播"));
        // the category popup picks another child
        tap(main, "演出");
        android.widget.ListView types = (android.widget.ListView) popup().findViewById(R.id.type_list);
        // Clicks position 1 with id 1, the second child of the category, in place of the shown 演出.
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitForText(main, "台风登陆直播");
        assertFalse(texts(main).contains("西湖音乐节现场"));
        waitForText(main, "防汛物资发放"); // a spot given no place
        // the map shows a marker per spot that has a place; a marker opens its window
        tap(main, "地图");
        com.baidu.mapapi.map.MapView map = (com.baidu.mapapi.map.MapView) main.findViewById(R.id.circle_map_mmv);
        assertEquals(View.VISIBLE, ((View) map.getParent()).getVisibility());
        // Markers are added asynchronously, so the marker is clicked only once the map holds
        // exactly one child view.
        waitFor(() -> map.getChildCount() == 1);
        map.getChildAt(0).performClick();
        waitForText(main, "台风登陆直播");
    }

    @Test
    public void aLikeIsKeptForItsUserAndTopic() {
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication());
        // Stores a like for ("spot", "701", "5"); each lookup below changes one argument.
        SpotPraiseDataUtil.saveSupportDate(fdb, "spot", "701", "5");
        List<SpotPraiseBean> mine = SpotPraiseDataUtil.getSupportDate(fdb, "spot", "701", "5");
        assertEquals(1, mine.size());
        // Changing only the last argument to 6, or only the middle one to 702, finds nothing, so a
        // like matches on all three values.
        assertEquals(0, SpotPraiseDataUtil.getSupportDate(fdb, "spot", "701", "6").size());
        assertEquals(0, SpotPraiseDataUtil.getSupportDate(fdb, "spot", "702", "5").size());
    }
    @Test
    public void aFollowedTopicShowsATipWhenItHasMoreReportsThanLastSeen() {
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication());
        com.zenbefen.android.factory.bean.SpotDBbean seen = new com.zenbefen.android.factory.bean.SpotDBbean();
        seen.setNoticetype("701");
        // The saved state records 3 reports seen for topic 701.
        seen.setTotal("3");
        com.zenbefen.android.factory.util.SpotDBUtil.saveState(fdb, seen);
        com.zenbefen.android.factory.adapter.SpotFollowingAdapter adapter =
                new com.zenbefen.android.factory.adapter.SpotFollowingAdapter(RuntimeEnvironment.getApplication(), "spot", false);
        com.zenbefen.android.factory.bean.SpotBean topic = new com.zenbefen.android.factory.bean.SpotBean();
        topic.setId("701");
        topic.setTitle("西湖音乐节现场");
        topic.setTotal("5");
        // The same FinalDb is passed in, from which the adapter can read the saved state.
        adapter.appendData(new java.util.ArrayList<>(Arrays.asList(topic)), fdb);
        java.util.Map<String, String> counts = new java.util.HashMap<>();
        counts.put("701", "5");
        // The server count of 5 is above the 3 seen, so the row's tip shows, along with the count
        // 5 in the comment text.
        adapter.setNoticeTip(fdb, counts);
        View row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_tip_iv).getVisibility());
        assertEquals("5", ((android.widget.TextView) row.findViewById(R.id.item_comment_tv)).getText().toString());
        // The map is changed in place and not passed again, yet the next getView hides the tip: 3
        // does not exceed the 3 seen.
        counts.put("701", "3");
        row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, row.findViewById(R.id.item_tip_iv).getVisibility());
    }

    /** The detail of the topic that shows that title on the spot home. */
    private static SpotDetailsActivity detail(String title) throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "更多");
        tap(main, "现场");
        waitForText(main, "西湖音乐节现场");
        // The home first lists one category; a title missing there is looked for under the second
        // child picked in the popup.
        if (!texts(main).contains(title)) { // the other category
            tap(main, "演出");
            android.widget.ListView types = (android.widget.ListView) popup().findViewById(R.id.type_list);
            types.performItemClick(types.getChildAt(1), 1, 1);
            waitForText(main, title);
        }
        tap(main, title);
        SpotDetailsActivity detail = (SpotDetailsActivity) follow(main);
        waitForText(detail, title);
        // Waiting for the tab label ensures the topic's header has arrived before the caller acts
        // on the detail.
        waitForText(detail, "边看边聊"); // the tabs show with the topic's header, once it has come
        return detail;
    }

    @After
    public void logOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /** Whether a toast showed that text. */
    private static boolean toasted(String text) {
        // A toast with a custom layout is matched on its TextView with id message; contentEquals
        // compares any CharSequence, and a toast with no view is skipped.
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View message = toast.getView() == null ? null : toast.getView().findViewById(R.id.message);
            if (message instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) message).getText())) {
                return true;
            }
        }
        // Toasts set with plain text carry no such view, so Robolectric's own record of toast text
        // is the fallback.
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    /** The drawable the image view was last given. */
    private static int icon(View image) {
        // Identifies an icon by the resource id its drawable was created from, read through the
        // shadow; the view must be an ImageView holding a drawable.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTopicDetailShowsItsLiveThreadsInEitherOrderAndItsChat() throws Exception {
        SpotDetailsActivity detail = detail("西湖音乐节现场");
        waitForText(detail, "边看边聊");
        List<String> texts = texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("记者小林", "乐队正在湖边草坪演出，观众已过万人", "1.2km·", "报道：3", "点击：1280", "直播")));
        // the live tab: threads oldest first, with their pictures, audio clip (1'5") and video
        List<String> rows = Arrays.asList("开场前，草坪已坐满观众", "现场采访：观众来自全国各地", "压轴乐队登场，全场合唱");
        // Oldest first means the three threads appear in the list's text order 0, 1, 2.
        assertTrue(texts.indexOf(rows.get(0)) < texts.indexOf(rows.get(1)) && texts.indexOf(rows.get(1)) < texts.indexOf(rows.get(2)));
        assertTrue(texts.contains("1'5\""));
        // the order switch asks for the other order and shows it
        tap(detail, "倒序");
        // After the switch the last thread must be shown and come before the first; the two index
        // checks also wait out the reload.
        waitFor(() -> texts(detail).indexOf(rows.get(2)) >= 0 && texts(detail).indexOf(rows.get(2)) < texts(detail).indexOf(rows.get(0)));
        assertTrue(texts(detail).contains("正序"));
        // a video thread opens the player
        detail.findViewById(R.id.spot_list_vimg_play).performClick();
        android.content.Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the clip's URL in its "extra" bundle.
        assertTrue(player.getBundleExtra("extra").getString("url").endsWith("/spot/clip.mp4"));
        // the chat tab shows the comments
        tap(detail, "边看边聊");
        waitForText(detail, "声音好清楚，像在现场");
        assertTrue(texts(detail).contains("明年一定要去"));
        // The chat tab replaces the live threads instead of adding to them.
        assertFalse(texts(detail).contains(rows.get(0)));
        // share hands the topic to the share chooser
        detail.findViewById(R.id.spot_footer_share).performClick();
        android.content.Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<android.content.Intent>getParcelableExtra(android.content.Intent.EXTRA_INTENT)
                .getStringExtra(android.content.Intent.EXTRA_TEXT).startsWith("西湖音乐节现场"));
    }

    @Test
    public void aLikeAndAFollowAskForTheLoginAndTheLikeIsShownAgain() throws Exception {
        SpotDetailsActivity detail = detail("西湖音乐节现场");
        waitForText(detail, "开场前，草坪已坐满观众");
        View like = detail.findViewById(R.id.spot_footer_zan);
        // The like starts unset (spot_z2_a); the first click while logged out opens the login
        // instead of liking.
        waitFor(() -> icon(like) == R.drawable.spot_z2_a);
        detail.findViewById(R.id.spot_footer_zan_layout).performClick();
        AccountTest.logIn(detail);
        detail.findViewById(R.id.spot_footer_zan_layout).performClick();
        waitFor(() -> icon(like) == R.drawable.spot_z2_active);
        // a thread's like counts up once
        tap(detail, "7");
        waitForText(detail, "8");
        // following the topic
        detail.findViewById(R.id.spot_footer_following_iv).performClick();
        waitFor(() -> icon(detail.findViewById(R.id.spot_footer_following_iv)) == R.drawable.spot_following_on);
        // opened again, the topic and the thread show as liked
        SpotDetailsActivity again = open(SpotDetailsActivity.class, detail.getIntent());
        waitForText(again, "开场前，草坪已坐满观众");
        waitFor(() -> icon(again.findViewById(R.id.spot_footer_zan)) == R.drawable.spot_z2_active);
        // (the count is the server's again)
        waitFor(() -> icon(((View) viewWithText(again, "7").getParent()).findViewById(R.id.spot_function_zan_iv)) == R.drawable.spot_detail_zan_on);
    }


    @Test
    public void theCommentSheetRefusesAnEmptyCommentAndSendsAFilledOne() throws Exception {
        // Requests are read from what the code prints, so System.out is redirected to a UTF-8
        // buffer and put back in finally even when an assertion fails.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true, "UTF-8"));
        try {
            SpotDetailsActivity detail = detail("西湖音乐节现场");
            tap(detail, "边看边聊");
            waitForText(detail, "声音好清楚，像在现场");
            tap(detail, "我要评论");
            // The first tap while logged out starts the login screen; waiting for that start
            // ensures logIn() follows it.
            waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            AccountTest.logIn(detail);
            tap(detail, "我要评论");
            Spot4CreateCommentActivity sheet = (Spot4CreateCommentActivity) follow(detail);
            assertTrue(texts(sheet).contains("发表评论"));
            sheet.findViewById(R.id.comment_submit_to).performClick();
            assertTrue(toasted("评论内容不能为空"));
            ((android.widget.EditText) sheet.findViewById(R.id.comment_edit_input)).setText("好热闹");
            Thread.sleep(600); // the send button's half-second guard
            sheet.findViewById(R.id.comment_submit_to).performClick();
            waitFor(sheet::isFinishing);
            assertTrue(toasted("评论已发送，积分+2"));
            // 111 is the result the sheet sets after a sent comment, the same code delivered to
            // the detail below.
            assertEquals(111, shadowOf(sheet).getResultCode());
            String sent = log.toString("UTF-8");
            assertTrue(sent, sent.contains("POST /spot/tuwenol_comment_create") && sent.contains("content=好热闹") && sent.contains("topic_id=701"));
            // back on the detail, the topic is asked again
            int asked = sent.split("/spot/tuwenol_detail", -1).length;
            // Hands the sheet's result back to the detail on the intent the detail started for a
            // result, which triggers the new detail request.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 111, null);
            waitFor(() -> log.toString("UTF-8").split("/spot/tuwenol_detail", -1).length > asked);
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void aLiveTopicOpensItsLiveDetailWhereAManagerPassesIt() throws Exception {
        SpotDetailsActivity detail = detail("台风登陆直播");
        assertEquals(SpotLiveDetailsActivity.class, detail.getClass());
        // a manager sees the state of the topic and of each thread
        waitForText(detail, "[ 待审核 ]海堤巡查队已出发");
        assertTrue(texts(detail).contains("[ 已打回 ]沿海风力十级，海堤巡查进行中"));
        // the menu's 管理 passes the topic
        detail.onMenuClick(3, null);
        org.robolectric.shadows.ShadowAlertDialog menu = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("管理", menu.getItems()[0]);
        menu.clickOnItem(0);
        org.robolectric.shadows.ShadowAlertDialog manage = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        // The manage dialog offers 通过 then 删除; item 0 passes the topic.
        assertEquals(Arrays.asList("通过", "删除"), Arrays.asList(manage.getItems()));
        manage.clickOnItem(0);
        waitFor(() -> toasted("操作成功"));
    }

    @Test
    public void theTabbedStyleListsByCategoryByHeatMineAndOnTheMapWithTheRedDot() throws Exception {
        // The controller is kept, not just the activity, so the test can later pause and resume
        // the screen.
        android.content.Intent start = launch();
        ConfigureUtils.getModuleData("spot").put("native_ui", "SpotListTypeTwo");
        org.robolectric.android.controller.ActivityController<MainTabActivity> c =
                org.robolectric.Robolectric.buildActivity(MainTabActivity.class, start).setup();
        MainTabActivity main = c.get();
        tap(main, "更多");
        tap(main, "现场");
        // the second top category's children as tabs, then 我的; the first tab's topics by time
        waitForText(main, "城墙灯光秀首演");
        assertTrue(texts(main).containsAll(Arrays.asList("演出", "天气", "我的", "按时间排序", "按热度排序")));
        List<String> titles = Arrays.asList("西湖音乐节现场", "广场舞大赛决赛", "城墙灯光秀首演");
        // By time, 西湖音乐节现场 is listed before 城墙灯光秀首演.
        assertTrue(texts(main).indexOf(titles.get(0)) < texts(main).indexOf(titles.get(2)));
        // another category's tab
        tap(main, "天气");
        waitForText(main, "台风登陆直播");
        // 我的 asks for the login, then lists the user's topics with their state
        tap(main, "我的");
        // Waiting for a started activity means the login screen is up before logIn() runs.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        AccountTest.logIn(main);
        waitForText(main, "我拍的夜市");
        assertTrue(texts(main).contains("待审核"));
        // the map: a marker per spot of this tab (the first two, as the code places them)
        main.findViewById(R.id.circle_list_icon_iv).performClick();
        com.baidu.mapapi.map.MapView map = (com.baidu.mapapi.map.MapView) main.findViewById(R.id.circle_map_mmv);
        assertEquals(View.VISIBLE, ((View) map.getParent()).getVisibility());
        // Markers arrive one at a time; after the first, settle() lets the rest land before
        // exactly 2 are expected.
        waitFor(() -> map.getChildCount() >= 1);
        settle();
        assertEquals(2, map.getChildCount());
        // back to the list, on a category: by heat
        main.findViewById(R.id.circle_map_icon_iv).performClick();
        tap(main, "演出");
        waitForText(main, titles.get(0));
        settle(); // the tab's own requests answer before the order changes
        viewWithText(main, "按热度排序").performClick();
        // By heat, the order of the two titles is reversed.
        waitFor(() -> texts(main).indexOf(titles.get(2)) < texts(main).indexOf(titles.get(0)));
        // the polled red point marks 我的 when the user has news there
        c.pause().resume();
        // The dot lives in the tab view, which is the parent of the 我的 label.
        waitFor(() -> ((View) viewWithText(main, "我的").getParent()).findViewById(R.id.circle_select_up).getVisibility() == View.VISIBLE);
    }
}
