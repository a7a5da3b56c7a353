/*
 * Exercises the shake modules under Robolectric: the 摇一摇 activity list, the 摇电视 code pad and voice
 * recognition, the shake and lucky-wheel draws, and the prize screens after a win. Tests reach a
 * module through More with module, which sets the static login token first. sensors installs an
 * accelerometer, and shake feeds it one reading. popup, toast and textsOf read the visible text of
 * the latest popup, toast or view tree. Steps that wait on the shake and wheel results advance the
 * main looper with runUntil, while the other waits use the base class's waitFor.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShakeTest extends AppTest {

    @After
    public void logOut() {
        // The token is a static field, so it is cleared after each test, and every test starts
        // logged out unless it sets one.
        Variable.SETTING_USER_TOKEN = "";
    }

    /** More → the module's row, logged in or not. */
    private MainTabActivity module(String name, boolean login) throws Exception {
        // The token is set before the main screen opens, so the module's first screen sees it:
        // token-1 when logged in, empty otherwise.
        Variable.SETTING_USER_TOKEN = login ? "token-1" : "";
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, name);
        return main;
    }

    /** Runs the main looper's clock forward until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper for 200 ms of its clock, then sleeps 30 ms of real time.
        // At 100 passes that is up to 20 s of looper time and at least 3 s of real time before the
        // timeout.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    private static List<String> textsOf(View view, List<String> out) {
        // Only visible views count, and a hidden group hides its children too. TextViews with
        // empty text are skipped, and texts come in depth-first order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                textsOf(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No popup, or one already dismissed, reads as an empty list, so runUntil conditions keep
        // polling instead of failing.
        return pop == null || !pop.isShowing() ? new ArrayList<String>() : textsOf(pop.getContentView(), new ArrayList<String>());
    }

    private static String toast() {
        // Returns the first non-empty visible text in the latest toast's view, or null when no
        // toast has been shown.
        return ShadowToast.getLatestToast() == null ? null : textsOf(ShadowToast.getLatestToast().getView(), new ArrayList<String>()).get(0);
    }

    private static Bundle extra(Intent intent) {
        return intent.getBundleExtra("extra");
    }

    private static SensorManager sensors() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer on the shadow manager, so getDefaultSensor has a sensor to
        // return to the screen and to shake.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return manager;
    }

    private static void shake(SensorManager manager) {
        // One reading of 25, 0 and 9.8 on x, y and z, stamped with the current nanoTime, goes to
        // every listener registered on the manager.
        SensorEvent event = SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{25f, 0f, 9.8f})
                .setTimestamp(System.nanoTime()).build();
        shadowOf(manager).sendSensorEventToListeners(event);
    }

    @Test
    public void listOpensTodaysActivitiesAsEachSays() throws Exception {
        MainTabActivity main = module("摇一摇", true);
        // the top three and the grid come by two requests
        waitFor(() -> texts(main).containsAll(java.util.Arrays.asList("晚间新闻 摇红包", "精彩推荐", "更多", "每日活动", "已结束", "未开始")));
        // Each tapped activity takes a different path. 晚间新闻 opens the interaction screen with its
        // id in extra, and 城市文旅节 opens a web link by URL. 早间体育 shows a toast because it has ended,
        // 综艺之夜 shows a dialog, and 更多 starts the recommend list.
        tap(main, "晚间新闻 摇红包");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShakeRadiovisorInteractionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", extra(next).getString("activity_id"));
        tap(main, "城市文旅节 活动页");
        assertEquals("https://example.com/culture", shadowOf(main).getNextStartedActivity().getDataString());
        tap(main, "早间体育 竞猜");
        assertEquals("活动已经结束了", toast());
        tap(main, "综艺之夜 口令抽奖");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(main, "更多");
        assertEquals(ShakeRadiovisorRecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTodaysActivitiesOpenAndOnlyLoggedIn() throws Exception {
        MainTabActivity main = module("摇一摇", false);
        waitForText(main, "晚间新闻 摇红包");
        // Logged out, the tap shows the toast, and after settle the login screen starts. After the
        // token is set directly, an activity on the 明天 tab opens nothing.
        tap(main, "晚间新闻 摇红包");
        assertEquals("请先登录", toast());
        settle();
        assertEquals(CompLoginStyle2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Variable.SETTING_USER_TOKEN = "token-1";
        tap(main, "明天");
        settle();
        tap(main, "周末电影 摇票");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void typeCode(MainTabActivity main, String code) throws Exception {
        waitForText(main, "GO");
        for (char c : code.toCharArray()) {
            // Each digit clicks the key whose id name is tv plus that digit, resolved by
            // getIdentifier, so 8866 clicks tv8, tv8, tv6 and tv6 before GO.
            main.findViewById(main.getResources().getIdentifier("tv" + c, "id", main.getPackageName())).performClick();
        }
        tap(main, "GO");
    }

    @Test
    public void rightCodeOpensTheShakeAndTryOpensTheTrial() throws Exception {
        MainTabActivity main = module("摇电视", true);
        typeCode(main, "8866");
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume it and
        // the next line can take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Bundle extra = extra(shadowOf(main).getNextStartedActivity());
        assertEquals("102", extra.getString("activity_id"));
        assertEquals("8866", extra.getString("co_attend_password"));
        tap(main, "试一试");
        Intent trial = shadowOf(main).getNextStartedActivity();
        assertEquals(ShakeRadiovisorInteractionActivity.class.getName(), trial.getComponent().getClassName());
        // The trial opens the interaction screen with no activity_id in its extra.
        assertNull(extra(trial).getString("activity_id"));
    }

    @Test
    public void wrongCodeShowsTheRefusal() throws Exception {
        MainTabActivity main = module("摇电视", true);
        // The module data under shake2 has its activity API pointed at the refusing path before
        // the code is typed, so the server rejects it, the toast shows and nothing starts.
        ConfigureUtils.getModuleData("shake2").put("api", "{\"activity\":\"shake/activity_refused\"}");
        typeCode(main, "1234");
        waitFor(() -> "通关密码不正确".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Activity interaction() throws Exception {
        // Opens the 摇一摇 list logged in and follows its first activity to the interaction screen.
        MainTabActivity main = module("摇一摇", true);
        waitForText(main, "晚间新闻 摇红包");
        tap(main, "晚间新闻 摇红包");
        return follow(main);
    }

    @Test
    public void shakeAsksTheServerAndShowsTheTicket() throws Exception {
        SensorManager sensors = sensors();
        Activity shake = interaction();
        // The wait on that text line means the screen's data has arrived before the shake is sent.
        // The looper then runs until the result popup names the prize.
        waitFor(() -> texts(shake).contains("王** 电影票兑换券2张   李** 50金币   "));
        shake(sensors);
        runUntil(() -> popup().contains("保温杯"));
        assertTrue(popup().contains("恭喜您，摇中了！"));
    }

    private static View byId(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void luckyWheelStopsOnThePrizeTheServerGives() throws Exception {
        Variable.SETTING_USER_TOKEN = "token-1";
        MainTabActivity main = open(MainTabActivity.class, launch());
        // isShakeTurnPrize set to 1 in shake1's attrs, after start-up but before the module opens,
        // makes the activity open as ShakeTurnPrizeActivity instead of the interaction screen.
        ConfigureUtils.getModuleData("shake1").put("attrs", "{\"isShakeTurnPrize\":\"1\"}");
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, "摇一摇");
        waitForText(main, "晚间新闻 摇红包");
        tap(main, "晚间新闻 摇红包");
        Activity wheel = follow(main);
        assertEquals(ShakeTurnPrizeActivity.class, wheel.getClass());
        waitForText(wheel, "转动转盘抽奖，每人每天三次机会");
        // the wheel is built once its prizes' pictures have come; the coins, which have none, stay off it
        settle();
        // The start control is found by its id name, and the run ends when the popup reads 中奖啦 and
        // names the prize.
        byId(wheel, "shake_start").performClick();
        runUntil(() -> popup().contains("中奖啦"));
        assertTrue(popup().contains("获得 保温杯1个"));
    }

    @Test
    public void voiceRecognitionFindsTheProgrammeAndOpensItsShake() throws Exception {
        // RECORD_AUDIO is granted up front so the recognition screen can record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the microphone gives silence at its rate (8000 16-bit samples a second), as a phone's does
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // size bytes of 16-bit audio take size / 16 ms, so 3200 bytes sleep 200 ms and
                    // reads pace like a real microphone. The buffer is left untouched, and an
                    // interrupt reports no bytes read.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        SensorManager sensors = sensors();
        MainTabActivity main = module("摇电视", true);
        waitForText(main, "GO");
        // main_vpr opens the voice-recognition screen, where the shake is sent.
        byId(main, "main_vpr").performClick();
        Activity vpr = follow(main);
        assertEquals(ShakeRadiovisorVPRActivity.class, vpr.getClass());
        shake(sensors);
        // the recording goes to the recogniser, whose programme's activity opens
        runUntil(() -> shadowOf(vpr).peekNextStartedActivity() != null);
        Intent next = shadowOf(vpr).getNextStartedActivity();
        assertEquals(ShakeRadiovisorInteractionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", extra(next).getString("activity_id"));
    }

    /** After a win, the popup's "my prizes". */
    private Activity myPrizes(String attrs) throws Exception {
        SensorManager sensors = sensors();
        Activity shake = interaction();
        // The attrs replace shake1's attrs once the interaction screen is open. After the win, the
        // popup's result_presant_ll view leads to my prizes, which is returned once its list
        // shows.
        ConfigureUtils.getModuleData("shake1").put("attrs", attrs);
        waitFor(() -> texts(shake).contains("王** 电影票兑换券2张   李** 50金币   "));
        shake(sensors);
        runUntil(() -> popup().contains("保温杯"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(shake.getResources().getIdentifier("result_presant_ll", "id", shake.getPackageName())).performClick();
        runUntil(() -> shadowOf(shake).peekNextStartedActivity() != null);
        Activity prizes = follow(shake);
        waitForText(prizes, "电影票兑换券");
        return prizes;
    }

    @Test
    public void myPrizesOpenTheDetailTheConfigNamesWithTheCode() throws Exception {
        // the second version of the detail (the first one is the claim's below)
        Activity prizes = myPrizes("{\"ShakeRadiovisorWinInfoDetail\":\"ShakeRadiovisorWinningInformation2\"}");
        // The attrs name the detail class through the ShakeRadiovisorWinInfoDetail key, so 电影票兑换券
        // opens ShakeRadiovisorWinningInformation2Activity showing its code.
        assertTrue(texts(prizes).containsAll(java.util.Arrays.asList("保温杯", "商城代金券")));
        tap(prizes, "电影票兑换券");
        Activity detail = follow(prizes);
        assertEquals(ShakeRadiovisorWinningInformation2Activity.class, detail.getClass());
        waitForText(detail, "6621 0907 3318");
    }

    @Test
    public void claimInfoShowsWhatWasSentAndAnEditWithAShortPhoneIsRefused() throws Exception {
        // Empty attrs leave the default detail class, ShakeRadiovisorWinningInformationActivity.
        Activity prizes = myPrizes("{}");
        tap(prizes, "保温杯");
        Activity detail = follow(prizes);
        assertEquals(ShakeRadiovisorWinningInformationActivity.class, detail.getClass());
        waitForText(detail, "查看详情");
        tap(detail, "查看详情");
        Activity info = follow(detail);
        waitFor(() -> texts(info).containsAll(java.util.Arrays.asList("张三", "13800001111", "台州市椒江区市府大道1号")));
        // the claim's QR code is drawn from its link
        assertTrue(((android.widget.ImageView) byId(info, "image_iv")).getDrawable() != null);
        // The view with id 3 on the info screen opens the claim form.
        info.findViewById(3).performClick();
        Activity claim = follow(info);
        waitForText(claim, "确认修改");
        ((EditText) byId(claim, "input_tel")).setText("1380000111");
        tap(claim, "确认修改");
        assertEquals("请填入正确手机号", toast());
        ((EditText) byId(claim, "input_tel")).setText("13800002222");
        tap(claim, "确认修改");
        waitFor(() -> "修改成功".equals(toast()));
    }
}
