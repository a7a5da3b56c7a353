package com.zenbefen.android.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.views.floatwindow.FloatView2;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import apiserver.ApiServer;

/** Video (视频): the home's columns and videos, a column's videos, the cache, the floating audio player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodTest extends AppTest {

    /**
     * Opens the main tabs and reaches a module listed under More; other tests in the document call
     * it as VodTest.module.
     */
    static MainTabActivity module(String name) throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        android.widget.ListView list = NewsTest.find(main.getWindow().getDecorView(), android.widget.ListView.class);
        // Selecting the last row scrolls the More list, so rows that were off screen get laid out
        // and viewWithText can find the named one.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> viewWithText(main, name) != null);
        tap(main, name);
        return main;
    }

    /** The column grid's page that holds that many cells. */
    private static GridView page(SlideViewPager pager, int cells) {
        // Casts every child to GridView, so a pager child of any other type fails with a
        // ClassCastException rather than being skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            // Pages are told apart only by their cell count; with two pages of six, the first
            // child in child order is returned.
            if (grid.getAdapter().getCount() == cells) {
                return grid;
            }
        }
        // No page with that many cells ends the test with this message.
        throw new AssertionError("no page of " + cells);
    }

    @Test
    public void videoHomeShowsColumnPagesAndVideosAndAColumnOpensItsPagedVideos() throws Exception {
        final MainTabActivity main = module("视频");
        waitForText(main, "台州湾大桥通车首日实拍");
        assertTrue(texts(main).contains("龙舟赛决赛精彩回放"));
        // twelve columns in two pages of six
        final SlideViewPager pager = NewsTest.find(main.getWindow().getDecorView(), SlideViewPager.class);
        // Twelve columns at six per page give 2 pages.
        assertEquals(2, pager.getAdapter().getCount());
        NewsTest.shot(main, "vod_home");
        GridView first = page(pager, 6);
        // the newest videos come 20 at first; the list's end asks for the rest
        final com.zenbefen.android.factory.views.xlistview.XListView videos =
                NewsTest.find(main.getWindow().getDecorView(), com.zenbefen.android.factory.views.xlistview.XListView.class);
        // Only the first 20 videos are loaded at this point, so the video expected later must
        // still be absent after the main looper idles.
        videos.setSelection(videos.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(texts(main).contains("社区运动会掠影"));
        // Calls the scroll callback directly with the first visible row at 0 and visible count
        // equal to total count, so the list's end counts as reached and the next videos are
        // requested.
        videos.onScroll(videos, 0, videos.getCount(), videos.getCount());
        waitFor(() -> {
            // Selecting the last row again on each try lays out the rows the new page added, so
            // their texts can show up.
            videos.setSelection(videos.getCount() - 1);
            return texts(main).contains("社区运动会掠影");
        });
        // the first column opens its detail: the header and its first page of videos
        first.getAdapter().getView(0, null, first).performClick();
        final Activity column = follow(main);
        assertTrue(column instanceof ModVodStyle8Detail1Activity);
        waitForText(column, "台州新闻联播 第1期");
        waitForText(column, "9.1");
        // a grade of 9.1 lights five stars
        android.view.ViewGroup stars = column.findViewById(R.id.vod_newdetail_topview_starview);
        // The fifth star, index 4, has the lit colour 0xffffa800, so a grade of 9.1 lights all
        // five.
        assertEquals(0xffffa800, ((TextView) stars.getChildAt(4)).getCurrentTextColor());
        assertTrue(texts(column).contains("简介：每晚七点的本地新闻，一天大事一网打尽。"));
        NewsTest.shot(column, "vod_column");
        final RecyclerView list = NewsTest.find(column.getWindow().getDecorView(), RecyclerView.class);
        // getAdapterItemCount counts the data rows: 20 on the first page, 22 once the next page
        // has added two.
        assertEquals(20, ((com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount());
        // the end of the list asks for the next page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> ((com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount() == 22);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(column, "台州新闻联播 第22期");
        // a video opens the video detail
        tap(column, "台州新闻联播 第22期");
        // The video detail is checked by the class name of the next started activity; it is not
        // opened.
        assertEquals(VideoDetailStyle3Activity.class.getName(),
                org.robolectric.Shadows.shadowOf(column).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoHomeShowsTheFailureWhenItsColumnsDoNotComeAndATapAsksAgain() throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        // config_map is static, so the real host is kept here and put back before the retry.
        String host = ConfigureUtils.config_map.get("api_host");
        // Port 1 on the local host is expected to refuse, so the column request fails and the
        // failure text is shown.
        ConfigureUtils.config_map.put("api_host", "http://127.0.0.1:1/"); // nothing answers there
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        android.widget.ListView list = NewsTest.find(main.getWindow().getDecorView(), android.widget.ListView.class);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> viewWithText(main, "视频") != null);
        tap(main, "视频");
        String failure = main.getString(com.zenbefen.android.factory.compbase.R.string.loading_failure);
        waitForText(main, failure);
        ConfigureUtils.config_map.put("api_host", host);
        tap(main, failure);
        waitForText(main, "台州湾大桥通车首日实拍");
    }

    /** The video detail's download button, then 我的 → 视频缓存: pause all, start all, delete. */
    @Test
    public void aVideoCachedFromItsDetailPausesResumesWhereItStoppedAndIsDeleted() throws Exception {
        // 我的 is opened first and kept aside, so the cache screen can be reached from it after the
        // download starts in another activity.
        MainTabActivity centre = AccountTest.centre().get(); // 我的, open beside
        final MainTabActivity main = module("视频");
        waitForText(main, "台州湾大桥通车首日实拍");
        tap(main, "台州湾大桥通车首日实拍");
        final Activity detail = follow(main);
        final View download = detail.findViewById(R.id.video_download);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        // AccountTest.toast() gives the text of the toast the download click showed.
        assertEquals("已加入缓存", AccountTest.toast());
        // 我的 → 视频缓存: the video downloading
        tap(centre, "视频缓存");
        final VideoCacheActivity cache = (VideoCacheActivity) follow(centre);
        // The first downloading entry of the download manager is the video just added; its
        // DownloadInfo is read for state and progress while the test runs.
        final DownloadInfo info = DownloadService.getDownloadManager(cache, Util.getFinalDb(), 0).getDownloadingInfos().get(0);
        final File file = new File(info.getPath());
        final byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/vod/video/sunrise.mp4"));
        // Waiting for some bytes before pausing makes the paused length fall strictly between 0
        // and the full file.
        waitFor(() -> info.getProgress() > 0);
        // pause all: the bytes saved stay as they are
        tap(cache, "全部暂停");
        assertEquals(DownloadInfo.STATE_PAUSE, info.getState());
        waitForText(cache, "全部开始");
        assertTrue(texts(cache).contains("已暂停"));
        // Settling again before and after measuring the file shows that no bytes are written while
        // paused; the length stays the same.
        settle();
        long paused = file.length();
        assertTrue(paused > 0 && paused < video.length);
        // The stored progress equals the bytes on disk, so a resume can ask for the rest from that
        // offset.
        assertEquals(paused, info.getProgress());
        settle();
        assertEquals(paused, file.length());
        NewsTest.shot(cache, "vod_cache");
        // start all: it goes on from there to the whole file
        tap(cache, "全部开始");
        waitFor(() -> info.getState() == DownloadInfo.STATE_DONE);
        // The resume asked the server to start at the paused length, so the bytes already saved
        // were not fetched again.
        assertEquals(paused, ApiServer.lastRangeStart);
        // The finished file is equal to the served file, so the resumed bytes were joined at the
        // right offset.
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        waitForText(cache, "已缓存");
        // edit: tick the row, delete: the row and the file go
        tap(cache, "编辑");
        tap(cache, "台州湾大桥通车首日实拍");
        tap(cache, "删除");
        // After the delete the manager has no entries, the file is removed and the database has no
        // DownloadInfo rows.
        assertEquals(0, DownloadService.getDownloadManager(cache, Util.getFinalDb(), 0).getDownloadingInfosCount());
        waitFor(() -> !file.exists());
        assertTrue(Util.getFinalDb().findAll(DownloadInfo.class).isEmpty());
    }

    @Test
    public void aDownloadCutOffWhenTheAppEndedWaitsPausedAndGoesOnFromItsBytes() throws Exception {
        // launch() brings up the app's state; the download row is then written straight into its
        // database.
        launch();
        byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/vod/video/cloud.mp4"));
        // the app ended while the video downloaded, 10 KB of it saved
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cloud.mp4");
        // Leaves a 10240-byte partial file, as a download cut off when the app ended would.
        Files.write(file.toPath(), java.util.Arrays.copyOf(video, 10240));
        DownloadInfo row = new DownloadInfo();
        row.setUrl(ConfigureUtils.config_map.get("api_host") + "vod/video/cloud.mp4");
        row.setPath(file.getPath());
        row.setProgress(10240);
        // The row is saved as still loading; reading it back through the manager gives it as
        // paused.
        row.setState(DownloadInfo.STATE_LOADING);
        Util.getFinalDb().save(row);
        final DownloadInfo info = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication(), Util.getFinalDb(), 0)
                .getDownloadingInfos().get(0);
        assertEquals(DownloadInfo.STATE_PAUSE, info.getState());
        DownloadService.getDownloadManager(RuntimeEnvironment.getApplication(), Util.getFinalDb(), 0).resumeAllDownload();
        waitFor(() -> info.getState() == DownloadInfo.STATE_DONE);
        // Resuming asks for the bytes from 10240 on, the saved progress, and the result matches
        // the whole served file.
        assertEquals(10240, ApiServer.lastRangeStart);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    /** The floating player's window, as the service shows it. */
    private static FloatView2 floatView(FloatWindowService2 service) {
        // The service's window manager is a Robolectric shadow that keeps the views added to it.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // The last view added is the floating window that the service added when it was created.
        return (FloatView2) wm.getViews().get(wm.getViews().size() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state 0; only the action and the
        // coordinates matter to the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Intent audioService() {
        // Takes the next queued started-service intent off Robolectric's queue; it gives null once
        // the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** 直播's audio channel, then the app left: the floating player over the app drives the audio service. */
    @Test
    public void theFloatingPlayerPausesPlaysStopsAndSnapsToAnEdge() throws Exception {
        // An ActivityController is kept so the activity can be paused later, as when the app is
        // left.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, launch()).setup();
        final MainTabActivity main = c.get();
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, "直播");
        waitForText(main, "新闻综合 午间新闻");
        tap(main, "交通广播");
        waitFor(() -> main.findViewById(com.zenbefen.android.factory.modlivestyle3.R.id.top_layout).getVisibility() == View.VISIBLE);
        // Pausing the activity makes the live page save the playing channel, and isLiveAudio turns
        // true in the audios preferences.
        c.pause(); // the live page keeps what plays for the floating player
        final SharedPreferences audios = main.getSharedPreferences("audios", Context.MODE_PRIVATE);
        waitFor(() -> audios.getBoolean("isLiveAudio", false));
        // Overlay permission is granted so the service can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService2 service = Robolectric.buildService(FloatWindowService2.class).create().get();
        FloatView2 view = floatView(service);
        String channel = ((TextView) view.findViewById(R.id.float_window_vod_title)).getText().toString();
        assertFalse(channel.isEmpty());
        // The next button is hidden for a live channel.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.float_window_vod_next).getVisibility());
        // the service tells it plays; a tap pauses it, another plays on
        main.sendBroadcast(new Intent(main.getPackageName() + ".media.state").putExtra("state", "playing"));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the intents started so far, so each later audioService() call gives the intent
        // from the click just made.
        while (audioService() != null) {
        }
        view.findViewById(R.id.float_window_vod_playing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pause", audioService().getStringExtra("state"));
        view.findViewById(R.id.float_window_vod_playing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playing", audioService().getStringExtra("state"));
        // dragged to the left half it snaps to the left edge, to the right half to the right one
        touch(view, MotionEvent.ACTION_DOWN, 600, 900);
        touch(view, MotionEvent.ACTION_MOVE, 200, 500);
        touch(view, MotionEvent.ACTION_UP, 200, 500);
        // Snapped to the left edge, the window's x is 20.
        assertEquals(20, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        touch(view, MotionEvent.ACTION_DOWN, 100, 500);
        touch(view, MotionEvent.ACTION_MOVE, 500, 700);
        touch(view, MotionEvent.ACTION_UP, 500, 700);
        // Released at x 500, in the right half, the window's x becomes the 720-pixel width minus
        // Util.toDip(55).
        assertEquals(720 - Util.toDip(55), ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        // stop: the audio is closed and the window goes
        view.findViewById(R.id.float_window_vod_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent close = audioService();
        // The stop click asks the audio service to close, marked by isClose "1", and stops the
        // floating window service.
        assertEquals("1", close.getStringExtra("isClose"));
        assertEquals(FloatWindowService2.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** A play list's next plays the item after the one playing, and the first after the last. */
    @Test
    public void theFloatingPlayersNextGoesRoundThePlayList() throws Exception {
        launch();
        java.util.List<VodBean> list = new java.util.ArrayList<>();
        for (String id : new String[]{"1", "2", "3"}) {
            VodBean bean = new VodBean();
            bean.setId(id);
            bean.setTitle("城市夜读 第" + id + "期");
            bean.setVideo("http://127.0.0.1/vod/audio/" + id + ".mp3");
            list.add(bean);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The third item is saved as the one playing, together with the whole list as the play
        // list.
        FloatViewUtil.saveMusic2DBTask(app, list.get(2), list, "vod", false);
        final SharedPreferences audios = app.getSharedPreferences("audios", Context.MODE_PRIVATE);
        // Waits until the play list has been written to the audios preferences, which the floating
        // window reads.
        waitFor(() -> !audios.getString("vod_content", "").isEmpty());
        ShadowSettings.setCanDrawOverlays(true);
        FloatView2 view = floatView(Robolectric.buildService(FloatWindowService2.class).create().get());
        assertEquals("城市夜读 第3期", ((TextView) view.findViewById(R.id.float_window_vod_title)).getText().toString());
        // Drains earlier service intents so the next one read is the one from the next click.
        while (audioService() != null) {
        }
        view.findViewById(R.id.float_window_vod_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // From the last item, next wraps round to the first, and the play intent carries the first
        // item's url.
        assertEquals("城市夜读 第1期", ((TextView) view.findViewById(R.id.float_window_vod_title)).getText().toString());
        Intent play = audioService();
        assertEquals("play", play.getStringExtra("state"));
        assertEquals("http://127.0.0.1/vod/audio/1.mp3", play.getStringExtra("url"));
    }
}
