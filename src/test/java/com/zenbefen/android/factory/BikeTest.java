/*
 * Robolectric tests open the public bike module from the main tab screen and follow it through its
 * list tabs, map, regions, station and notice details and the route screen, checking what each
 * shows and which screen and extras each tap starts. Setup borrows a BusTest instance: keepLog
 * captures printed output into the static BusTest.log, which the map and cold-start tests search
 * for request lines, and placeDevice gives the location service a reading at 32.0603, 118.7969.
 * Views with no text to tap are reached by ids read through reflection or by private fields, and
 * restoreOut hands System.out back after every test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import static com.zenbefen.android.factory.BusTest.next;
import static com.zenbefen.android.factory.BusTest.tapRow;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BikeTest extends AppTest {

    private final BusTest bus = new BusTest();

    @Before
    public void placeDevice() {
        // Capture starts before any screen opens, so the module's first requests already land in
        // BusTest.log.
        bus.keepLog();
        bus.placeDevice();
    }

    @org.junit.After
    public void restoreOut() {
        bus.restoreOut();
    }

    /**
     * Opens the main tab screen, then More, then the bike row; the bike page then lives as a
     * fragment inside the returned activity, which bikes() finds.
     */
    private MainTabActivity module() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, "公共自行车");
        return main;
    }

    /**
     * Returns the first fragment of that type the activity's fragment manager holds; if none is
     * attached the test fails with an AssertionError rather than getting null.
     */
    static ModBikeStyle1Fragment bikes(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ModBikeStyle1Fragment) {
                return (ModBikeStyle1Fragment) f;
            }
        }
        throw new AssertionError("no bike page");
    }

    static final Class<?> ID = com.zenbefen.android.factory.modbikestyle1.R.id.class;

    /**
     * Reads the id by field name from the module's R.id class; getInt(null) works because R fields
     * are static, and a name that is not there throws NoSuchFieldException, as in
     * id("bike_map_main").
     */
    static int id(String name) throws Exception {
        return ID.getField(name).getInt(null);
    }

    /**
     * The list-to-map toggle has no text to tap, so its private mapModleView field is clicked; two
     * seconds of looper time run the delayed work the switch posts before the map container is
     * returned.
     */
    private static ViewGroup switchToMap(MainTabActivity main) throws Exception {
        BusTest.field(bikes(main), "mapModleView").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return main.findViewById(id("bike_map_main"));
    }

    /** The marker views on the map (its info window is a view too, once shown). */
    private static int markers(ViewGroup map) {
        return map.getChildCount();
    }

    @Test
    public void listShowsStationsRegionsAndNoticesByTabAndARowOpensItsStation() throws Exception {
        MainTabActivity main = module();
        waitForText(main, "人民广场站");
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("附近站点", "区域", "通知", "可借：12", "可还：8", "中山路1号人民广场东侧", "120米")));
        tap(main, "区域");
        waitForText(main, "玄武区");
        // A region row shows its stations joined by a space together with their count, here two
        // stations.
        assertTrue(texts(main).containsAll(Arrays.asList("鼓楼区", "人民广场站 市第一医院站", "共2个站点")));
        tap(main, "通知");
        waitForText(main, "冬季运营时间调整");
        tap(main, "附近站点");
        tap(main, "市第一医院站");
        Activity station = next(main);
        assertEquals(ModBikeStyle1StationDetailActivity.class, station.getClass());
        assertEquals("12", station.getIntent().getBundleExtra("extra").getString("station_id"));
    }

    @Test
    public void mapShowsTheStationsAroundItsCentreAndFollowsAMove() throws Exception {
        MainTabActivity main = module();
        waitForText(main, "人民广场站");
        ViewGroup map = switchToMap(main);
        assertTrue(map.isShown());
        // centred on the device: its three stations within reach
        Thread.sleep(1100);
        main.findViewById(id("map_location_btn")).performClick();
        settle();
        // The first station request carries the device's coordinates exactly as placeDevice set
        // them.
        assertTrue(BusTest.log.toString().contains("get_station_all query: baidu_latitude=32.0603 baidu_longitude=118.7969"));
        // Three child views, one marker per station near the centre; no info window is shown yet.
        assertEquals(3, markers(map));
        Thread.sleep(1100);
        // dragged north-east to the university town: its two stations, asked around the new centre
        BusTest.drag(map, -180, 160);
        settle();
        assertTrue(BusTest.log.toString().contains("get_station_all query: baidu_latitude=32.115"));
        // The count drops from 3 to 2, so the markers of the old area are removed, not kept beside
        // the new ones.
        assertEquals(2, markers(map));
        // a marker shows the station's window; the window opens the station
        map.getChildAt(0).performClick();
        assertTrue(texts(main).containsAll(Arrays.asList("大学城北门站", "可借：9", "可还：11")));
        tap(main, "大学城北门站");
        assertEquals("21", next(main).getIntent().getBundleExtra("extra").getString("station_id"));
        // and the window's button the way there
        tap(main, "去这里");
        Activity there = next(main);
        assertEquals(Go2ThereActivity.class, there.getClass());
        assertEquals("大学城北门站", there.getIntent().getBundleExtra("extra").getString("name"));
    }

    @Test
    public void regionShowsItsStationsAndNotices() throws Exception {
        MainTabActivity main = module();
        waitForText(main, "人民广场站");
        tap(main, "区域");
        waitForText(main, "鼓楼区");
        tap(main, "鼓楼区");
        Activity region = next(main);
        waitForText(region, "市第一医院站");
        // the region's own stations only
        assertFalse(texts(region).contains("鼓楼站"));
        tap(region, "公告");
        waitForText(region, "冬季运营时间调整");
        assertTrue(texts(region).contains("人民广场站设备检修通知"));
        assertFalse(texts(region).contains("大学城新增两处站点"));
    }

    /**
     * Opens a station's detail from the nearby list and waits for its address line; that line
     * belongs to 人民广场站, so callers pass that station.
     */
    private Activity station(String name) throws Exception {
        MainTabActivity main = module();
        waitForText(main, name);
        tap(main, name);
        Activity station = next(main);
        waitForText(station, "地址:中山路1号人民广场东侧");
        return station;
    }

    @Test
    public void stationShowsBikesDocksPicturesNoticesAndShares() throws Exception {
        Activity station = station("人民广场站");
        assertTrue(texts(station).containsAll(Arrays.asList("可借：12", "可还：8", "2张", "服务热线：0512-12345678",
                "运营单位：城市公共自行车服务中心", "24小时自助借还，首小时免费。")));
        // its pictures open in the picture viewer
        station.findViewById(id("bike_station_detail_info_photo")).performClick();
        waitFor(() -> shadowOf(station).peekNextStartedActivity() != null);
        android.content.Intent view = shadowOf(station).getNextStartedActivity();
        // The package manager resolves the intent to its target, so the check holds whether the
        // intent names the class or only matches a filter.
        assertEquals(ImageViewerActivity.class.getName(), station.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Robolectric records started activities without running them, so the viewer is built from
        // the recorded intent; 1/2 marks the first of two pictures.
        Activity pictures = open(ImageViewerActivity.class, view);
        assertTrue(texts(pictures).contains("1/2"));
        // shared through Android's chooser, with the station's name and address
        station.findViewById(id("share_img")).performClick();
        android.content.Intent share = shadowOf(station).getNextStartedActivity();
        // The chooser intent wraps the share intent under EXTRA_INTENT, so the text is read from
        // the inner one.
        String text = share.<android.content.Intent>getParcelableExtra(android.content.Intent.EXTRA_INTENT).getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("人民广场站"));
        // its notices
        viewWithText(station, "公告").performClick();
        assertTrue(texts(station).containsAll(Arrays.asList("人民广场站设备检修通知", "12月13日")));
    }

    @Test
    public void aStationOrNoticeTheServerNoLongerHasShowsTheFailureView() throws Exception {
        MainTabActivity main = module();
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("station_id", "99");
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(main, "bike", "ModBikeStyle1StationDetail", null, extra);
        Activity station = next(main);
        waitFor(() -> station.findViewById(id("bike_info_failure")).isShown());
        // The same bundle is reused, so the notice request gets notice_id 99 with station_id still
        // in it.
        extra.putString("notice_id", "99");
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(main, "bike", "ModBikeStyle1NoticeDetail", null, extra);
        Activity notice = next(main);
        waitForText(notice, "加载失败，点击重试");
    }

    @Test
    public void noticeShowsItsText() throws Exception {
        Activity station = station("人民广场站");
        viewWithText(station, "公告").performClick();
        waitForText(station, "人民广场站设备检修通知");
        tap(station, "人民广场站设备检修通知");
        Activity notice = next(station);
        waitForText(notice, "人民广场站12月15日9:00至12:00检修锁车器，暂停借还车，请到市第一医院站借还。");
        assertTrue(texts(notice).containsAll(Arrays.asList("人民广场站设备检修通知", "2026-12-13 00:00", "鼓楼区", "人民广场站")));
    }

    /** The route lines the map draws. */
    private static List<Object> routes(View map) throws Exception {
        Object baiduMap = ((com.baidu.mapapi.map.MapView) map).getMap();
        // overlays is a private field declared on the map object's own class, read by reflection;
        // each call builds a new list, so callers compare its elements by identity.
        java.lang.reflect.Field f = baiduMap.getClass().getDeclaredField("overlays");
        f.setAccessible(true);
        List<Object> lines = new java.util.ArrayList<>();
        for (Object o : (List<?>) f.get(baiduMap)) {
            if (o instanceof com.baidu.mapapi.map.Polyline) {
                lines.add(o);
            }
        }
        return lines;
    }

    @Test
    public void goThereDrawsTheWayOnFootByBusAndByCar() throws Exception {
        Activity station = station("人民广场站");
        tap(station, "去这里");
        Activity there = next(station);
        View map = there.findViewById(id("map_view"));
        // on foot at first; each way replaces the one drawn before
        waitFor(() -> routes(map).size() == 1);
        assertTrue(texts(there).contains("人民广场站"));
        for (String way : new String[]{"公交", "驾车"}) {
            Object before = routes(map).get(0);
            viewWithText(there, way).performClick();
            // Both conditions are needed: a size of 1 alone is already true before the tap, and a
            // new object alone would also pass if the old line stayed.
            waitFor(() -> routes(map).size() == 1 && routes(map).get(0) != before);
        }
    }

    @Test
    public void olderBikePageRunsWhenTheModuleNamesIt() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        // native_ui is put into the module's configuration before More is tapped, so the row
        // builds the older page, whose tabs carry other labels.
        com.zenbefen.android.factory.util.ConfigureUtils.getModuleData("bike").put("native_ui", "Bike");
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, "公共自行车");
        waitForText(main, "人民广场站");
        assertTrue(texts(main).containsAll(Arrays.asList("离我最近", "区域筛选", "站点公告", "可借：12")));
        tap(main, "人民广场站");
        assertEquals(ModBikeStyle1StationDetailActivity.class, next(main).getClass());
    }

    @Test
    public void theFirstListKeepsTheStationsNearTheDevice() throws Exception {
        // With both static coordinates emptied before the module opens, the first list request has
        // to take its position from the location service.
        com.zenbefen.android.factory.variable.Variable.LAT = com.zenbefen.android.factory.variable.Variable.LNG = ""; // a cold start
        MainTabActivity main = module();
        waitForText(main, "人民广场站");
        assertTrue(BusTest.log.toString().contains("get_station query: baidu_latitude=32.0603 baidu_longitude=118.7969"));
        // A station of the university town, far from the device, is not in that list.
        assertFalse(texts(main).contains("大学城北门站"));
    }
}
