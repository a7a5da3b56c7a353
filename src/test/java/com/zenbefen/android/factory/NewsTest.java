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

import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** News lists and search, each run from the main screen's More list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest extends AppTest {

    private MainTabActivity module(final String name) throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        // the news rows are last in the More list: scrolled to its end, as a finger would
        final ListView list = find(main.getWindow().getDecorView(), ListView.class);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> viewWithText(main, name) != null);
        tap(main, name);
        return main;
    }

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

    private static void search(Activity main, String words) {
        ((EditText) main.findViewById(com.zenbefen.android.factory.modsearchstyle1.R.id.search_edit)).setText(words);
        tap(main, "搜索");
    }

    @Test
    public void searchShowsHotWordsThenResultsOfTheWordsAndSharesOne() throws Exception {
        final MainTabActivity main = module("搜索");
        waitForText(main, "公园");
        tap(main, "公园");
        waitForText(main, "城东公园改造完工，周末向市民开放");
        assertTrue(texts(main).contains("湿地公园专题"));
        assertFalse(texts(main).contains("地铁2号线试运行"));
        shot(main, "news_search");
        View row = viewWithText(main, "城东公园改造完工，周末向市民开放");
        View more = ((View) row.getParent()).findViewById(com.zenbefen.android.factory.modsearchstyle1.R.id.action_more);
        more.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("城东公园改造完工") && text.contains("301"));
    }

    @Test
    public void searchKeepsEachWordOnceAndRefusesAnEmptySearch() throws Exception {
        final MainTabActivity main = module("搜索");
        waitForText(main, "公园");
        search(main, "  ");
        assertEquals("请输入搜索内容", AccountTest.toast());
        search(main, "地铁");
        waitForText(main, "地铁2号线试运行");
        search(main, "公园");
        search(main, "地铁");
        java.util.List<SearchHistoryBean> history = Util.getFinalDb().findAll(SearchHistoryBean.class, "id");
        assertEquals(2, history.size());
        assertEquals("公园", history.get(0).getTitle());
        assertEquals("地铁", history.get(1).getTitle());
        search(main, "高铁");
        waitForText(main, "没有找到相关内容");
    }
}
