/*
 * Robolectric tests for the classic bus module and the real-time bus module, plus static helpers
 * that other test classes reuse: request-log capture, a located device, row taps on AdapterViews,
 * text collection, reflected view ids and private view fields, and a three-event drag. Before each
 * test, System.out is captured into the static log, so assertions can count or search the request
 * lines printed while the app talks to the server; restoreOut puts the real stream back
 * afterwards. Screens are reached by opening the main tab activity, tapping More and then the
 * module's row, and each started screen is opened through next.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BusTest extends AppTest {

    /**
     * Shared with BikeTest, which reads it directly; each keepLog replaces it, so counts and
     * searches cover only the current test.
     */
    static ByteArrayOutputStream log;
    private static PrintStream out;

    /** Keeps what the stand-in logs of the requests it answers. */
    @Before
    public void keepLog() {
        // The real stream, kept in a static so the overriding println below and restoreOut can
        // reach it.
        out = System.out;
        log = new ByteArrayOutputStream();
        // Autoflush is on; only println(String) is echoed to the real stream, while other print
        // calls reach the buffer alone.
        System.setOut(new PrintStream(log, true) {
            @Override
            public void println(String line) {
                super.println(line);
                BusTest.out.println(line);
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** How often the stand-in was asked for that API name. */
    static int asked(String name) {
        // Counts "/name " in the log by splitting with limit -1, which keeps trailing empty parts:
        // a log holding "/get_segment " twice splits into three parts, giving 2; the trailing
        // space keeps get_segment from matching a longer name.
        return log.toString().split("/" + name + " ", -1).length - 1;
    }

    /** The device stands in the city centre, with a fix its location service holds. */
    @Before
    public void placeDevice() {
        // Permissions come first so the app may read the location at all; the GPS provider is
        // enabled and handed a reading at 32.0603, 118.7969, which the request logs later show
        // unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.0603);
        fix.setLongitude(118.7969);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /** More → the module's row. */
    private MainTabActivity module(String name) throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, name);
        return main;
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity activity, String text) {
        View row = viewWithText(activity, text);
        // Climbs from the text's view until its parent is the list, so row ends as the list's
        // direct child; a text outside any list ends in a ClassCastException once the climb passes
        // the root view.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        click((AdapterView<?>) row.getParent(), row);
    }

    /** Taps the row of that list that shows the text. */
    static void tapRow(AdapterView<?> list, String text) {
        // Only rows laid out right now are children, so a row scrolled away is never found; the
        // first visible row holding the exact text anywhere inside it is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && textsOf(row).contains(text)) {
                click(list, row);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static List<String> textsOf(View view) {
        // Collects texts depth first, a view's own before its children's in child order, so the
        // result can be compared as an ordered list.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void click(AdapterView<?> list, View row) {
        // getPositionForView gives the adapter position, so a scrolled list still reports the
        // right item; idling afterwards runs what the item listener posted.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen the activity starts next and opens it. */
    static Activity next(Activity from) throws Exception {
        // peek leaves the intent in place for follow to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    private static void type(Activity activity, int id, String text) {
        AccountTest.type(activity, id, text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void classicQueryShowsNearStationsAndEachQueryItsResult() throws Exception {
        MainTabActivity main = module("公交");
        // near: the stations around the device; a tap queries the station
        waitForText(main, "市第一医院");
        tapRow(main, "人民广场");
        assertTrue(texts(next(main)).contains("1路  开往 大学城"));
        // line: typing suggests lines, a suggestion opens its line with its stations
        tap(main, "线路");
        type(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_line_input, "1");
        // Waiting for 101路 shows the suggestions for "1" have arrived before 10路 is tapped.
        waitForText(main, "101路");
        tapRow(main, "10路");
        Activity line = next(main);
        // The line's name is the second text on its screen.
        assertEquals("10路", texts(line).get(1));
        assertTrue(texts(line).contains("4. 鼓楼"));
        // station: the typed name queries the lines that stop there
        tap(main, "站台");
        type(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_station_input, "鼓楼");
        click(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_station_query_btn);
        assertTrue(texts(next(main)).contains("10路  开往 南站"));
        // transfer: a suggestion fills the focused field; the plans between the two stations
        tap(main, "换乘");
        EditText start = suggest(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_start_input, "人民广场");
        assertEquals("人民广场", start.getText().toString());
        type(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_end_input, "南站");
        tap(main, "查询换乘");
        Activity plans = next(main);
        assertEquals("人民广场 - 南站", texts(plans).get(1));
        assertTrue(texts(plans).contains("方案2：乘101路（人民广场→南站）（约40分钟，共12站）"));
    }

    @Test
    public void transferSwapExchangesTheTwoStationsAndSameStationsAreRefused() throws Exception {
        MainTabActivity main = module("公交");
        tap(main, "换乘");
        // each field filled from a suggestion, which gives its station's coordinates
        suggest(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_start_input, "人民广场");
        suggest(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_end_input, "人民医院");
        tap(main, "⇅");
        assertEquals("人民医院", ((EditText) main.findViewById(com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_start_input)).getText().toString());
        assertEquals("人民广场", ((EditText) main.findViewById(com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_end_input)).getText().toString());
        tap(main, "查询换乘");
        // The coordinates moved with the names: the start now carries those of 人民医院 and the end
        // those of 人民广场, the same position placeDevice uses.
        waitFor(() -> log.toString().contains("start_lng=118.7902 start_lat=32.0551 end_lng=118.7969 end_lat=32.0603"));
        // Consuming the plans intent leaves the queue empty, so the null check below sees only
        // what the refused query might start.
        shadowOf(main).getNextStartedActivity(); // the plans
        // A trailing space is still refused as the same station, so the names are compared after
        // trimming.
        type(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_end_input, "人民医院 ");
        tap(main, "查询换乘");
        assertEquals("站点名不能一样", AccountTest.toast());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // a start typed by hand is asked by its name, without the coordinates of the station picked before
        type(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_start_input, "鼓楼");
        type(main, com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_end_input, "人民广场");
        tap(main, "查询换乘");
        next(main);
        // lastIndexOf picks the newest transfer request, since the log still holds the earlier
        // swapped one.
        String query = log.toString().substring(log.toString().lastIndexOf("/change query: "));
        // With no coordinates, the request carries the two names as q and q1.
        assertTrue(query, query.startsWith("/change query: q=鼓楼 q1=人民广场 -> "));
    }

    /** Types 人民 into the transfer field, then taps the station among the suggestions it fills in. */
    static EditText suggest(Activity main, int field, String station) throws Exception {
        // Requesting focus first tells the screen which field a tapped suggestion fills; the fixed
        // prefix means the station must be among the suggestions for 人民.
        EditText input = main.findViewById(field);
        input.requestFocus();
        input.setText("人民");
        AdapterView<?> suggestions = main.findViewById(com.zenbefen.android.factory.modbusstyle1.R.id.bus_transfer_suggestion_list);
        waitFor(() -> suggestions.getChildCount() > 0 && viewWithText(main, station) != null);
        tapRow(suggestions, station);
        return input;
    }

    /**
     * R.id class of the real-time bus module, read by id() through reflection; an unknown name
     * throws NoSuchFieldException.
     */
    private static final Class<?> RT = com.zenbefen.android.factory.modrealtimebusstyle1.R.id.class;

    static int id(String name) throws Exception {
        return RT.getField(name).getInt(null);
    }

    /** A view field of the screen, as the user sees it (an icon with no text to find it by). */
    static View field(Object screen, String name) throws Exception {
        // getDeclaredField sees only fields declared on the screen's own runtime class, not
        // inherited ones; setAccessible lets a private field be read.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (View) f.get(screen);
    }

    static void drag(View map, float dx, float dy) {
        // All three events share one down time t and follow 10 ms apart; for example drag(map,
        // -40, 60) goes from (100,100) to (60,160). Idling then runs what the map posted.
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubShowsItsTabsFromTheColumnSetting() throws Exception {
        MainTabActivity main = module("实时公交");
        List<String> shown = texts(main);
        int near = shown.indexOf("附近");
        // The five labels must stand together in screen order; if 附近 is missing, indexOf gives -1
        // and subList throws.
        assertEquals(Arrays.asList("附近", "线路", "站台", "换乘", "收藏"), shown.subList(near, near + 5));
        // a page under each tab: near lines, line and station queries, transfer, favourites
        assertTrue(shown.containsAll(Arrays.asList("附近线路", "查询", "查询换乘", "还没有收藏的线路")));
    }

    @Test
    public void nearLinesShowTheNextBusAndAStarredLineShowsInFavouritesTillUnstarred() throws Exception {
        MainTabActivity main = module("实时公交");
        waitForText(main, "2路");
        AdapterView<?> lines = main.findViewById(id("list_view"));
        View row = null;
        // contains on the row's text list matches whole texts, so a row for 12路 would not count;
        // the last matching row is kept.
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (textsOf(lines.getChildAt(i)).contains("2路")) {
                row = lines.getChildAt(i);
            }
        }
        // A final copy, since the lambda below cannot read the reassigned row.
        final View line2 = row;
        waitFor(() -> textsOf(line2).contains("最近一班车距离 1站,650米"));
        assertTrue(textsOf(line2).containsAll(Arrays.asList("开往 南站", "离我最近站 人民广场")));
        line2.findViewById(id("bus_item_favor_btn")).performClick();
        assertEquals("收藏成功", AccountTest.toast());
        // favourites: the starred line, which opens its detail
        tap(main, "收藏");
        waitForText(main, "2路  新街口06:30-22:00");
        tapRow(main, "2路  新街口06:30-22:00");
        Activity detail = next(main);
        waitForText(detail, "开往 南站");
        // unstarred on its detail, it leaves the favourites
        field(detail, "favorImageView").performClick();
        assertEquals("已取消收藏", AccountTest.toast());
        // The hub is opened again so the favourites tab is built afresh after the unstar on the
        // detail screen.
        main = module("实时公交");
        tap(main, "收藏");
        assertTrue(texts(main).contains("还没有收藏的线路"));
        assertFalse(texts(main).contains("2路  新街口06:30-22:00"));
    }

    @Test
    public void lineDetailShowsStationsByDirectionTheNextBusItsMapAndRefreshes() throws Exception {
        MainTabActivity main = module("实时公交");
        waitForText(main, "1路");
        tapRow(main, "1路");
        Activity detail = next(main);
        // one tab per direction; the near station's next buses pop up
        waitForText(detail, "车辆 苏A10231 到达 火车站 ,距离本站还有 1站");
        assertTrue(texts(detail).containsAll(Arrays.asList("开往 大学城", "开往 火车站", "首末班车：06:00-21:30", "鼓楼")));
        // picking a station asks its next bus; every 10 s it is asked again
        int asked = asked("station_info_common");
        tapRow(detail, "鼓楼");
        waitFor(() -> asked("station_info_common") >= asked + 1);
        // the row under the last station is no station: a tap on it is let be
        View row = viewWithText(detail, "鼓楼");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> stations = (AdapterView<?>) row.getParent();
        stations.performItemClick(null, stations.getCount() - 1, 0);
        // Moves the looper's clock ten seconds ahead, so the timed request is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> asked("station_info_common") >= asked + 2);
        // the map: a marker per station and the bus, the picked station's name over it
        field(detail, "bus_line_detail_footer_center").performClick();
        Activity map = next(detail);
        waitForText(map, "鼓楼");
        waitFor(() -> ((ViewGroup) map.findViewById(id("bmapView"))).getChildCount() >= 6);
    }

    @Test
    public void pickedPlaceOnTheMapReloadsTheNearLines() throws Exception {
        MainTabActivity main = module("实时公交");
        waitForText(main, "1路");
        tap(main, "选择位置");
        Activity picker = next(main);
        settle();
        // the map is dragged; the place under its centre pin is named
        drag(picker.findViewById(id("map")), -40, 60);
        // The label rounds to five decimals: the request below asks for lat=32.067037, shown as
        // 32.06704.
        waitForText(picker, "北纬32.06704 东经118.80259");
        int asked = asked("get_segment");
        int nextBus = asked("station_info_common");
        picker.findViewById(id("near_map_center_confirm_btn")).performClick();
        // Confirming finishes the picker at once, before the list has reloaded.
        assertTrue(picker.isFinishing());
        waitForText(main, "位置 北纬32.06704 东经118.80259");
        // Exactly one more get_segment: the pick reloads the near lines once, not repeatedly.
        waitFor(() -> asked("get_segment") == asked + 1);
        waitFor(() -> asked("station_info_common") > nextBus); // the lines' next buses are asked anew
        assertTrue(log.toString().contains("get_segment query: lat=32.067037"));
    }

    @Test
    public void transferPlansBetweenTwoStationsAndAStarredPlanStaysStarred() throws Exception {
        MainTabActivity main = module("实时公交");
        tap(main, "换乘");
        EditText start = main.findViewById(id("bus_transfer_start_input"));
        start.requestFocus();
        start.setText("人民");
        AdapterView<?> suggestions = main.findViewById(id("bus_transfer_list"));
        waitFor(() -> suggestions.getChildCount() > 0);
        tapRow(suggestions, "人民广场");
        EditText end = main.findViewById(id("bus_transfer_end_input"));
        end.requestFocus();
        end.setText("鼓");
        waitFor(() -> suggestions.getChildCount() > 0 && suggestions.getVisibility() == View.VISIBLE);
        tapRow(suggestions, "鼓楼");
        tap(main, "查询换乘");
        // The query intent is peeked before next takes it, so the same plans screen can be rebuilt
        // from it later.
        android.content.Intent query = shadowOf(main).peekNextStartedActivity();
        Activity plans = next(main);
        waitForText(plans, "方案1");
        assertTrue(texts(plans).containsAll(Arrays.asList("人民广场 - 鼓楼", "共0站 换乘0次", "步行1317米到达终点")));
        ImageView star = plans.findViewById(id("child_item_favor_btn"));
        star.performClick();
        assertEquals("收藏成功", AccountTest.toast());
        // the same query again: its plan shows starred
        plans = open(plans.getClass(), query);
        waitForText(plans, "方案1");
        star = plans.findViewById(id("child_item_favor_btn"));
        // getCreatedFromResId names the drawable resource the star image was loaded from.
        assertEquals(com.zenbefen.android.factory.modrealtimebusstyle1.R.drawable.bus_interchange_favored_btn_select_bg,
                shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lineAndStationQueriesOpenTheirDetailAndAreRemembered() throws Exception {
        MainTabActivity main = module("实时公交");
        tap(main, "线路");
        type(main, id("bus_line_input"), "1");
        AdapterView<?> lines = main.findViewById(id("bus_line_list"));
        waitFor(() -> lines.getChildCount() > 0);
        assertEquals(Arrays.asList("1路", "2路", "5路"), textsOf(lines));
        tapRow(lines, "5路");
        Activity line = next(main);
        waitForText(line, "首末班车：07:00-19:00");
        assertTrue(texts(line).containsAll(Arrays.asList("5路", "火车站", "新街口", "南站")));
        tap(main, "站台");
        type(main, id("bus_station_input"), "鼓");
        AdapterView<?> stations = main.findViewById(id("bus_station_list"));
        waitFor(() -> stations.getChildCount() > 0);
        tapRow(stations, "鼓楼");
        Activity station = next(main);
        waitForText(station, "1路  开往 大学城");
        // on the next visit both pages list what was asked
        main = module("实时公交");
        tap(main, "线路");
        AdapterView<?> lineHistory = main.findViewById(id("bus_line_history"));
        // Only what was opened is remembered: 5路 among the three lines, 鼓楼 among the stations.
        assertEquals(Arrays.asList("5路"), textsOf(lineHistory));
        tapRow(lineHistory, "5路");
        // The history row passes the line name under the key stationname.
        assertEquals("5路", next(main).getIntent().getBundleExtra("extra").getString("stationname"));
        tap(main, "站台");
        AdapterView<?> stationHistory = main.findViewById(id("bus_station_history"));
        assertEquals(Arrays.asList("鼓楼"), textsOf(stationHistory));
    }
}
