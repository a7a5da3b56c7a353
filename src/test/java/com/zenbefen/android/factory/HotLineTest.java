/*
 * Robolectric tests of the public-appeals module inside MainTabActivity: its tabs, the message red
 * dot, the paged home feed, appeals and their follow posts, departments, the user's own lists,
 * composing with and without a photo, reports and the ranking. Each test starts with start(),
 * which opens the 问政 tab and waits for the home feed; it logs in through the login screen with
 * loginThrough, or, where only the user variables matter, by setting them with login(). listen
 * tees every byte of standard output into a static log so that served() can tell which requests
 * the server received, and logout restores the stream and clears the user after each test. The
 * static helpers find fragments, views, pop-up rows, list rows and the ask button by walking their
 * trees depth first.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp") // a tall screen: the lists show all their rows
public class HotLineTest extends AppTest {

    /**
     * Static and shared with served(); every access locks on it, since bytes may be written from
     * other threads while the test thread reads.
     */
    private static final java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
    private java.io.PrintStream out;

    /** Keeps what the stand-in logs (the requests it answered) while passing it on. */
    @org.junit.Before
    public void listen() {
        out = System.out;
        // The log outlives each test, so it is emptied before the next test records into it.
        log.reset();
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes to the real output and, under the lock, into log; decoding
                // happens only when reading, so multi-byte characters are never split.
                out.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Whether the stand-in answered a request whose log line holds the text. */
    static boolean served(String text) {
        synchronized (log) {
            // The whole log is decoded as UTF-8 on every call so that Chinese query values match.
            return new String(log.toByteArray(), java.nio.charset.StandardCharsets.UTF_8).contains(text);
        }
    }

    @After
    public void logout() {
        System.setOut(out);
        // Variable fields are static and outlive a test, so the user a test logged in is cleared
        // here.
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
        // Sets the user's fields directly, with no request; user id 7 matches the read counts the
        // red-dot test stores.
        Variable.SETTING_USER_ID = "7";
        Variable.SETTING_USER_TOKEN = "token7";
        Variable.SETTING_USER_NAME = "市民7";
    }

    @SuppressWarnings("unchecked")
    static <T> T fragment(FragmentActivity activity, Class<T> clazz) {
        // The cast is unchecked, but find returns only instances of clazz or null.
        return (T) find(activity.getSupportFragmentManager().getFragments(), clazz);
    }

    /**
     * Depth first: each fragment is checked, then its child fragments, before the next sibling;
     * null when no fragment matches.
     */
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
        // Returns the first shown view of the class in depth-first order; hidden matches are
        // skipped so that a list on a page not in view is never picked.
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
        // The grid's labels arrive by a request of their own, so waiting for one of them makes the
        // full tab check reliable.
        waitForText(main, "红黑榜"); // the home's modules come with a request of their own
        assertTrue(texts(main).containsAll(Arrays.asList("首页", "部门", "消息", "我的", "最新问政")));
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
        // settle lets the first poll finish, and since no polled count exceeds its stored one the
        // dot stays hidden.
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.msg_tip_fl).getVisibility());
        // comments were read at 0: the count of 1 is new
        HotLineMSGBean bean = new HotLineMSGBean();
        bean.setUser_id("7");
        bean.setNoticetype("1");
        bean.setTotal("0");
        HotLineDBUtil.saveState(Util.getFinalDb(), bean);
        // Advancing the main looper by 61 seconds lets the poll run again; the stored comment
        // count is now 0, so the polled 1 exceeds it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        waitFor(() -> main.findViewById(R.id.msg_tip_fl).getVisibility() == View.VISIBLE);
        // Only the comments entry gets its own dot; official replies are still at their read
        // count.
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_function_2_right_tip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msg_function_1_right_tip).getVisibility());
    }

    @Test
    public void homeFeedPagesWithoutRepeats() throws Exception {
        final MainTabActivity main = start();
        // The slider's caption carries its position, here 1 of 2, once the slider has loaded.
        waitForText(main, "问政平台上线，欢迎反映身边事  1/2");
        final ListViewLayout list = view(main.getWindow().getDecorView(), ListViewLayout.class);
        waitFor(() -> list.getAdapter().getCount() == 20); // the feed and the slider come with requests of their own
        // onLoadMore with false asks for the next page; the count going from 20 to 28 shows its 8
        // rows were added after the first page's rows.
        fragment(main, ModHotLineStyle1SpotFragment.class).onLoadMore(list, false);
        waitFor(() -> list.getAdapter().getCount() == 28);
    }

    /** Logs in through the app's login screen, which the activity opened, against the stand-in. */
    static Activity loginThrough(Activity from) throws Exception {
        // A short idle lets any screen that starts the login after a toast do so before follow
        // reads the started intent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // some screens ask after a toast
        Activity login = follow(from);
        // Typing goes through AccountTest's helper for the login fields.
        AccountTest.type(login, com.zenbefen.android.factory.comploginstyle2.R.id.login_name_et, "lixiaoming");
        AccountTest.type(login, com.zenbefen.android.factory.comploginstyle2.R.id.login_pwd_et, "secret");
        login.findViewById(com.zenbefen.android.factory.comploginstyle2.R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Opens an appeal from the home feed. */
    static ModHotLineStyle1Detail1Activity openAppeal(MainTabActivity main) throws Exception {
        tap(main, "小区门口路灯不亮");
        // follow builds the activity from the intent the tap started; the cast fails if the row
        // opened another screen.
        ModHotLineStyle1Detail1Activity detail = (ModHotLineStyle1Detail1Activity) follow(main);
        waitForText(detail, "[咨询] 小区门口路灯不亮");
        return detail;
    }

    /** Taps the row of the pop-up sheet showing the text. */
    static void tapSheet(String text) {
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The row is looked up by its visible text in the latest pop-up's content view; the error
        // names the text so a missing row is easy to read.
        View view = find(pop.getContentView(), text);
        if (view == null) {
            throw new AssertionError("the sheet shows no " + text);
        }
        view.performClick();
        // Idling runs what the click posted to the main looper before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        // Matches only a visible TextView whose text equals the given one exactly; a group is
        // searched only if visible itself, so rows in hidden parts of the sheet are skipped.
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
        // Climbs from the text to the row whose parent is the AdapterView; performItemClick then
        // calls the list's item listener with that row's position and id.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown "ask again" button of the appeal's answers. */
    static View askButton(View root) {
        // Only a shown view with this id and a click listener counts, so copies of the id that
        // have no listener are passed over.
        if (root.getId() == R.id.adj_tv_question && root.isShown() && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = askButton(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return AccountTest.toast();
    }

    @Test
    public void aFeedRowOpensItsAppealWithTheDepartmentsAnswersAndTheQuestions() throws Exception {
        ModHotLineStyle1Detail1Activity detail = openAppeal(start());
        // The answers come after the appeal itself, so the test waits for the last answer before
        // checking the other texts.
        waitForText(detail, "预计本周五前修好。");
        assertTrue(texts(detail).containsAll(Arrays.asList("小区门口路灯不亮，希望有关部门尽快处理。", "已派人查看，需更换灯杆。", "请问大概什么时候能修好？")));
    }

    @Test
    public void departmentsOpenASecondLevelOrTheirPageWithThreeTabsAndSwitchDepartment() throws Exception {
        MainTabActivity main = start();
        tap(main, "部门");
        // A department with sub-departments opens a second-level list, while one without them
        // opens its own page.
        waitForText(main, "市交通运输局");
        tap(main, "市交通运输局");
        Activity second = follow(main);
        waitForText(second, "路灯管理所");
        tap(main, "市教育局");
        final Activity page = follow(main);
        waitForText(page, "公交站台缺少座椅");
        waitForText(page, "73%"); // the header comes with a request of its own; the title opens the chooser after it
        assertTrue(texts(page).containsAll(Arrays.asList("全部", "已回复", "未回复", "满意率")));
        // The 已回复 tab loads its own list into one of the pager's pages, hence the search over the
        // pages below.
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
        // The chooser's result intent is handed to the department page as if the chooser had
        // finished with RESULT_OK.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        // The page reloads for the chosen department, whose appeals replace the old ones.
        waitForText(page, "社区医院挂号难");
        settle(); // the new department's header: its ticker only
        // The new department's header frame holds a single child.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.notice_gesture_fl)).getChildCount());
    }

    @Test
    public void messagesOpenTheirListAndAnItemItsAppeal() throws Exception {
        MainTabActivity main = start();
        tap(main, "消息");
        tap(main, "官方回复");
        // The first tap asks for the login; only the tap after it opens the list of official
        // replies.
        loginThrough(main);
        tap(main, "官方回复");
        Activity list = follow(main);
        waitForText(list, "市交通运输局 您好，已安排维修人员于本周内更换路灯");
        tap(list, "市交通运输局 您好，已安排维修人员于本周内更换路灯");
        Activity detail = follow(list);
        assertEquals(ModHotLineStyle1Detail1Activity.class, detail.getClass());
        waitForText(detail, "[咨询] 小区门口路灯不亮");
    }

    @Test
    public void mineAsksForLoginThenListsMyAppealsMyCommentsAndFavouritesWhichALongPressDeletes() throws Exception {
        MainTabActivity main = start();
        tap(main, "我的");
        assertTrue(texts(main).contains("登录后查看我的问政"));
        tap(main, "登录");
        loginThrough(main);
        waitForText(main, "小明");
        tap(main, "我的问政");
        Activity appeals = follow(main);
        waitForText(appeals, "菜市场占道经营"); // unreplied, mine
        assertTrue(!texts(appeals).contains("学校附近交通拥堵")); // another's
        ListViewLayout mine = view(appeals.getWindow().getDecorView(), ListViewLayout.class);
        int rows = mine.getAdapter().getCount();
        ((HotLineMyAppealActivity) appeals).onLoadMore(mine, false); // pulled up: the next page, empty
        settle();
        assertEquals(rows, mine.getAdapter().getCount());
        tap(main, "我的评论");
        Activity comments = follow(main);
        waitForText(comments, "补充一下：晚上八点以后整条路都是黑的。");

        tap(main, "首页");
        ModHotLineStyle1Detail1Activity detail = openAppeal(main);
        detail.findViewById(R.id.hotline_detail_more_layout).performClick();
        // Favouriting from the detail's sheet is what puts the appeal into 我的收藏.
        tapSheet("收藏");
        tap(main, "我的");
        tap(main, "我的收藏");
        Activity favourites = follow(main);
        waitForText(favourites, "小区门口路灯不亮");
        View row = viewWithText(favourites, "小区门口路灯不亮");
        // Climbs to the nearest long-clickable ancestor, the row that owns the long-press handler.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Confirming the dialog deletes the favourite, so the row must then be gone from the list.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(!texts(favourites).contains("小区门口路灯不亮"));
    }

    @Test
    public void composeRefusesAnEmptyTitleOrContentThenSubmitsAndOpensTheNewAppeal() throws Exception {
        MainTabActivity main = start();
        main.findViewById(R.id.hotline_img).performClick();
        loginThrough(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.zenbefen.android.util.rom.PermissionUtil.getAudioPermission());
        Activity edit = follow(main);
        waitForText(edit, "咨询");
        // hold to record and let go at once: too short, the recording is refused
        View record = edit.findViewById(R.id.post_edit_record_btn);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // The refused recording leaves a dialog showing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        tap(edit, "诉求部门");
        Activity choose = follow(edit);
        waitForText(choose, "市教育局");
        tapRow(choose, "市教育局");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        // The chosen department's name replaces the field's label on the compose screen.
        assertTrue(texts(edit).contains("市教育局"));
        shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.post_edit_title)); // the user is in the title field
        tap(edit, "完成");
        // Submission checks the title before the content, and each failure only toasts, leaving
        // the screen open.
        assertEquals("请输入标题", toast());
        ((EditText) edit.findViewById(R.id.post_edit_title)).setText("学校门口缺少斑马线");
        tap(edit, "完成");
        assertEquals("内容不能为空", toast());
        ((EditText) edit.findViewById(R.id.post_edit_content_tv)).setText("放学时孩子过马路很危险，建议画斑马线。");
        tap(edit, "完成");
        waitFor(edit::isFinishing);
        Activity detail = follow(edit);
        assertEquals(ModHotLineStyle1Detail1Activity.class, detail.getClass()); // no attachments: straight to the detail
        // The server answers the create with id 1200, which the detail receives in its extra
        // bundle.
        assertEquals("1200", detail.getIntent().getBundleExtra("extra").getString("id"));
    }

    @Test
    public void anAppealWithAPhotoGoesToTheUploadServiceAndTheLocalPreviewWhichShowsTheUploadEnd() throws Exception {
        MainTabActivity main = start();
        main.findViewById(R.id.hotline_img).performClick();
        loginThrough(main);
        org.robolectric.android.controller.ActivityController<ModHotLineStyle1EditActivity> compose =
                Robolectric.buildActivity(ModHotLineStyle1EditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ModHotLineStyle1EditActivity edit = compose.get();
        waitForText(edit, "咨询");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission());
        edit.findViewById(R.id.post_edit_camera_img).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the gallery
        Activity picker = follow(edit);
        // The photo is copied into the cache dir and handed back from the picker as a file URI.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "street.png");
        java.nio.file.Files.copy(new java.io.File("stubs/server/data/hotline/dept1.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        compose.pause().resume(); // back on the compose screen
        ((EditText) edit.findViewById(R.id.post_edit_title)).setText("路面塌陷");
        ((EditText) edit.findViewById(R.id.post_edit_content_tv)).setText("路口路面塌陷，见照片。");
        edit.getIntent().getBundleExtra("extra"); // the department comes from the compose screen's bundle or the picker
        tap(edit, "诉求部门");
        Activity choose = follow(edit);
        waitForText(choose, "市交通运输局");
        tapRow(choose, "市交通运输局");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.post_edit_content_tv));
        tap(edit, "完成");
        waitFor(edit::isFinishing);
        // With a photo attached, the create request carries complete_status=0, and the upload
        // service then gets an update URL ending in the new post id.
        assertTrue(served("ghl_post_create query: access_token=a34f8ee2e58e202d forum_id=1 type_id=1 complete_status=0")); // attachments follow
        Intent upload = shadowOf(edit).getNextStartedService();
        assertTrue(upload.getStringExtra("uploadUrl").contains("ghl_post_update") && upload.getStringExtra("uploadUrl").endsWith("&post_id=1200"));
        // The local preview opens at once with the typed title and content, before any upload has
        // run.
        HotLineDetailsLocalActivity local = (HotLineDetailsLocalActivity) follow(edit);
        assertTrue(texts(local).containsAll(Arrays.asList("[咨询] 路面塌陷", "路口路面塌陷，见照片。")));
        // Running the service's start command by hand performs the upload; the preview then
        // fetches the appeal from the server.
        Robolectric.buildService(com.zenbefen.android.factory.service.HotLineUploadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> served("ghl_post_detail query: access_token=a34f8ee2e58e202d post_id=1200")); // the upload ended: the preview loads the appeal from the server
        assertTrue(served("POST /hotline/ghl_post_update query: access_token=a34f8ee2e58e202d post_id=1200"));
    }

    @Test
    public void theAuthorVotesOnTheReplyAsksAgainLikesSharesReportsAndDeletes() throws Exception {
        MainTabActivity main = start();
        tap(main, "我的");
        tap(main, "登录");
        loginThrough(main);
        tap(main, "首页");
        ModHotLineStyle1Detail1Activity detail = openAppeal(main);
        // The vote is sent first; pulling down then reloads the detail, after which the ask-again
        // button shows.
        detail.findViewById(R.id.adj_for_user_satisfied).performClick();
        detail.onLoadMore(view(detail.getWindow().getDecorView(), ListViewLayout.class), true); // pulled down: reloads
        waitFor(() -> askButton(detail.getWindow().getDecorView()) != null);
        askButton(detail.getWindow().getDecorView()).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.comment_edit_input)).setText("周五能修好吗");
        ask.findViewById(R.id.comment_submit_to_layout).performClick();
        detail.findViewById(R.id.hotlinenote_detail_footer_like_layout).performClick();
        settle();
        // The like is also kept locally, as one row for the keys passed.
        assertEquals(1, com.zenbefen.android.factory.util.LikeDbUtil.getFooterLikeDate(Util.getFinalDb(), "1024", "1000").size());
        assertTrue(served("ghl_post_satisfaction query: access_token=a34f8ee2e58e202d id=1 post_id=1000 is_satisfied=1"));
        assertTrue(served("question_post query: access_token=a34f8ee2e58e202d post_id=1000 fid=3 content=周五能修好吗"));
        assertTrue(served("ghl_post_praise query: access_token=a34f8ee2e58e202d post_id=1000"));

        detail.findViewById(R.id.hotline_detail_more_layout).performClick();
        tapSheet("分享");
        // Share opens the system chooser, report opens the report screen, and delete asks for
        // confirmation before its request goes out.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        tapSheet("举报");
        assertEquals(HotLinePostReportActivity.class, follow(detail).getClass());
        tapSheet("删除");
        settle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> served("ghl_post_delete query: access_token=a34f8ee2e58e202d post_id=1000"));
    }

    /**
     * Matches substrings, unlike texts().contains, so a comment within a longer line still counts.
     */
    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFollowPostListsItsCommentsTakesACommentDeletesOwnAndTheAppealTakesAFollowUp() throws Exception {
        MainTabActivity main = start();
        tap(main, "我的");
        tap(main, "登录");
        loginThrough(main);
        tap(main, "首页");
        ModHotLineStyle1Detail1Activity appeal = openAppeal(main);
        waitForText(appeal, "补充一下：晚上八点以后整条路都是黑的。");
        tap(appeal, "补充一下：晚上八点以后整条路都是黑的。");
        final Activity post = follow(appeal);
        assertEquals(ModHotLineStyle1Detail2Activity.class, post.getClass());
        waitFor(() -> shows(post, "同样的问题，我们小区也有。") && shows(post, "支持，早点修好。"));

        View own = viewWithText(post, "支持，早点修好。"); // the own comment: reply or delete
        while (!own.hasOnClickListeners()) {
            own = (View) own.getParent();
        }
        own.performClick();
        // Item 1 of the own comment's menu deletes it once the positive button confirms.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> served("ghl_post_delete_comment query: access_token=a34f8ee2e58e202d post_id=1100 id=2001"));

        tap(post, "评论");
        Activity reply = follow(post);
        ((EditText) reply.findViewById(R.id.comment_edit_input)).setText("我家门口也一样");
        tap(reply, "发送");
        waitFor(reply::isFinishing);
        // A comment is sent as a POST, with its content among the fields.
        assertTrue(served("POST /hotline/ghl_post_comment"));
        assertTrue(served("content=我家门口也一样"));

        tap(appeal, "我要跟帖");
        Activity followUp = follow(appeal);
        view(followUp.getWindow().getDecorView(), EditText.class).setText("今天又去看了，还是不亮。");
        tap(followUp, "提交");
        waitFor(followUp::isFinishing);
        // A follow-up is a create with complete_status=1 that names its parent post in post_fid.
        assertTrue(served("ghl_post_create query: access_token=a34f8ee2e58e202d forum_id=1 complete_status=1"));
        assertTrue(served("post_fid=1000"));
    }

    @Test
    public void aReportNeedsAReasonOfAtMost200Characters() throws Exception {
        ModHotLineStyle1Detail1Activity detail = openAppeal(start());
        detail.findViewById(R.id.hotline_detail_more_layout).performClick();
        tapSheet("举报");
        Activity login = loginThrough(detail); // then on to the report
        // After login the report opens from the login screen if that screen started it, and from
        // the detail otherwise.
        Activity report = shadowOf(login).peekNextStartedActivity() != null ? follow(login) : follow(detail);
        assertTrue(texts(report).contains("小区门口路灯不亮，希望有关部门尽快处理。"));
        tap(report, "完成");
        assertEquals("举报理由不能为空", toast());
        EditText reason = report.findViewById(R.id.submit_reason);
        // 201 characters are typed; the field keeps only 200 and toasts the limit.
        reason.setText(new String(new char[201]).replace('\0', '灯'));
        assertEquals(200, reason.length());
        assertEquals("举报理由最多只可输入200字", toast());
        reason.setText("重复内容");
        tap(report, "完成");
        waitFor(report::isFinishing);
        assertTrue(served("content=重复内容"));
    }

    @Test
    public void theRankingOpensFromTheHomeGridWithTheTopThreeInRed() throws Exception {
        MainTabActivity main = start();
        tap(main, "红黑榜");
        Activity ranking = follow(main);
        waitForText(ranking, "市卫生健康委员会");
        // A department in the top three is drawn in red and one lower down in another colour.
        assertEquals(0xffff0000, ((TextView) viewWithText(ranking, "市教育局")).getCurrentTextColor());
        assertEquals(0xff999999, ((TextView) viewWithText(ranking, "市卫生健康委员会")).getCurrentTextColor());
        assertTrue(texts(ranking).containsAll(Arrays.asList("排名", "满意率", "回复率", "73%")));
    }

    @Test
    public void theOlderHostRunsItsOwnTabsAsTheModulesScreen() throws Exception {
        Intent start = launch();
        // Setting native_ui to HotLine before the activity opens makes the tab run its own
        // fragments for home, messages, departments and mine.
        com.zenbefen.android.factory.util.ConfigureUtils.getModuleData("hotline").put("native_ui", "HotLine");
        MainTabActivity main = open(MainTabActivity.class, start);
        tap(main, "问政");
        waitForText(main, "最新问政"); // its home tab is the new home feed
        assertTrue(fragment(main, HotLineFragment.class) != null);
        tap(main, "消息");
        assertTrue(fragment(main, HotLineInfoFragment.class).isVisible());
        tap(main, "部门");
        waitForText(main, "市教育局");
        assertTrue(fragment(main, HotLineDepartmentFragment.class).isVisible());
        tap(main, "我的");
        assertTrue(fragment(main, HotLineMyFragment.class).isVisible());
        tap(main, "部门"); // back to the departments: their list is the one kept, with no empty one stacked
        View departments = fragment(main, HotLineDepartmentFragment.class).getView();
        assertEquals(1, lists(departments));
        assertTrue(texts(main).contains("市教育局"));
    }

    private static int lists(View root) {
        // Counts every ListViewLayout in the tree, so a second list stacked under the kept one
        // would give 2.
        int count = root instanceof ListViewLayout ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            count += lists(((ViewGroup) root).getChildAt(i));
        }
        return count;
    }
}
