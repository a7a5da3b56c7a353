/*
 * Robolectric tests of the question-and-answer tab inside MainTabActivity: its hot, latest, expert
 * and mine tabs, a question's detail and comments, following, commenting, and asking with a photo.
 * Each test opens the app through home(), which builds MainTabActivity and taps the 问答 tab, and
 * logs in through the login screen only once a screen asks for it. The server the tests talk to
 * prints a line for each request on standard output; keepLog tees System.out into log so that
 * asked() can count those lines, and restoreOut puts System.out back, tears the activity down and
 * logs out, so no state carries over to the next test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTest {

    /**
     * Question titles from the server's data: COUGH shows in the default expert's hot list and in
     * the followed list, while WAGES shows only under another expert and among the user's own
     * questions.
     */
    static final String COUGH = "孩子最近总是咳嗽，夜里更厉害，需要去医院拍片吗？";
    static final String WAGES = "公司拖欠两个月工资不发，应该去哪里投诉？";

    private ActivityController<MainTabActivity> controller;
    /**
     * Static so that the anonymous PrintStream and the static asked() can reach them; out keeps
     * the real standard output for the echo and for restoring it afterwards.
     */
    private static ByteArrayOutputStream log;
    private static PrintStream out;

    /** Keeps what the stand-in logs of the requests it answers; each test starts logged out. */
    @Before
    public void keepLog() {
        Variable.SETTING_USER_TOKEN = "";
        out = System.out;
        log = new ByteArrayOutputStream();
        // The wrapper writes everything into log; only println(String) is also echoed to the real
        // output, which is enough for the server's request lines to stay visible.
        System.setOut(new PrintStream(log, true) {
            @Override
            public void println(String line) {
                super.println(line);
                HelpTest.out.println(line);
            }
        });
    }

    /** Logs out as the user centre does, so that no later test finds the user. */
    @After
    public void restoreOut() {
        System.setOut(out);
        // JUnit makes a new instance for each test, so controller is set only when that test
        // called home().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Context app = RuntimeEnvironment.getApplication();
        new UserSettingUtil(app, Util.getFinalDb(), SharedPreferenceService.getInstance(app), "help").goLoginOut(null);
    }

    /** How often the stand-in was asked for that query of the API. */
    static int asked(String request) {
        // Counts matches by splitting the whole log on the text; the -1 limit keeps trailing empty
        // pieces, so n matches give n + 1 pieces, e.g. a text logged twice at the very end splits
        // into 3 and counts 2. The text is used as a regex, so the queries passed in must hold no
        // regex metacharacters.
        return log.toString().split(request, -1).length - 1;
    }

    static String toast() {
        // Reads the message view of the latest toast, which requires the toast to use the layout
        // holding R.id.message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.zenbefen.android.factory.R.id.message)).getText().toString();
    }

    private MainTabActivity home() throws Exception {
        // setup() runs the activity through create, start and resume before the help tab is
        // tapped; the controller is kept for later pause, resume and teardown.
        controller = Robolectric.buildActivity(MainTabActivity.class, launch()).setup();
        MainTabActivity main = controller.get();
        tap(main, "问答");
        return main;
    }

    /** Logs in on the app's login screen that the activity opened. */
    static void logIn(Activity from) throws Exception {
        // The activity must already have started the login screen; follow builds that screen from
        // the started intent.
        Activity login = follow(from);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("lixiaoming");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // Login answers asynchronously, and the login screen finishing marks that it succeeded.
        waitFor(login::isFinishing);
    }

    @Test
    public void homeHasTheTabsOfColumnSetAndHotQuestionsPerExpert() throws Exception {
        MainTabActivity main = home();
        // The hot list arrives by request, so the test waits for one of its rows before reading
        // all texts.
        waitForText(main, COUGH);
        assertTrue(texts(main).containsAll(Arrays.asList("热门问答", "最新提问", "专家库", "我的问答", "王医生", "李律师", "张老师")));
        assertFalse(texts(main).contains(WAGES));
        // Tapping an expert's tab swaps the hot list to that expert's questions, which brings in
        // WAGES.
        tap(main, "李律师");
        waitForText(main, WAGES);
    }

    @Test
    public void aHotQuestionOpensItsDetailAndItsExpertsPage() throws Exception {
        MainTabActivity main = home();
        waitForText(main, COUGH);
        tap(main, COUGH);
        Activity detail = follow(main);
        waitForText(detail, "夜间咳嗽加重多见于感冒后气道高反应，如伴发热或超过两周不好，建议到儿科门诊听诊，必要时再拍胸片。");
        assertTrue(texts(detail).containsAll(Arrays.asList("小明向王医生 提问", COUGH, "5人关注", "3条评论")));
        // the comments follow the question
        ListView list = (ListView) detail.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.list_view);
        // they come with a request of their own, and the list's new rows start at its top
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // A ListView makes views only for rows in view, so the test scrolls to the first comment
        // row to make it, then back to row 0 where the header with the expert's name sits.
        list.setSelection(list.getHeaderViewsCount());
        waitForText(detail, "谢谢医生，很有帮助");
        list.setSelection(0);
        waitForText(detail, "王医生");
        tap(detail, "王医生");
        // The expert's page opened from the detail lists the expert's questions and profile text.
        Activity expert = follow(detail);
        waitForText(expert, COUGH);
        waitForText(expert, "市人民医院内科主任医师，从医二十年，擅长常见病、慢性病的诊治与健康指导。");
    }

    @Test
    public void latestShowsTheQuestionsNotPushed() throws Exception {
        MainTabActivity main = home();
        // Latest lists questions that are not in the hot list, so COUGH must not appear there.
        tap(main, "最新提问");
        waitForText(main, "小区停车位被占，物业不管怎么办？");
        assertFalse(texts(main).contains(COUGH));
    }

    @Test
    public void expertsAreListedByCategory() throws Exception {
        MainTabActivity main = home();
        tap(main, "专家库");
        waitForText(main, "王医生");
        assertTrue(texts(main).containsAll(Arrays.asList("医疗健康", "法律咨询", "教育")));
        // Tapping a category swaps the list to that category's experts before one is opened.
        tap(main, "法律咨询");
        waitForText(main, "执业律师，专注劳动争议、婚姻家庭与消费维权。");
        tap(main, "李律师");
        Activity expert = follow(main);
        waitForText(expert, WAGES);
    }

    @Test
    public void mineAsksForLoginThenListsFollowedAndOwnQuestions() throws Exception {
        MainTabActivity main = home();
        tap(main, "我的问答");
        // Logged out, the mine tab shows only a prompt; its button opens the login screen.
        waitForText(main, "登录后查看我的问答");
        tap(main, "请先登录");
        logIn(main);
        // Pause then resume is what makes the tab reload once the user is logged in.
        controller.pause().resume();
        waitForText(main, COUGH);
        assertFalse(texts(main).contains(WAGES));
        // my questions carry their status as a badge
        tap(main, "我的提问");
        waitForText(main, WAGES);
        assertTrue(texts(main).contains("已回复"));
        // back on the screen from my questions: the followed tab is refreshed with its own list
        final String followed = "/help/seekhelp query: access_token=a34f8ee2e58e202d joint=1 offset=0 count=10 ";
        int before = asked(followed);
        controller.pause().resume();
        waitFor(() -> asked(followed) > before);
    }

    @Test
    public void followingAQuestionRefreshesTheHotListAndACommentReloadsTheDetail() throws Exception {
        MainTabActivity main = home();
        waitForText(main, COUGH);
        tap(main, COUGH);
        Activity detail = follow(main);
        waitForText(detail, "5人关注");
        // following asks for the login first
        tap(detail, "关注");
        logIn(detail);
        // The hot list's request with the user's account id; the follow must cause it to be sent
        // again.
        final String hot = "/help/seekhelp query: access_token=a34f8ee2e58e202d is_push=1 status=1 offset=0 count=10 account_id=11 ";
        int before = asked(hot);
        tap(detail, "关注");
        waitFor(() -> "关注成功".equals(toast()));
        // Exactly one follow request reached the server for question 101.
        assertTrue(asked("/help/seekhelp_joint_create query: access_token=a34f8ee2e58e202d cid=101 access_token=a34f8ee2e58e202d") == 1);
        waitFor(() -> asked(hot) > before);

        tap(detail, "评论");
        Activity comment = follow(detail);
        // Sending with an empty field only toasts; the screen stays open until a comment is typed.
        comment.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.help_comment_send).performClick();
        assertEquals("请输入评论内容", toast());
        ((EditText) comment.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.help_comment_content)).setText("多喝温水");
        comment.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.help_comment_send).performClick();
        waitFor(comment::isFinishing);
        // The order of fields in the logged form is not fixed, so either order passes.
        assertTrue(log.toString().contains("form: cid=101 content=多喝温水") || log.toString().contains("form: content=多喝温水 cid=101"));
        int details = asked("/help/seekhelp_detail ");
        // Delivering the comment screen's result code 100 to the detail is what makes it reload,
        // so the count of detail requests must rise.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 100, null);
        waitFor(() -> asked("/help/seekhelp_detail ") > details);
    }

    @Test
    public void askingLogsInFirstRefusesAnEmptyTextAndUploadsTheQuestionWithAPhoto() throws Exception {
        MainTabActivity main = home();
        // The ask button needs a login first; once logged in, the edit screen follows.
        main.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.help_question_btn).performClick();
        logIn(main);
        Activity edit = follow(main);
        assertEquals(ModHelpStyle1EditActivity.class, edit.getClass());
        waitForText(edit, "问答• 王医生");
        edit.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.submit_send_img).performClick();
        assertEquals("请输入您的问题", toast());

        ((EditText) edit.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.submit_send_content_tv)).setText("路灯坏了找谁修");
        // a photo from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.submit_send_camera_img).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog picks from the gallery; the picked URI's stream is
        // registered with the content resolver so that the screen can read the image file.
        shadowOf(choice).clickOnItem(1);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(edit.getContentResolver()).registerInputStream(picked,
                new FileInputStream("stubs/server/data/help/pic1.png"));
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        // Returning RESULT_OK with the URI fills the first photo slot, which turns visible once
        // the image has loaded.
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        final ImageView pic = (ImageView) edit.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.submit_send_pic_1);
        waitFor(() -> pic.getVisibility() == View.VISIBLE);

        edit.findViewById(com.zenbefen.android.factory.modhelpstyle1.R.id.submit_send_img).performClick();
        // the phone number asked before sending is the user's
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the phone dialog sends the question with that number.
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        // Only the log from the create request onward is checked, so fields of earlier requests
        // cannot satisfy the asserts.
        String upload = log.toString().substring(log.toString().indexOf("POST /help/seekhelp_create"));
        assertTrue(upload, upload.contains("account_id=11") && upload.contains("tel=13812345678")
                && upload.contains("form: title=路灯坏了找谁修") && upload.contains("file: photos[0]"));
    }
}
