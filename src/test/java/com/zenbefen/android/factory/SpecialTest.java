/*
 * Robolectric tests of two screens opened from a row of the 新闻 module: a special topic's paged
 * list and a contribution's detail. openRow() walks from the main screen through More, 新闻 and a
 * column to a row, then returns the activity that row started. The list test drives XListView
 * paging by calling its scroll callback directly, and checks the read colour and the detail intent
 * of a row. The contribution tests cover the comments, a phone number masked in the text, share
 * text cut to a set length, and a contribution the server lacks. NATIVE graphics mode lets
 * NewsTest.shot render screenshots.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A special topic's list and a contribution's detail, each opened from a row of 新闻. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialTest extends AppTest {

    /** Taps the row of that 新闻 column. */
    private static Activity openRow(String column, String title) throws Exception {
        final MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        android.widget.ListView more = NewsTest.find(main.getWindow().getDecorView(), android.widget.ListView.class);
        // Selects the More list's last row, so the 新闻 row far down is laid out and can be found by
        // its text.
        more.setSelection(more.getCount() - 1);
        waitFor(() -> viewWithText(main, "新闻") != null);
        tap(main, "新闻");
        waitForText(main, column);
        tap(main, column);
        // Brings the row into view before it is tapped, since tapping finds views by their shown
        // text.
        NewsTest.showRow(main, title);
        tap(main, title);
        return follow(main);
    }

    @Test
    public void specialListPagesAndARowOpensItsContent() throws Exception {
        final Activity special = openRow("专题", "专题：台州海岸线");
        assertTrue(special instanceof SpecialDetailListType2Activity);
        waitForText(special, "石塘渔村的清晨");
        assertTrue(texts(special).contains("专题：台州海岸线"));
        NewsTest.shot(special, "special_list");
        // a page is 20 contents; scrolled to its end, the list asks for the next
        XListView list = NewsTest.find(special.getWindow().getDecorView(), XListView.class);
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The arguments are first visible item 0, visible count and total count both equal to the
        // row count, so the last visible row is the last row, which the list treats as reaching
        // the end.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // 23 is the 20 rows of page one plus a last page of 3.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 23);
        list.setSelection(list.getCount() - 1);
        waitForText(special, "海岸线摄影大赛作品展");
        // the last page came: no more is asked for
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // Waits for the loading footer to go, then settles so any late reply lands before the
        // count is checked again.
        waitFor(() -> !texts(special).contains("正在加载..."));
        settle();
        // The count stays at 23 because the extra request added no rows.
        assertEquals(23, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(texts(special).contains("查看更多")); // the empty page ended the paging
        // a row opens its content's detail and shows as read
        list.setSelection(0);
        waitForText(special, "椒江两岸夜景灯光秀今晚开启");
        TextView title = (TextView) viewWithText(special, "椒江两岸夜景灯光秀今晚开启");
        // An unread title is #333333; after the tap the same TextView turns #999999 with no new
        // layout.
        assertEquals(Color.parseColor("#333333"), title.getCurrentTextColor());
        tap(special, "椒江两岸夜景灯光秀今晚开启");
        Intent detail = shadowOf(special).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the content id inside a Bundle under the key "extra", not as a direct
        // extra.
        assertEquals("1001", detail.getBundleExtra("extra").getString("id"));
        assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
    }

    @Test
    public void contributionShowsItselfItsCommentsAndShares() throws Exception {
        final Activity detail = openRow("快讯", "爆料：东海大道路口红绿灯不亮");
        assertTrue(detail instanceof ModContributeStyle1DetailActivity);
        waitForText(detail, "评论");
        // the comments below the contribution, scrolled to as a finger would
        final android.support.v7.widget.RecyclerView rows = NewsTest.find(detail.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        // The RecyclerView is filled asynchronously; scrolling to position 2 lays out the last of
        // its three items so its text can be found.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(2);
        waitForText(detail, "已通知维修，上午十点前恢复。");
        assertTrue(texts(detail).contains("我也看到了，早高峰有点堵。"));
        // the sender's phone is masked, the client named
        assertTrue(texts(detail).stream().anyMatch(t -> t.startsWith("椒江老王  138****5678") && t.endsWith("来自Android客户端")));
        assertTrue(texts(detail).contains("评论"));
        NewsTest.shot(detail, "contribute_detail");
        // share: the brief cut to 25 characters, the app's name, the contribution's link
        tap(detail, "分享");
        // Share starts a chooser; the shared text is on the intent wrapped in EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The brief is cut to its first 25 characters and followed directly by the app's name in
        // brackets.
        assertTrue(text, text.contains("今早七点多路过东海大道与市府大道路口，东西向红绿灯（分享自掌上城市）"));
        // The link ends with the contribution's page and an outlink query that repeats id 3001.
        assertTrue(text, text.endsWith("/contribute/page/3001.html?_hgOutLink=contribute/contributeDetail&id=3001"));
    }

    @Test
    public void aContributionTheServerLacksShowsTheFailureAndSharesNothing() throws Exception {
        // The intent from launch() is discarded; the call runs only for its side effects before
        // the detail is opened with a hand-built extra bundle.
        launch();
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("sign", "contribute");
        extra.putString("id", "3999");
        // The sign "contribute" and id 3999 are passed in the same "extra" bundle a list row would
        // build.
        final Activity detail = open(ModContributeStyle1DetailActivity.class, new Intent().putExtra("extra", extra));
        waitForText(detail, detail.getString(com.zenbefen.android.factory.compbase.R.string.loading_failure));
        tap(detail, "分享");
        // With nothing loaded, the share tap starts no activity at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(texts(detail).contains("评论"));
    }
}
