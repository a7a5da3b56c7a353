package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTest {

    static final String COUGH = "孩子最近总是咳嗽，夜里更厉害，需要去医院拍片吗？";
    static final String WAGES = "公司拖欠两个月工资不发，应该去哪里投诉？";

    private ActivityController<MainTabActivity> controller;

    private MainTabActivity home() throws Exception {
        controller = Robolectric.buildActivity(MainTabActivity.class, launch()).setup();
        MainTabActivity main = controller.get();
        tap(main, "问答");
        return main;
    }

    /** Logs in on the app's login screen that the activity opened. */
    static void logIn(Activity from) throws Exception {
        Activity login = follow(from);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("lixiaoming");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void homeHasTheTabsOfColumnSetAndHotQuestionsPerExpert() throws Exception {
        MainTabActivity main = home();
        waitForText(main, COUGH);
        assertTrue(texts(main).containsAll(Arrays.asList("热门问答", "最新提问", "专家库", "我的问答", "王医生", "李律师", "张老师")));
        assertFalse(texts(main).contains(WAGES));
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
        list.setSelection(2);
        waitForText(detail, "谢谢医生，很有帮助");
        tap(detail, "王医生");
        Activity expert = follow(detail);
        waitForText(expert, COUGH);
        assertTrue(texts(expert).contains("市人民医院内科主任医师，从医二十年，擅长常见病、慢性病的诊治与健康指导。"));
    }

    @Test
    public void latestShowsTheQuestionsNotPushed() throws Exception {
        MainTabActivity main = home();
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
        waitForText(main, "登录后查看我的问答");
        tap(main, "请先登录");
        logIn(main);
        controller.pause().resume();
        waitForText(main, COUGH);
        assertFalse(texts(main).contains(WAGES));
        // my questions carry their status as a badge
        tap(main, "我的提问");
        waitForText(main, WAGES);
        assertTrue(texts(main).contains("已回复"));
    }
}
