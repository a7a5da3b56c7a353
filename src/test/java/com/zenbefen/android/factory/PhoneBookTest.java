/*
 * Robolectric tests that drive the phone-book module through its screens, from the category grid
 * on the main tab to the number list, an entry's detail, and the correction form. The helpers
 * chain, each building on the last: start, numbers, detail and correction. Every test therefore
 * walks the UI again from a fresh launch. The tests check paging counts, the alternate list
 * adapter, dialing, a cache fallback with the server stopped, and correction checks. The shared
 * server is stopped in one test and restarted in a finally block so later tests still reach it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.main.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest extends AppTest {

    /**
     * Waits for the first category label to be drawn, so later taps can find it by text.
     */
    private MainTabActivity start() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        waitForText(main, "公安消防");
        return main;
    }

    @Test
    public void categoriesShowAndOpenTheirLists() throws Exception {
        MainTabActivity main = start();
        assertTrue(texts(main).contains("号码信息仅供参考，如有变更请以实际为准"));
        tap(main, "公安消防");
        Activity list = follow(main);
        assertTrue(list instanceof ModPhoneNumStyle1ListActivity);
        tap(main, "医疗卫生");
        // Reads the intent that the second tap queued without opening it, so only its target class
        // and the "id" extra are checked.
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("2", sub.getBundleExtra("extra").getString("id"));
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView under the given view, or
     * null. Callers dereference the result directly, so a screen without one fails with a
     * NullPointerException.
     */
    private RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the first category's list and waits for its first entry before returning.
     */
    private Activity numbers() throws Exception {
        MainTabActivity main = start();
        tap(main, "公安消防");
        final Activity list = follow(main);
        waitForText(list, "市公安局指挥中心");
        return list;
    }

    @Test
    public void numbersArePagedWithoutRepeats() throws Exception {
        final Activity list = numbers();
        final BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) recycler(list.getWindow().getDecorView()).getAdapter();
        // The first page holds 20 entries.
        assertEquals(20, adapter.getAdapterItemCount());
        ((ModPhoneNumStyle1ListActivity) list).onLoadMore(null, false);
        // the category's own 22 entries, none of another category
        waitFor(() -> adapter.getAdapterItemCount() == 22);
    }

    @Test
    public void moreCategoriesStartAfterTheEntriesShown() throws Exception {
        MainTabActivity main = start();
        // Takes the first attached fragment as the phone-book grid on the main tab.
        ModPhoneNumStyle1Fragment fragment = (ModPhoneNumStyle1Fragment) main.getSupportFragmentManager().getFragments().get(0);
        final BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) recycler(fragment.getView()).getAdapter();
        // Each adapter item is a row, so 3 items hold the six categories.
        assertEquals(3, adapter.getAdapterItemCount());
        // all six categories are shown in three rows, so the next page is empty
        fragment.onLoadMore(null, false);
        // Lets any load triggered by onLoadMore finish, so an unchanged count of 3 shows that no
        // rows were appended.
        settle();
        assertEquals(3, adapter.getAdapterItemCount());
    }

    @Test
    public void theOtherListStyleWorksToo() throws Exception {
        MainTabActivity main = start();
        // Set after launch but before the tap, so only the list activity created afterwards sees
        // showNewStyle "1". The adapter is then identified by its simple class name.
        ConfigureUtils.getModuleData("phonebook").put("attrs", "{\"showNewStyle\":\"1\"}");
        tap(main, "公安消防");
        Activity list = follow(main);
        waitForText(list, "市公安局指挥中心");
        assertEquals("MobileNewStyleListAadpter",
                recycler(list.getWindow().getDecorView()).getAdapter().getClass().getSimpleName());
    }

    /**
     * Opens the 城东派出所 entry and waits until its complaint-number label is drawn.
     */
    private Activity detail() throws Exception {
        Activity list = numbers();
        tap(list, "城东派出所");
        Activity detail = follow(list);
        waitForText(detail, "投诉电话");
        return detail;
    }

    @Test
    public void detailShowsTheEntryAndDialsANumber() throws Exception {
        Activity detail = detail();
        assertTrue(texts(detail).contains("城东派出所"));
        tap(detail, "投诉电话");
        // Tapping a number first shows a confirmation dialog. Only its positive button starts the
        // ACTION_DIAL intent with a tel: URI.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:012-55500042", dial.getData().toString());
        // turned with the phone, the screen is made again and shows the entry
        waitForText(turned(detail), "投诉电话");
    }

    @Test
    public void detailIsShownFromTheCacheWhenTheServerIsGone() throws Exception {
        Activity first = detail();
        // drawn from the cache, then again from the network, each number once
        Activity second = open(ModPhoneNumStyle1DetailActivity.class, new Intent(first.getIntent()));
        settle();
        // A count of exactly 1 shows that the network result replaced the cached rows instead of
        // adding to them.
        assertEquals(1, java.util.Collections.frequency(texts(second), "投诉电话"));
        // With the server stopped, the third screen can only fill from the cache.
        server.stop(0);
        try {
            Activity third = open(ModPhoneNumStyle1DetailActivity.class, new Intent(first.getIntent()));
            waitForText(third, "投诉电话");
        } finally {
            startServer();
        }
    }

    private Activity correction() throws Exception {
        Activity detail = detail();
        tap(detail, "纠错");
        return follow(detail);
    }

    @Test
    public void emptyCorrectionIsRefused() throws Exception {
        Activity correct = correction();
        correct.findViewById(0).performClick();
        // Falls back to reading the toast's own view when the shadow holds no text for the latest
        // toast.
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast() == null ? latestToastText() : ShadowToast.getTextOfLatestToast());
        assertFalse(correct.isFinishing());
    }

    /**
     * Assumes the latest toast has a custom view containing a TextView with id message. Any other
     * toast makes this throw.
     */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return ((android.widget.TextView) toast.getView().findViewById(com.zenbefen.android.factory.R.id.message)).getText().toString();
    }

    @Test
    public void correctionIsSentAndClosesTheForm() throws Exception {
        final Activity correct = correction();
        ((EditText) correct.findViewById(com.zenbefen.android.factory.modphonenumstyle1.R.id.mobile_correct_edit)).setText("号码已变更");
        // With text entered, the same click submits the form. The test passes once the activity
        // starts finishing.
        correct.findViewById(0).performClick();
        waitFor(correct::isFinishing);
    }
}
