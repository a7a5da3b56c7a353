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

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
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
        waitFor(() -> list.getAdapter().getCount() == 25);
    }
}
