package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineMSGBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.HotLineDBUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp") // a tall screen: the lists show all their rows
public class HotLineTest extends AppTest {

    @After
    public void logout() {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
    }

    /** Opens the appeals tab and waits for the home feed. */
    static MainTabActivity start() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "问政");
        waitForText(main, "最新问政");
        return main;
    }

    static void login() {
        Variable.SETTING_USER_ID = "7";
        Variable.SETTING_USER_TOKEN = "token7";
        Variable.SETTING_USER_NAME = "市民7";
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(FragmentActivity activity, Class<T> clazz) {
        return (T) find(activity.getSupportFragmentManager().getFragments(), clazz);
    }

    private static Object find(List<Fragment> fragments, Class<?> clazz) {
        for (Fragment f : fragments) {
            Object found = clazz.isInstance(f) ? f : find(f.getChildFragmentManager().getFragments(), clazz);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(View root, Class<T> clazz) {
        if (clazz.isInstance(root) && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), clazz);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsAreNamedByTheConfigAndSwitch() throws Exception {
        MainTabActivity main = start();
        assertTrue(texts(main).containsAll(Arrays.asList("首页", "部门", "消息", "我的", "最新问政", "红黑榜")));
        tap(main, "消息");
        assertTrue(texts(main).contains("官方回复"));
        assertTrue(!texts(main).contains("最新问政"));
        tap(main, "首页");
        assertTrue(texts(main).contains("最新问政"));
    }

    @Test
    public void redDotShowsOnlyWhenThePolledCountExceedsTheStoredOne() throws Exception {
        login();
        // read before: official replies 2 (the stand-in's count), comments 1
        for (String[] seen : new String[][]{{"11", "2"}, {"1", "1"}}) {
            HotLineMSGBean bean = new HotLineMSGBean();
            bean.setUser_id("7");
            bean.setNoticetype(seen[0]);
            bean.setTotal(seen[1]);
            HotLineDBUtil.saveState(Util.getFinalDb(), bean);
        }
        final MainTabActivity main = start();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.msg_tip_fl).getVisibility());
        // comments were read at 0: the count of 1 is new
        HotLineMSGBean bean = new HotLineMSGBean();
        bean.setUser_id("7");
        bean.setNoticetype("1");
        bean.setTotal("0");
        HotLineDBUtil.saveState(Util.getFinalDb(), bean);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        waitFor(() -> main.findViewById(R.id.msg_tip_fl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_function_2_right_tip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msg_function_1_right_tip).getVisibility());
    }

    @Test
    public void homeFeedPagesWithoutRepeats() throws Exception {
        final MainTabActivity main = start();
        assertTrue(texts(main).contains("问政平台上线，欢迎反映身边事  1/2"));
        final ListViewLayout list = view(main.getWindow().getDecorView(), ListViewLayout.class);
        assertEquals(20, list.getAdapter().getCount());
        fragment(main, ModHotLineStyle1SpotFragment.class).onLoadMore(list, false);
        waitFor(() -> list.getAdapter().getCount() == 28);
    }

    /** Logs in through the app's login screen, which the activity opened, against the stand-in. */
    static void loginThrough(Activity from) throws Exception {
        Activity login = follow(from);
        AccountTest.type(login, com.zenbefen.android.factory.comploginstyle2.R.id.login_name_et, "lixiaoming");
        AccountTest.type(login, com.zenbefen.android.factory.comploginstyle2.R.id.login_pwd_et, "secret");
        login.findViewById(com.zenbefen.android.factory.comploginstyle2.R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** Opens an appeal from the home feed. */
    static ModHotLineStyle1Detail1Activity openAppeal(MainTabActivity main) throws Exception {
        tap(main, "小区门口路灯不亮");
        ModHotLineStyle1Detail1Activity detail = (ModHotLineStyle1Detail1Activity) follow(main);
        waitForText(detail, "[咨询] 小区门口路灯不亮");
        return detail;
    }

    /** Taps the row of the pop-up sheet showing the text. */
    static void tapSheet(String text) {
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = find(pop.getContentView(), text);
        if (view == null) {
            throw new AssertionError("the sheet shows no " + text);
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing the text (a row that the list itself answers). */
    static void tapRow(Activity activity, String text) {
        View row = viewWithText(activity, text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String toast() {
        return AccountTest.toast();
    }

    @Test
    public void aFeedRowOpensItsAppealWithTheOfficialReplyAndTheQuestions() throws Exception {
        ModHotLineStyle1Detail1Activity detail = openAppeal(start());
        assertTrue(texts(detail).containsAll(Arrays.asList("小区门口路灯不亮，希望有关部门尽快处理。", "请问大概什么时候能修好？", "预计本周五前修好。")));
    }

    @Test
    public void departmentsOpenASecondLevelOrTheirPageWithThreeTabsAndSwitchDepartment() throws Exception {
        MainTabActivity main = start();
        tap(main, "部门");
        waitForText(main, "市交通运输局");
        tap(main, "市交通运输局");
        Activity second = follow(main);
        waitForText(second, "路灯管理所");
        tap(main, "市教育局");
        final Activity page = follow(main);
        waitForText(page, "公交站台缺少座椅");
        assertTrue(texts(page).containsAll(Arrays.asList("全部", "已回复", "未回复", "满意率")));
        tap(page, "已回复");
        ViewGroup pages = page.findViewById(R.id.listViewPager);
        waitFor(() -> { // the replied page holds the one replied of the department's three
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (((ListViewLayout) pages.getChildAt(i)).getAdapter().getCount() == 1) {
                    return true;
                }
            }
            return false;
        });
        ((View) page.findViewById(R.id.post_edit_header_title).getParent()).performClick(); // the title
        Activity choose = follow(page);
        waitForText(choose, "市交通运输局");
        tapRow(choose, "市交通运输局");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        waitForText(page, "社区医院挂号难");
    }
}
