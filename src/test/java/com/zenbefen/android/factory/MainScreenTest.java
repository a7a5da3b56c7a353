/*
 * Checks under Robolectric that start-up hands on to the tabbed main screen and that its 更多 tab
 * lists the remaining modules. It also checks that a module opened from that list gives way to the
 * list again on back.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    @Test
    public void startShowsTabsAndTheMoreList() throws Exception {
        Intent next = launch();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity main = open(MainTabActivity.class, next);
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("号码通", "问政", "随手拍", "问答", "更多")));

        tap(main, "更多");
        texts = texts(main);
        // the list holds the modules after the first four, in the config's order
        assertEquals(java.util.Arrays.asList("公交", "实时公交", "公共自行车"), texts.subList(0, 3));
    }

    @Test
    public void moreRowOpensTheModuleAndBackReturnsToTheList() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "更多");
        tap(main, "公交");
        // The open module replaces the list, so a list row's text is gone. Back brings the list
        // back, and waitForText polls until its row text shows.
        assertTrue(!texts(main).contains("实时公交"));
        main.onBackPressed();
        waitForText(main, "实时公交");
    }
}
