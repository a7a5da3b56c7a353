package com.zenbefen.android.factory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotShotTest extends AppTest {

    private MainTabActivity feed() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "随手拍");
        waitForText(main, "人民路口的路灯坏了好几天，晚上很黑");
        return main;
    }

    static WaterFallViewLayout waterfall(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WaterFallViewLayout) {
            return (WaterFallViewLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WaterFallViewLayout found = waterfall(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void feedShowsPagesOfPostsInTwoColumns() throws Exception {
        final MainTabActivity main = feed();
        // a page is 20 posts; the 25th comes with the next page, which is the last (5 or fewer)
        assertTrue(texts(main).contains("老城墙修缮后焕然一新"));
        assertFalse(texts(main).contains("志愿者在清扫街道"));
        XListView list = waterfall(main.getWindow().getDecorView()).getListView();
        // scrolled to its end, the list asks for the next page
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitForText(main, "志愿者在清扫街道");
        assertFalse(texts(main).contains("查看更多"));
    }
}
