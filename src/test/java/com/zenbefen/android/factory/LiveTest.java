/*
 * Tests of the live channel and live spot screens, run under Robolectric against the local server
 * that AppTest starts, on a tall 360×1600 dp screen. Most tests reach a screen through more(),
 * then wait for text that only appears once a background request has answered. The helpers read
 * the view tree in three ways: find takes the first visible view of a type, onScreen takes a text
 * only from the pages the pagers show, and tapRow sends a row tap through its list's item
 * listener. playing reads the URI handed to the video player. After each test, logOut clears the
 * user id that some tests set.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveTest extends AppTest {

    /**
     * Variable.SETTING_USER_ID is static, so the id a test sets is cleared here and does not carry
     * into the next test.
     */
    @After
    public void logOut() {
        Variable.SETTING_USER_ID = "";
    }

    /**
     * Opens the main screen from the intent the launcher started, taps the More tab by its label,
     * then taps the named row; the module then shows inside the main screen, which is returned.
     */
    private static MainTabActivity more(String row) throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, row);
        return main;
    }

    /**
     * Depth-first and in child order, returning the first visible view of the type. A view that is
     * not VISIBLE is neither returned nor searched, so nothing under a hidden group is found.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> clazz) {
        if (clazz.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), clazz);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view showing the text on the pages the pagers show (not on pages aside). */
    static View onScreen(View view, String text) {
        // A view that is not visible hides its whole subtree, so the search stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                && onCurrentPages(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view lies on the page each pager above it shows. */
    static boolean onCurrentPages(View view) {
        // Climbs from the view up through every parent that is a View, checking each level that
        // sits directly in a ViewPager.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.support.v4.view.ViewPager) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v.getParent();
                // A page counts as current only when its left edge is the pager's current item
                // times the pager's width; for example, item 2 of a 720-pixel pager must sit at
                // 2160.
                if (v.getLeft() != pager.getCurrentItem() * pager.getWidth()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Taps the list row showing the text, as a finger would (the list tells its item listener). */
    static void tapRow(Activity activity, String text) {
        // onScreen skips rows on pages the pager does not show, so a text that also appears on a
        // page beside the current one is not tapped there.
        View view = onScreen(activity.getWindow().getDecorView(), text);
        // Climbs to the list's direct child, which is the row, because getPositionForView needs
        // that child and not a view inside it.
        while (view != null && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        assertNotNull("no row shows " + text, view);
        AbsListView list = (AbsListView) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick calls the list's OnItemClickListener as a real tap would; tap() could
        // not be used, because it needs a view with its own click listener.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        // Runs whatever the item listener posted to the main looper, so the player has its new URI
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String playing(Activity activity) {
        // Takes the first visible VideoPlayerBase and returns the URI its video view was given,
        // read through its Robolectric shadow. The result stays null until a URI is set, which is
        // why the spot detail test waits for it to be non-null.
        return shadowOf(find(activity.getWindow().getDecorView(), VideoPlayerBase.class).getVideoView()).getVideoURIString();
    }

    static String weekday(int days) {
        // Returns the full Chinese name of the weekday that is the given number of days from
        // today; for example, -1 on a Wednesday gives Tuesday's name. These names are the labels
        // on the day tabs.
        return LocalDate.now().plusDays(days).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA);
    }

    @Test
    public void livePageChannelTapLoadsItAndProgrammeTapPlaysIt() throws Exception {
        final MainTabActivity main = more("直播");
        // the first channel loads itself; its player names the programme on air
        waitForText(main, "新闻综合 午间新闻");
        // The tab labels and the channel names must all be on screen at once.
        assertTrue(texts(main).containsAll(List.of("直播", "节目单", "聊天室", "都市生活", "交通广播", "影视频道")));
        tap(main, "都市生活");
        waitForText(main, "都市生活 生活帮");
        // Tapping a channel swaps the player's stream for that channel's own.
        assertTrue(playing(main).endsWith("/live/stream2.m3u8"));
        // programme tab: yesterday's show plays, tomorrow's does not
        tap(main, "节目单");
        waitForText(main, weekday(-1));
        settle(); // the tab opens on today first
        tap(main, weekday(-1));
        // Waits until the row is on the page the pager now shows, not just on a neighbouring page
        // that was already built.
        waitFor(() -> onScreen(main.getWindow().getDecorView(), "百姓故事") != null);
        tapRow(main, "百姓故事");
        assertTrue(playing(main), playing(main).endsWith("/live/program1031.m3u8"));
        assertTrue(texts(main).contains("正在播放"));
        tap(main, weekday(1));
        waitFor(() -> onScreen(main.getWindow().getDecorView(), "都市夜话") != null);
        // Tomorrow's page also has this row, but tapping it leaves the stream from yesterday's tap
        // in place.
        tapRow(main, "百姓故事");
        assertTrue(playing(main), playing(main).endsWith("/live/program1031.m3u8"));
        // Saving the state and building the screen again from it must not throw.
        turned(main); // the phone turns: the pages are made again
    }

    @Test
    public void audioChannelShowsThePanelAndStartsTheAudioService() throws Exception {
        final MainTabActivity main = more("直播");
        waitForText(main, "新闻综合 午间新闻");
        tap(main, "交通广播");
        // Waits for the audio panel to become visible; an audio channel shows this panel instead
        // of the video player.
        waitFor(() -> main.findViewById(com.zenbefen.android.factory.modlivestyle3.R.id.top_layout).getVisibility() == View.VISIBLE);
        // getNextStartedService takes the oldest service intent still queued, which here is the
        // one the tap started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        assertEquals("play", service.getStringExtra("state"));
        assertTrue(service.getStringExtra("url").endsWith("/live/stream3.m3u8"));
    }

    @Test
    public void liveChatListsTheChannelsCommentsOwnOnTheRight() throws Exception {
        // Comments from this user id must land in the right-hand message layout, and all others in
        // the left-hand one.
        Variable.SETTING_USER_ID = "1024";
        final MainTabActivity main = more("直播");
        waitForText(main, "新闻综合 午间新闻");
        tap(main, "聊天室");
        waitForText(main, "今天的城市聚焦讲的是我们小区！");
        View own = viewWithText(main, "今天的城市聚焦讲的是我们小区！");
        assertEquals(com.zenbefen.android.factory.R.id.item_right_message, own.getId());
        assertEquals(com.zenbefen.android.factory.R.id.item_left_message, viewWithText(main, "午间新闻每天必看").getId());
        tap(main, "说点什么…");
        Intent comment = shadowOf(main).getNextStartedActivity();
        // The comment screen receives the id of the first channel, the one that loaded itself, in
        // its "extra" bundle.
        assertEquals("1", comment.getBundleExtra("extra").getString("content_id"));
    }

    @Test
    public void liveSpotListPagesCardsAndACardOpensItsDetailWithChat() throws Exception {
        Variable.SETTING_USER_ID = "1024";
        final MainTabActivity main = more("直播现场");
        // The slider title carries its position out of its count.
        waitForText(main, "跨年晚会今晚八点现场直播  1/2");
        waitForText(main, "市民广场跨年晚会");
        ListView list = find(main.getWindow().getDecorView(), ListViewLayout.class).getListView();
        // a page is 20 cards; the list asks for the rest at its end
        assertFalse(texts(main).contains("美食节开幕式（第4场）"));
        list.setSelection(list.getCount() - 1);
        ((AbsListView.OnScrollListener) list).onScroll(list, 0, list.getCount(), list.getCount());
        // The adapter's count can only reach 27 after the second page's cards have been appended
        // to the first page's 20.
        waitFor(() -> list.getAdapter().getCount() >= 25 + 2);
        tap(main, "市民广场跨年晚会");
        Activity detail = follow(main);
        assertEquals(LiveSpotDetailActivity.class, detail.getClass());
        waitForText(detail, "我也在广场，东门这边视野最好。");
        assertEquals(com.zenbefen.android.factory.R.id.item_right_message, viewWithText(detail, "我也在广场，东门这边视野最好。").getId());
        waitFor(() -> playing(detail) != null); // the channel's stream comes with a request of its own
        assertTrue(playing(detail).endsWith("/livespot/spot21.m3u8"));
        tap(detail, "说点什么…");
        // The spot's own id is passed to the comment screen.
        assertEquals("21", shadowOf(detail).getNextStartedActivity().getBundleExtra("extra").getString("content_id"));
    }

    @Test
    public void liveSpotChatReloadsEveryTenSeconds() throws Exception {
        final MainTabActivity main = more("直播现场");
        waitForText(main, "市民广场跨年晚会");
        tap(main, "市民广场跨年晚会");
        Activity detail = follow(main);
        waitForText(detail, "烟花马上开始了，现场人好多！");
        ListViewLayout chat = find(detail.getWindow().getDecorView(), ListViewLayout.class);
        // Emptying the chat's adapter makes the reload visible: the count can only come back
        // through a new request.
        chat.getAdapter().clearData();
        chat.getAdapter().notifyDataSetChanged();
        // Moves the main looper's clock on by the full ten seconds at once, so the delayed reload
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The server's chat for this spot holds three messages, so a count of 3 means the reload
        // has answered.
        waitFor(() -> chat.getAdapter().getCount() == 3);
    }

    @Test
    public void anAudioSpotPlaysInTheAudioBarAndBackLeaves() throws Exception {
        final MainTabActivity main = more("直播现场");
        waitForText(main, "交通广播：高速实况");
        tap(main, "交通广播：高速实况");
        Activity detail = follow(main);
        waitFor(() -> detail.findViewById(com.zenbefen.android.factory.R.id.audio_layout).getVisibility() == View.VISIBLE);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(service.getStringExtra("url").endsWith("/livespot/spot24.m3u8"));
        // The back key on the spot detail screen finishes it.
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    /**
     * Starts the live detail through LiveUtil.goLiveDetail with a bean carrying only the id and
     * the audio flag, then opens the screen that call started.
     */
    private static Activity liveDetail(String id, String audio) throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        LiveBean bean = new LiveBean();
        bean.setId(id);
        bean.setAudio_only(audio);
        LiveUtil.goLiveDetail(main, ConfigureUtils.getModuleData("live"), 0, bean);
        return follow(main);
    }

    @Test
    public void liveDetailDayTabsEndYesterdayTodayTomorrowAndPastProgrammesPlay() throws Exception {
        final Activity detail = liveDetail("2", "0");
        assertEquals(LiveDetailActivity.class, detail.getClass());
        // save_time 120 hours: five days, the last three yesterday, today, tomorrow
        waitForText(detail, "今天");
        settle(); // it opens on today first
        List<String> texts = texts(detail);
        int today = texts.indexOf("今天");
        // The three tabs before today and the one after it must match; for example, if today's
        // label is at index 10, indices 7 to 11 are compared.
        assertEquals(List.of(weekday(-3), weekday(-2), "昨天", "今天", "明天"), texts.subList(today - 3, today + 2));
        waitForText(detail, "都市生活");
        tap(detail, "昨天");
        waitFor(() -> onScreen(detail.getWindow().getDecorView(), "百姓故事") != null);
        tapRow(detail, "百姓故事");
        // A past programme on the detail screen plays its own recording, just as it does on the
        // live page.
        assertTrue(playing(detail).endsWith("/live/program1031.m3u8"));
        tap(detail, "明天");
        waitFor(() -> onScreen(detail.getWindow().getDecorView(), "都市夜话") != null);
        tapRow(detail, "百姓故事");
        assertTrue(playing(detail).endsWith("/live/program1031.m3u8"));
        // comment and share
        detail.findViewById(4).performClick();
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getBundleExtra("extra").getString("content_id"));
        detail.findViewById(3).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void liveDetailShowsTheFailureWhenTheChannelDoesNotComeAndATapAsksAgain() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        // The host is kept so it can be restored; config_map is static and the detail screen reads
        // the host from it when it asks.
        String host = ConfigureUtils.config_map.get("api_host");
        ConfigureUtils.config_map.put("api_host", "http://127.0.0.1:1/"); // nothing answers there
        LiveBean bean = new LiveBean();
        bean.setId("2");
        bean.setAudio_only("0");
        LiveUtil.goLiveDetail(main, ConfigureUtils.getModuleData("live"), 0, bean);
        Activity detail = follow(main);
        String failure = detail.getString(com.zenbefen.android.factory.compbase.R.string.loading_failure);
        waitForText(detail, failure);
        // The host must be restored before the tap, because the retry reads it at that moment.
        ConfigureUtils.config_map.put("api_host", host);
        // Tapping the failure text asks again, and the day tabs then appear from the answer.
        tap(detail, failure);
        waitForText(detail, "今天");
    }

    @Test
    public void liveNewDetailStyleOpensTheSameScreen() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        // Copies the module's data, so the changed attrs do not reach the shared config that later
        // tests read.
        java.util.Map<String, String> module = new java.util.HashMap<>(ConfigureUtils.getModuleData("live"));
        module.put("attrs", "{\"liveDetailStyle\":\"1\"}");
        LiveBean bean = new LiveBean();
        bean.setId("3");
        bean.setAudio_only("1");
        LiveUtil.goLiveDetail(main, module, 0, bean);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the started intent is checked; with liveDetailStyle 1 it still names
        // LiveDetailActivity.
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void compareTimeTellsALaterTime() {
        // compareTime is true only when the first time is strictly later; equal times give false.
        assertTrue(com.zenbefen.android.util.DataConvertUtil.compareTime("2026-01-02 08:00", "2026-01-02 07:59", "yyyy-MM-dd HH:mm"));
        assertFalse(com.zenbefen.android.util.DataConvertUtil.compareTime("2026-01-02 08:00", "2026-01-02 08:00", "yyyy-MM-dd HH:mm"));
        // formatTime reparses with the shorter pattern, dropping the seconds.
        assertEquals("2026-01-02 08:00", com.zenbefen.android.util.DataConvertUtil.formatTime("2026-01-02 08:00:30", "yyyy-MM-dd HH:mm"));
        // Input that does not fit the pattern gives an empty string.
        assertEquals("", com.zenbefen.android.util.DataConvertUtil.formatTime(" 08:00", "yyyy-MM-dd HH:mm"));
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s, shown as "01:02:03".
        assertEquals("01:02:03", Util.generateTime(3723000));
    }
}
