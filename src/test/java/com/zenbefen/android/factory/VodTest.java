package com.zenbefen.android.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import apiserver.ApiServer;

/** Video (视频): the home's columns and videos, a column's videos, the cache, the floating audio player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodTest extends AppTest {

    static MainTabActivity module(String name) throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        android.widget.ListView list = NewsTest.find(main.getWindow().getDecorView(), android.widget.ListView.class);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> viewWithText(main, name) != null);
        tap(main, name);
        return main;
    }

    /** The column grid's page that holds that many cells. */
    private static GridView page(SlideViewPager pager, int cells) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getAdapter().getCount() == cells) {
                return grid;
            }
        }
        throw new AssertionError("no page of " + cells);
    }

    @Test
    public void videoHomeShowsColumnPagesAndVideosAndAColumnOpensItsPagedVideos() throws Exception {
        final MainTabActivity main = module("视频");
        waitForText(main, "台州湾大桥通车首日实拍");
        assertTrue(texts(main).contains("龙舟赛决赛精彩回放"));
        // eight columns in pages of six and two
        final SlideViewPager pager = NewsTest.find(main.getWindow().getDecorView(), SlideViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        NewsTest.shot(main, "vod_home");
        GridView first = page(pager, 6);
        assertEquals(2, page(pager, 2).getAdapter().getCount());
        // the first column opens its detail: the header and its first page of videos
        first.getAdapter().getView(0, null, first).performClick();
        final Activity column = follow(main);
        assertTrue(column instanceof ModVodStyle8Detail1Activity);
        waitForText(column, "台州新闻联播 第1期");
        waitForText(column, "9.1");
        // a grade of 9.1 lights five stars
        android.view.ViewGroup stars = column.findViewById(R.id.vod_newdetail_topview_starview);
        assertEquals(0xffffa800, ((TextView) stars.getChildAt(4)).getCurrentTextColor());
        assertTrue(texts(column).contains("简介：每晚七点的本地新闻，一天大事一网打尽。"));
        NewsTest.shot(column, "vod_column");
        final RecyclerView list = NewsTest.find(column.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(20, ((com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount());
        // the end of the list asks for the next page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> ((com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount() == 22);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(column, "台州新闻联播 第22期");
        // a video opens the video detail
        tap(column, "台州新闻联播 第22期");
        assertEquals(VideoDetailStyle3Activity.class.getName(),
                org.robolectric.Shadows.shadowOf(column).getNextStartedActivity().getComponent().getClassName());
    }

    /** The video detail's download button, then 我的 → 视频缓存: pause all, start all, delete. */
    @Test
    public void aVideoCachedFromItsDetailPausesResumesWhereItStoppedAndIsDeleted() throws Exception {
        MainTabActivity centre = AccountTest.centre().get(); // 我的, open beside
        final MainTabActivity main = module("视频");
        waitForText(main, "台州湾大桥通车首日实拍");
        tap(main, "台州湾大桥通车首日实拍");
        final Activity detail = follow(main);
        final View download = detail.findViewById(R.id.video_download);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        assertEquals("已加入缓存", AccountTest.toast());
        // 我的 → 视频缓存: the video downloading
        tap(centre, "视频缓存");
        final VideoCacheActivity cache = (VideoCacheActivity) follow(centre);
        final DownloadInfo info = DownloadService.getDownloadManager(cache, Util.getFinalDb(), 0).getDownloadingInfos().get(0);
        final File file = new File(info.getPath());
        final byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/vod/video/sunrise.mp4"));
        waitFor(() -> info.getProgress() > 0);
        // pause all: the bytes saved stay as they are
        tap(cache, "全部暂停");
        assertEquals(DownloadInfo.STATE_PAUSE, info.getState());
        waitForText(cache, "全部开始");
        assertTrue(texts(cache).contains("已暂停"));
        settle();
        long paused = file.length();
        assertTrue(paused > 0 && paused < video.length);
        assertEquals(paused, info.getProgress());
        settle();
        assertEquals(paused, file.length());
        NewsTest.shot(cache, "vod_cache");
        // start all: it goes on from there to the whole file
        tap(cache, "全部开始");
        waitFor(() -> info.getState() == DownloadInfo.STATE_DONE);
        assertEquals(paused, ApiServer.lastRangeStart);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        waitForText(cache, "已缓存");
        // edit: tick the row, delete: the row and the file go
        tap(cache, "编辑");
        tap(cache, "台州湾大桥通车首日实拍");
        tap(cache, "删除");
        assertEquals(0, DownloadService.getDownloadManager(cache, Util.getFinalDb(), 0).getDownloadingInfosCount());
        waitFor(() -> !file.exists());
        assertTrue(Util.getFinalDb().findAll(DownloadInfo.class).isEmpty());
    }

    @Test
    public void aDownloadCutOffWhenTheAppEndedWaitsPausedAndGoesOnFromItsBytes() throws Exception {
        launch();
        byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/vod/video/cloud.mp4"));
        // the app ended while the video downloaded, 10 KB of it saved
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cloud.mp4");
        Files.write(file.toPath(), java.util.Arrays.copyOf(video, 10240));
        DownloadInfo row = new DownloadInfo();
        row.setUrl(ConfigureUtils.config_map.get("api_host") + "vod/video/cloud.mp4");
        row.setPath(file.getPath());
        row.setProgress(10240);
        row.setState(DownloadInfo.STATE_LOADING);
        Util.getFinalDb().save(row);
        final DownloadInfo info = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication(), Util.getFinalDb(), 0)
                .getDownloadingInfos().get(0);
        assertEquals(DownloadInfo.STATE_PAUSE, info.getState());
        DownloadService.getDownloadManager(RuntimeEnvironment.getApplication(), Util.getFinalDb(), 0).resumeAllDownload();
        waitFor(() -> info.getState() == DownloadInfo.STATE_DONE);
        assertEquals(10240, ApiServer.lastRangeStart);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }
}
