/*
 * Drives the sign-up module under Robolectric, opened from the More tab of the main screen.
 * module() opens the main screen and taps through to a module. logIn() fills and submits the login
 * screen that a tapped action started. list() finds the visible ListView, and scrollToEnd() pushes
 * it to its end so the next page is asked for. The tests then check paging, the form intent of a
 * row, and each user's own sign-ups with their review stamps. The @After hook clears the shared
 * token so every test starts logged out.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SignUpTest extends AppTest {

    @After
    public void logOut() {
        // SETTING_USER_TOKEN is a static field that outlives the test, so a login left in place
        // would skip the login screen in the next test.
        Variable.SETTING_USER_TOKEN = "";
    }

    /** More → the module's row. */
    static MainTabActivity module(String name) throws Exception {
        // Taps More by its string resource, then the module's row by its visible name.
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, name);
        return main;
    }

    /** The login screen the activity opened: logs in there as a user would. */
    static void logIn(Activity from) throws Exception {
        // Logs in as the default user, whose sign-ups the first tests expect.
        logIn(from, "lixiaoming");
    }

    static void logIn(Activity from, String name) throws Exception {
        // The login screen is the activity the caller's last tap started; the fields are filled
        // there, not on the caller.
        Activity login = follow(from);
        // Waiting for this text ensures the login layout is inflated before its fields are looked
        // up.
        waitForText(login, "微博");
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // Returns only once the login screen closes, so a caller's next follow() reaches the
        // screen opened after login, not the login itself.
        waitFor(login::isFinishing);
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView; otherwise the first
     * shown ListView among its descendants; otherwise null. For example, a hidden list in the
     * first tab and a shown one in the second yields the second.
     */
    static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /**
     * Scrolls one list height per adapter row and idles the main looper after each scroll, so
     * posted loads run. getCount() is re-read on each pass, so rows appended mid-loop lengthen the
     * loop.
     */
    static void scrollToEnd(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy(list.getHeight());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listPagesAndARowOpensItsForm() throws Exception {
        MainTabActivity main = module("报名");
        waitForText(main, "2026城市马拉松志愿者招募");
        assertTrue(texts(main).containsAll(Arrays.asList("报名中", "30人报名", "  报名  ", "已报名", "37人报名")));
        final ListView list = list(main.getWindow().getDecorView());
        // Only data rows are counted: the adapter total minus header and footer views, 20 for a
        // full first page.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // scrolling to the end asks for the next page, from the offset of the rows shown
        scrollToEnd(list);
        // 22 is the first 20 rows plus a second page of 2.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 22);
        scrollToEnd(list);
        assertTrue(texts(main).containsAll(Arrays.asList("冬季长跑打卡", "177人报名", "已结束", "156人参与")));
        // a short page was the last: no more are asked for
        assertFalse(texts(main).contains("查看更多") || texts(main).contains("正在加载..."));

        tap(main, "冬季长跑打卡");
        // The row starts no activity of the app; it hands the form's URL, ending in the row's id
        // 122, to ACTION_VIEW.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://example.com/signup/form/122", form.getDataString());
    }

    @Test
    public void mySignUpsAfterLoginShowTheirReviewState() throws Exception {
        MainTabActivity main = module("报名");
        tap(main, "我的报名");
        // Tapping 我的报名 while logged out opened the login screen; once it closes, the next activity
        // started from main is the list itself.
        logIn(main);
        Activity mine = follow(main);
        assertTrue(mine instanceof ModMySignUpStyle1Activity);
        waitForText(mine, "少儿书法公益课堂");
        assertTrue(texts(mine).containsAll(Arrays.asList("我的报名", "亲子植树节活动", "消防安全体验日", "46人已报名")));
        // "0" is under review (its words), "1" passed and others not passed (their stamps)
        View checking = viewWithText(mine, "审核中");
        // The state text and the title sit in the same row view, so the title is looked up from
        // the state text's parent.
        View row = (View) checking.getParent();
        assertEquals("亲子植树节活动", ((android.widget.TextView) row.findViewById(com.zenbefen.android.factory.signupstyle1.R.id.title_tv)).getText().toString());
        ImageView stamp = ((View) viewWithText(mine, "少儿书法公益课堂").getParent()).findViewById(com.zenbefen.android.factory.signupstyle1.R.id.state_img);
        // The stamp is identified by the resource id its drawable was created from, read through
        // the Robolectric shadow.
        assertEquals(com.zenbefen.android.factory.signupstyle1.R.drawable.signup_passed_2x, shadowOf(stamp.getDrawable()).getCreatedFromResId());
        stamp = ((View) viewWithText(mine, "消防安全体验日").getParent()).findViewById(com.zenbefen.android.factory.signupstyle1.R.id.state_img);
        assertEquals(com.zenbefen.android.factory.signupstyle1.R.drawable.signup_unpassed, shadowOf(stamp.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mySignUpsOfASecondUserAreHers() throws Exception {
        MainTabActivity main = module("报名");
        tap(main, "我的报名");
        logIn(main, "wangfang");
        Activity mine = follow(main);
        waitForText(mine, "社区义诊志愿服务"); // her token picks her rows
        // Rows of the first user must not appear for the second.
        assertFalse(texts(mine).contains("少儿书法公益课堂"));
    }
}
