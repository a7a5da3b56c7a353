/*
 * Tests of the news lists, the module block, column sorting, the column container and search,
 * under Robolectric on a 360×640 dp xhdpi screen with native graphics, so shot() writes real
 * pixels. Most tests reach a module through module(), which scrolls the More list and taps the
 * named row, then wait for text from the local server. showRow and listWith locate the XListView
 * whose adapter holds a title, even on pager pages not in view, and scroll it to that row. tapIn
 * sends item taps into grids such as the sort panels. A few tests drive ColumnSortUtil, a history
 * row or an older adapter directly, with no module screen; those only call launch() to prepare the
 * app and server host.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** News lists and search, each run from the main screen's More list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest extends AppTest {

    /**
     * Returns the main screen, which now shows the module.
     */
    private MainTabActivity module(final String name) throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        // the news rows are last in the More list: scrolled to its end, as a finger would
        final ListView list = find(main.getWindow().getDecorView(), ListView.class);
        // Selecting the last position lays out the last rows; the wait that follows lets layout
        // and any answers catch up before the name is looked for.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> viewWithText(main, name) != null);
        tap(main, name);
        return main;
    }

    /**
     * Same search as LiveTest.find: depth-first, visible views only, and nothing under a hidden
     * group.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Saves the screen as target/<name>.png, to look at. */
    static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /**
     * Puts the words in the search box and presses the button labelled with the search text; the
     * words are not trimmed here, so the screen decides what counts as empty.
     */
    private static void search(Activity main, String words) {
        ((EditText) main.findViewById(com.zenbefen.android.factory.modsearchstyle1.R.id.search_edit)).setText(words);
        tap(main, "搜索");
    }

    @Test
    public void searchShowsHotWordsThenResultsOfTheWordsAndSharesOne() throws Exception {
        final MainTabActivity main = module("搜索");
        waitForText(main, "公园");
        // Tapping a hot word searches for it.
        tap(main, "公园");
        waitForText(main, "城东公园改造完工，周末向市民开放");
        assertTrue(texts(main).contains("湿地公园专题"));
        // Results are limited to the word: a title without it is absent.
        assertFalse(texts(main).contains("地铁2号线试运行"));
        shot(main, "news_search");
        View row = viewWithText(main, "城东公园改造完工，周末向市民开放");
        // The share button is looked up in the row's parent, since the title view itself does not
        // hold it.
        View more = ((View) row.getParent()).findViewById(com.zenbefen.android.factory.modsearchstyle1.R.id.action_more);
        more.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is read from EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("城东公园改造完工，周末向市民开放") && text.contains("301")); // the title without the server's marks
        turned(main); // the phone turns: the history is made again
    }

    @Test
    public void searchKeepsEachWordOnceAndRefusesAnEmptySearch() throws Exception {
        final MainTabActivity main = module("搜索");
        waitForText(main, "公园");
        // Spaces alone are refused with a toast, and no request is made.
        search(main, "  ");
        assertEquals("请输入搜索内容", AccountTest.toast());
        search(main, "地铁");
        waitForText(main, "地铁2号线试运行");
        search(main, "公园");
        search(main, "地铁");
        // Rows come back ordered by id. Searching the two words, then the first of them again,
        // leaves that repeated word last, so a repeat is stored again with a newer id instead of
        // being added a second time.
        java.util.List<SearchHistoryBean> history = Util.getFinalDb().findAll(SearchHistoryBean.class, "id");
        assertEquals(2, history.size());
        assertEquals("公园", history.get(0).getTitle());
        assertEquals("地铁", history.get(1).getTitle());
        settle(); // the earlier searches answer first
        search(main, "高铁");
        // A word the server has no results for shows the empty text.
        waitForText(main, "没有找到相关内容");
        // back from the results: the history (three words: all shown, with the footer that clears them)
        HotLineTest.fragment(main, ModSearchStyle1Fragment.class).goBack();
        waitForText(main, "清空搜索记录");
        assertTrue(texts(main).contains("高铁"));
        // Clearing removes the footer from the screen and every row from the database.
        tap(main, "清空搜索记录");
        waitFor(() -> !texts(main).contains("清空搜索记录"));
        assertTrue(Util.getFinalDb().findAll(SearchHistoryBean.class).isEmpty());
    }

    /** The list (of the pages the pager holds) that has the row, scrolled to it. */
    static XListView showRow(final Activity main, final String title) throws Exception {
        final XListView[] found = new XListView[1];
        waitFor(() -> (found[0] = listWith(main.getWindow().getDecorView(), title)) != null);
        DataListAdapter adapter = (DataListAdapter) ((HeaderViewListAdapter) found[0].getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((ItemBaseBean) adapter.getItem(i)).getTitle())) {
                found[0].setSelection(i + found[0].getHeaderViewsCount());
            }
        }
        // Waits for the selected row to be laid out and visible.
        waitFor(() -> viewWithText(main, title) != null);
        return found[0];
    }

    /**
     * Looks only at XListViews whose adapter is a HeaderViewListAdapter, and checks the data of
     * the DataListAdapter it wraps, so rows that are not laid out count too. A null wrapped
     * adapter is skipped. Visibility is not checked, so lists on pages beside the current one are
     * searched as well.
     */
    private static XListView listWith(View view, String title) {
        if (view instanceof XListView && ((XListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            DataListAdapter adapter = (DataListAdapter) ((HeaderViewListAdapter) ((XListView) view).getAdapter()).getWrappedAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (title.equals(((ItemBaseBean) adapter.getItem(i)).getTitle())) {
                    return (XListView) view;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            XListView found = listWith(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item showing the text inside that view (a grid's item through its list). */
    private static void tapIn(View root, String text) {
        // Every AbsListView under the root is tried in tree order, hidden ones included, but only
        // children that are laid out can match.
        for (android.widget.AbsListView list : all(root, android.widget.AbsListView.class, new java.util.ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Compares the first TextView found inside each child, so a cell whose label is
                // not its first visible TextView never matches.
                if (find(list.getChildAt(i), TextView.class) != null && text.contentEquals(find(list.getChildAt(i), TextView.class).getText())) {
                    // The adapter position is the first visible position plus the child's index;
                    // for example, child 2 with position 4 first gives 6.
                    list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    /**
     * Collects the root and all its descendants of the type in pre-order, whether visible or not,
     * into the list passed in, and returns that list.
     */
    private static <T extends View> java.util.List<T> all(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * The title's current text color, used to tell read rows from unread ones.
     */
    private static int titleColor(Activity main, String title) {
        return ((TextView) viewWithText(main, title)).getCurrentTextColor();
    }

    @Test
    public void newsListShowsSliderModulesRowsAndAdsPagedPerColumnAndARowOpensItsContent() throws Exception {
        final MainTabActivity main = module("新闻");
        // the slider, the module block and the rows, the ad at its place (the third row)
        waitForText(main, "椒江两岸夜景灯光秀今晚开启  1/3");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("天气", "随手拍", "要闻", "专题")));
        shot(main, "news_list");
        showRow(main, "市区新增三条公交线路");
        java.util.List<String> texts = texts(main);
        // The texts are gathered in view-tree order, so the ad sits two entries after this row's
        // title.
        assertEquals(texts.indexOf("市区新增三条公交线路") + 2, texts.indexOf("广告：家电以旧换新补贴"));
        // a page is 20 contents; scrolled to its end, the list asks for the next
        XListView list = showRow(main, "垃圾分类示范小区名单公布");
        assertFalse(texts(main).contains("本周末文化活动一览"));
        // Calling onScroll with every item visible signals the end of the list, so the next page
        // is requested.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        showRow(main, "本周末文化活动一览");
        // a row with an outside link opens it, and shows as read
        showRow(main, "网络问政：路灯何时修好");
        int unread = titleColor(main, "网络问政：路灯何时修好");
        tap(main, "网络问政：路灯何时修好");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/news/page/1017.html"));
        // Opening a row changes its title color, which is how a row shows as read.
        assertTrue(unread != titleColor(main, "网络问政：路灯何时修好"));
        // a column with second-level columns shows them; choosing one lists its contents
        tap(main, "本地");
        waitForText(main, "城区道路施工绕行提示");
        // a column shows its own ads only; one placed past its rows comes after the last
        waitForText(main, "广告：城区停车场开放");
        texts = texts(main);
        assertFalse(texts.contains("广告：家电以旧换新补贴"));
        // An ad placed past the column's rows must come after its last row.
        assertTrue(texts.indexOf("广告：城区停车场开放") > texts.indexOf("城区新开三家便民服务点"));
        tap(main, "县市");
        waitForText(main, "县市特色农产品展销会开幕");
    }

    @Test
    public void aColumnPagesOnFromItsOwnRowsAfterAnotherColumnLoaded() throws Exception {
        final MainTabActivity main = module("新闻");
        waitForText(main, "椒江两岸夜景灯光秀今晚开启  1/3");
        // Loading another column first gives a different row count, which the next page must not
        // start from.
        tap(main, "快讯");
        waitForText(main, "快讯：今日起高速限速调整");
        tap(main, "要闻");
        XListView list = showRow(main, "垃圾分类示范小区名单公布");
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // the next page follows the column's own rows, not the count the other column loaded
        showRow(main, "本周末文化活动一览");
    }

    @Test
    public void newsColumnSortHidesAColumn() throws Exception {
        final MainTabActivity main = module("新闻");
        waitForText(main, "椒江两岸夜景灯光秀今晚开启  1/3");
        View sort = main.findViewById(com.zenbefen.android.factory.compbase.R.id.tab_right_sort);
        // The sort button opens the panel, and a second press closes it and applies the choice.
        sort.performClick();
        waitForText(main, "我的栏目（点击隐藏）");
        // The column is tapped in the panel's grid, which hides it.
        tapIn(find(main.getWindow().getDecorView(), com.zenbefen.android.factory.views.tab.TabSortBaseView.class), "专题");
        sort.performClick();
        waitFor(() -> !texts(main).contains("专题"));
        // The list comes back with the column gone.
        waitForText(main, "椒江两岸夜景灯光秀今晚开启  1/3");
    }

    @Test
    public void moduleBlockShowsTheMarqueeCardAndTheGridCardWhoseItemsOpen() throws Exception {
        final MainTabActivity main = module("新闻");
        waitForText(main, "直播：市民议事厅");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("回放  航拍台州湾", "回放  老街的早餐", "02:05", "台州发布")));
        // the marquee turns to its next item by itself; a tap opens the item showing
        waitForText(main, "预告：周末广场音乐会");
        shot(main, "news_cards");
        tap(main, "预告：周末广场音乐会");
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/news/page/live2.html"));
        // a grid item opens its link
        View cell = viewWithText(main, "回放  老街的早餐");
        android.widget.GridView grid = null;
        // Climbs from the text view to the grid's direct child. That child's index is passed as
        // the position, which matches the adapter position while the grid shows from its first
        // item.
        for (View v = cell; grid == null; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.widget.GridView) {
                grid = (android.widget.GridView) v.getParent();
                grid.performItemClick(v, grid.indexOfChild(v), 0);
            }
        }
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/news/page/v2.html"));
    }

    @Test
    public void aReadRowShowsAsReadWhenTheListComesAgain() throws Exception {
        // Marks content 1008, whose title is asserted below, as read in the database before the
        // list loads.
        com.zenbefen.android.factory.util.ReadedUtil.saveReaded(Util.getFinalDb(), "news", "1008");
        final MainTabActivity main = module("新闻");
        showRow(main, "市区新增三条公交线路");
        // A row already read shows 0xff999999, and an unread one shows 0xff222222.
        assertEquals(0xff999999, titleColor(main, "台州发布今年十件民生实事"));
        assertEquals(0xff222222, titleColor(main, "市区新增三条公交线路"));
    }

    @Test
    public void containerShowsColumnPagesListPagesAndOpensOutsideColumnsOutOfThePager() throws Exception {
        final MainTabActivity main = module("栏目");
        waitForText(main, "椒江两岸夜景灯光秀今晚开启  1/3");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("推荐", "快讯", "专题", "官网", "搜索新闻、视频")));
        shot(main, "news_container");
        // a list page (MixType3) of its own contents
        tap(main, "快讯");
        waitForText(main, "快讯：今日起高速限速调整");
        // emptied, its refresh event (named by its module and parameters) loads it again
        XListView page = listWith(main.getWindow().getDecorView(), "快讯：今日起高速限速调整");
        ((DataListAdapter) ((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter()).clearData();
        // The event's key names the page's module and parameters, and its name asks the container
        // to refresh that page.
        com.zenbefen.android.library.EventUtil.getInstance().post("mxuinner://newslist?&column_id=13", "mxucontainer_refresh", null);
        waitForText(main, "快讯：今日起高速限速调整");
        // an outside column opens out of the pager, which goes back to the first column
        tap(main, "官网");
        // An outside column is opened as a view intent on its link instead of as a page in the
        // pager.
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertTrue(out.getDataString().endsWith("/news/page/site.html"));
        // the search box opens the search module
        tap(main, "搜索新闻、视频");
        Intent search = shadowOf(main).getNextStartedActivity();
        // The search box starts ModuleActivity with the search fragment named in its extra.
        assertEquals("ModSearchStyle1", search.getStringExtra(com.zenbefen.android.factory.main.ModuleActivity.FRAGMENT));
    }

    @Test
    public void columnSortHidesAColumnAndKeepsItForTheModule() throws Exception {
        final MainTabActivity main = module("栏目");
        waitForText(main, "椒江两岸夜景灯光秀今晚开启  1/3");
        // The sort button is the second child of the column bar.
        View sort = find(main.getWindow().getDecorView(), com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout.class)
                .getChildAt(1);
        sort.performClick();
        waitForText(main, "我的栏目（点击隐藏）");
        shot(main, "news_sort");
        View panel = find(main.getWindow().getDecorView(), com.zenbefen.android.factory.views.tab.TabSortBaseViewNew.class);
        tapIn(panel, "专题");
        // The hidden column moves to the section for columns that can be added.
        assertTrue(texts(main).contains("更多栏目（点击添加）"));
        sort.performClick();
        waitFor(() -> !texts(main).contains("专题"));
        // the next start keeps the choice
        final MainTabActivity again = module("栏目");
        waitForText(again, "官网");
        assertFalse(texts(again).contains("专题"));
    }

    @Test
    public void columnOrderAndHiddenColumnsAreKeptPerModule() {
        // launch() is needed only to set the app up and point the host at the server.
        launch();
        net.tsz.afinal.db.FinalDb fdb = Util.getFinalDb();
        // Each ColumnSortUtil keeps its choices under its own module name, so "news" and
        // "listcontainer" do not affect each other.
        ColumnSortUtil news = new ColumnSortUtil(fdb, "news");
        ColumnSortUtil other = new ColumnSortUtil(fdb, "listcontainer");
        java.util.ArrayList<TagBean> mine = tags("13", "11", "12");
        // is_dy "0" marks column 12 as hidden.
        mine.get(2).setIs_dy("0");
        news.saveColumn(mine);
        other.saveColumn(tags("21", "22"));
        // the other module's columns come again: the news module's choice stays
        assertEquals(java.util.Arrays.asList("21", "22"), ids(other.getComparedList2(tags("21", "22"), 1, null, null)));
        // the network's order changes and a column comes new: the kept order, less the hidden, new last
        assertEquals(java.util.Arrays.asList("13", "11", "14"), ids(news.getComparedList2(tags("11", "12", "13", "14"), 1, null, null)));
        // with the sort off the network's columns show as they come
        assertEquals(java.util.Arrays.asList("11", "12"), ids(news.getComparedList2(tags("11", "12"), 0, null, null)));
    }

    /**
     * Builds tags with the given ids, each named "栏目" followed by its id.
     */
    private static java.util.ArrayList<TagBean> tags(String... ids) {
        java.util.ArrayList<TagBean> list = new java.util.ArrayList<>();
        for (String id : ids) {
            TagBean bean = new TagBean();
            bean.setId(id);
            bean.setName("栏目" + id);
            list.add(bean);
        }
        return list;
    }

    /**
     * The ids of the tags, in the list's order.
     */
    private static java.util.List<String> ids(java.util.List<TagBean> list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (TagBean bean : list) {
            ids.add(bean.getId());
        }
        return ids;
    }

    @Test
    public void moduleTabsShowTheAppHeadModulesAndStartAtTheOneNamed() throws Exception {
        launch();
        java.util.Map<String, String> vod = com.zenbefen.android.factory.util.ConfigureUtils.getModuleData("vod");
        // The vod module is set to the Information2 style, with its app_head API pointing to the
        // news head path, so the tabs come from that answer.
        vod.put("native_ui", "Information2");
        vod.put("api", "{\"app_head\": \"news/app_head\"}");
        java.util.Map<String, String> m = new java.util.HashMap<>();
        // The m parameter names the tab to start on; here it is the search module.
        m.put("m", "search");
        // goTo starts the module's intent on the application, and the next started intent is then
        // opened as ModuleActivity.
        com.zenbefen.android.factory.util.Go2Util.goTo(RuntimeEnvironment.getApplication(),
                com.zenbefen.android.factory.util.Go2Util.join("vod", "Information2", m), null, null, null);
        final Activity tabs = open(com.zenbefen.android.factory.main.ModuleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitForText(tabs, "热门搜索");
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("快讯", "搜索")));
        shot(tabs, "news_module_tabs");
        android.support.v4.view.ViewPager pager = find(tabs.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        // The named module is the second tab, so the pager starts at item 1.
        assertEquals(1, pager.getCurrentItem());
        tap(tabs, "快讯");
        // Tapping a tab label moves the pager at once, before its list has loaded.
        assertEquals(0, pager.getCurrentItem());
        waitForText(tabs, "台州发布今年十件民生实事");
    }

    /** Takes the app's events. */
    public static class Events {
        final java.util.List<com.zenbefen.android.library.bean.EventBean> got = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(com.zenbefen.android.library.bean.EventBean event) {
            got.add(event);
        }
    }

    @Test
    public void historyRowOpensItsContentAndADislikedTagAsksTheListToRefresh() throws Exception {
        // The history row is built alone in a plain Activity, with no list around it.
        launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.zenbefen.android.factory.view.ItemViewHistory row = com.zenbefen.android.factory.view.ItemViewHistory.getInstance(activity);
        activity.setContentView(row);
        com.zenbefen.android.factory.views.ListViewHolder holder = new com.zenbefen.android.factory.views.ListViewHolder();
        // The holder is filled by initView, and the module data, image size and reset calls then
        // prepare the row before setData shows the bean.
        row.initView(holder, row, Util.getFinalDb());
        row.setModuleData(com.zenbefen.android.factory.util.ConfigureUtils.getModuleData("news"), null);
        row.setImageSize();
        row.resetView(holder, row);
        com.zenbefen.android.factory.bean.NewsBean bean = new com.zenbefen.android.factory.bean.NewsBean();
        bean.setId("1008");
        bean.setModule_id("news");
        bean.setTitle("台州发布今年十件民生实事");
        bean.setOutlink("http://127.0.0.1:" + server.getAddress().getPort() + "/news/page/1008.html");
        row.setData(holder, bean);
        assertEquals("台州发布今年十件民生实事", holder.title_tv.getText().toString());
        // a history row opens its content and is never shown as read
        tap(activity, "台州发布今年十件民生实事");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/news/page/1008.html"));
        // The color after opening equals the color before, so a history row does not switch to the
        // read color.
        assertEquals(holder.title_tv.getCurrentTextColor(), titleColor(activity, "台州发布今年十件民生实事"));
        // a disliked tag is sent, and the list of the module is asked to refresh
        Events events = new Events();
        // Registered before the request, so the answer's event cannot arrive unseen.
        com.zenbefen.android.library.EventUtil.getInstance().register(events);
        row.deleteLikeRequest("traffic");
        waitFor(() -> !events.got.isEmpty());
        // Unregistered before asserting, so that later events from other tests never reach this
        // list.
        com.zenbefen.android.library.EventUtil.getInstance().unregister(events);
        assertTrue(com.zenbefen.android.library.EventUtil.isEvent(events.got.get(0), "news", "refreshMixList"));
    }

    @Test
    public void olderListAdapterDrawsTheSlidesTheModuleBlockAndRowsByStyle() throws Exception {
        launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.Map<String, String> news = com.zenbefen.android.factory.util.ConfigureUtils.getModuleData("news");
        com.zenbefen.android.factory.views.ListViewLayout list = new com.zenbefen.android.factory.views.ListViewLayout(activity, null);
        // The slider header is given a 720×300 size.
        list.setHeaderView(new com.zenbefen.android.factory.views.slide.SlideImageView(activity, news, 720, 300));
        list.setCardHeaderView(new com.zenbefen.android.factory.view.CardItemView(activity, news), true);
        com.zenbefen.android.factory.view.TDataAdapterTypeTwo adapter =
                new com.zenbefen.android.factory.view.TDataAdapterTypeTwo(activity, null, Util.getFinalDb(), 0);
        adapter.setModuleData(news, null);
        adapter.setShouldShowSlideTitle("1");
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.clearData();
        // The list data is read straight from the server's data file and parsed with NewsJsonUtil,
        // with no request made.
        String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/news/content.json")), "UTF-8");
        adapter.appendData(com.zenbefen.android.factory.util.NewsJsonUtil.getNewsBeanList(Util.getFinalDb(), json, 0, ""));
        // Lets the slider and the module block load what they ask the server for.
        settle();
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("椒江两岸夜景灯光秀今晚开启  1/3", "直播：市民议事厅", "天气")));
        // Scrolls the list to a row further down, so the rows past the first screen get drawn too.
        showRow(activity, "图说：海边的清晨");
        assertTrue(texts(activity).contains("高铁站南广场正式启用"));
    }
}
