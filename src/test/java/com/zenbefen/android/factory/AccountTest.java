/*
 * Drives the account screens through Robolectric against the local API server that AppTest starts.
 * The flows covered are login, logout, session renewal, settings, profile editing, favourites,
 * registration, password reset and change, and phone binding. Each test opens MainTabActivity from
 * launch(), moves to each newly started screen with follow(), fills fields with type() and presses
 * views by their text. It then idles the main looper until a toast, a text or a finishing screen
 * shows. Per test, api() swaps which data file answers a named API, and forget() clears the token,
 * registration password and saved login name before and after every test.
 */
package com.zenbefen.android.factory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountTest extends AppTest {

    /**
     * Reads the text of the latest toast through its message view, and gives "" when none has been
     * shown, so the equals checks inside waitFor never meet null.
     */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.zenbefen.android.factory.R.id.message)).getText().toString();
    }

    /**
     * Sets the text directly on the field, with no key events, so only the field's own text
     * watchers see the change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Points an API name at another data file of the stand-in. */
    static void api(String name, String path) throws Exception {
        // The userInfo entry of api_map is a JSON object kept as a string that maps each API name
        // to a data path. It is parsed, one name is rewritten, and the whole string is stored
        // back, so every other name keeps its path. For example, api("m_login",
        // "userInfo/m_login_wrong") makes the next login request get the failing answer.
        JSONObject api = new JSONObject(ConfigureUtils.api_map.get("userInfo"));
        api.put(name, path);
        ConfigureUtils.api_map.put("userInfo", api.toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenLogsIn() throws Exception {
        // The launch intent comes from running the launcher first, so the main screen starts with
        // the config and the server address set.
        MainTabActivity main = open(MainTabActivity.class, launch());
        final boolean[] heard = {false};
        // The callback writes into a one-element array because a lambda can capture only
        // effectively final locals; the flag shows the login callback ran after the successful
        // attempt.
        LoginUtil.getInstance(main).goLogin("usercenter", context -> heard[0] = true);
        final Activity login = follow(main);
        // Waiting for this text gives the login settings time to arrive, since the third-party
        // login row is built from them.
        waitForText(login, "微博");
        assertTrue(texts(login).containsAll(java.util.Arrays.asList("QQ", "微信", "登录即表示同意用户协议")));
        // With both fields empty, the name is checked first, so only the name prompt appears.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_name_et, "lixiaoming");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", toast());

        // Switched before the third click, so this attempt gets the failing answer from the
        // server.
        api("m_login", "userInfo/m_login_wrong");
        type(login, R.id.login_pwd_et, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "用户名或密码不正确".equals(toast()));
        // A refused login must leave neither a token nor a saved user behind.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());

        api("m_login", "userInfo/m_login");
        type(login, R.id.login_pwd_et, "secret");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishes itself once the server accepts the login, so this marks
        // success.
        waitFor(login::isFinishing);
        assertTrue(heard[0]);
        assertEquals("a3f9c2e1b7d84f0c", Variable.SETTING_USER_TOKEN);
        assertEquals("小明", Util.getFinalDb().findAll(UserBean.class).get(0).getNick_name());
        // The typed name is kept as last_login_name, which is the value the user centre later uses
        // to renew a lost session.
        assertEquals("lixiaoming", SharedPreferenceService.getInstance(main).get("last_login_name", ""));
    }

    @Test
    public void loginOfferingThePhoneAloneBesideTheOwnAccountKeepsTheOwnAccountsNote() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        // The phone-only login settings stay in place just for this test; the finally block points
        // m_setting back so that later tests see the usual form.
        api("m_setting", "userInfo/m_setting_phone");
        try {
            LoginUtil.getInstance(main).goLogin("usercenter", context -> { });
            Activity login = follow(main);
            waitForText(login, "忘记密码？");
            assertTrue(texts(login).contains("登录即表示同意用户协议"));
        } finally {
            api("m_setting", "userInfo/m_setting");
        }
    }

    @Before
    @After
    public void forget() {
        // The token and password are static fields, and the saved name survives in preferences, so
        // clearing them keeps any test from starting logged in or renewing a session left by an
        // earlier one.
        Variable.SETTING_USER_TOKEN = "";
        Variable.REGIST_PASSWORD = "";
        SharedPreferenceService.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put("last_login_name", "");
    }

    /** More → 我的: the user centre, in a main screen that can be left and come back to. */
    static ActivityController<MainTabActivity> centre() throws Exception {
        // The controller is returned, not just the activity, so that tests can pause and resume
        // the screen to make the centre reload.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, launch()).setup();
        // Opens the More tab by its string resource, then the 我的 entry inside it.
        tap(c.get(), c.get().getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(c.get(), "我的");
        waitForText(c.get(), "我的随手拍"); // the server's menu, after the one the app keeps
        return c;
    }

    /** Logs in on the login screen the activity opened. */
    static void logIn(Activity from) throws Exception {
        // Expects the given activity to have just started the login screen; it signs in as
        // lixiaoming and waits until that screen closes.
        Activity login = follow(from);
        type(login, R.id.login_name_et, "lixiaoming");
        type(login, R.id.login_pwd_et, "secret");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** Saves the stand-in's user as the login screen does. */
    static void loggedIn() throws Exception {
        // Reads the server's login data file relative to the project directory, takes the first
        // entry and saves it as the login screen would, so a test can start logged in without the
        // form.
        Util.saveUserInfo(JsonUtil.getSettingList(new String(Files.readAllBytes(Paths.get("stubs/server/data/userInfo/m_login.json")), "UTF-8")).get(0));
    }

    @Test
    public void userCentreShowsTheUserAfterLoginAndLogoutForgetsHim() throws Exception {
        ActivityController<MainTabActivity> c = centre();
        MainTabActivity main = c.get();
        assertTrue(texts(main).containsAll(asList("点击登录", "号码通", "我的随手拍", "问政", "我的收藏", "给我们评分", "推荐给好友", "设置")));
        // The logout row is shown only while a user is logged in.
        assertFalse(texts(main).contains("退出登录"));
        main.findViewById(com.zenbefen.android.factory.modusercenterstyle6.R.id.user_photo_rl).performClick();
        logIn(main);
        // Pausing and resuming makes the centre refresh as it does when the user comes back to it,
        // which is when it picks up the new login.
        c.pause().resume();
        waitForText(main, "小明");
        assertTrue(texts(main).containsAll(asList("等级：Lv3 热心市民", "积分：120", "退出登录")));
        tap(main, "我的随手拍");
        // A menu entry opens ModuleActivity, and the FRAGMENT extra names the module it should
        // show.
        assertEquals("ModHotShotStyle1", shadowOf(main).getNextStartedActivity().getStringExtra(com.zenbefen.android.factory.main.ModuleActivity.FRAGMENT));

        tap(main, "退出登录");
        assertEquals("已退出登录", toast());
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertEquals("", SharedPreferenceService.getInstance(main).get("last_login_name", ""));
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
        // Gives the returning centre time for any renewal it might try; because logout cleared the
        // saved name, the token must still be empty afterwards.
        c.pause().resume();
        settle();
        assertTrue(texts(main).contains("点击登录"));
        assertFalse(texts(main).contains("小明"));
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void aLostSessionIsRenewedWithTheSavedNameWhenTheCentreShowsAgain() throws Exception {
        ActivityController<MainTabActivity> c = centre();
        c.get().findViewById(com.zenbefen.android.factory.modusercenterstyle6.R.id.user_photo_rl).performClick();
        logIn(c.get());
        // Clearing only the token, while the saved name stays, leaves the app in the state of a
        // lost session.
        Variable.SETTING_USER_TOKEN = "";
        // A fresh main screen is built, and its user centre logs in again with the saved name.
        ActivityController<MainTabActivity> again = centre();
        waitFor(() -> "a3f9c2e1b7d84f0c".equals(Variable.SETTING_USER_TOKEN));
        waitForText(again.get(), "小明");
        assertEquals("lixiaoming", SharedPreferenceService.getInstance(again.get()).get("last_login_name", ""));
    }

    @Test
    public void settingsKeepTheChoicesAndTheCzVariantLogsOut() throws Exception {
        MainTabActivity main = centre().get();
        tap(main, "设置");
        Activity settings = follow(main);
        assertTrue(texts(settings).containsAll(asList("设置", "正文字号", "夜间模式", "非Wi-Fi下不加载图片", "接收推送", "清除缓存", "检查更新", "关于我们")));
        assertFalse(texts(settings).contains("意见反馈"));
        viewWithText(settings, "大").performClick();
        // Choosing 大 stores font size 2; the 1 passed here is only the default used when nothing
        // is stored.
        assertEquals(2, SharedPreferenceService.getInstance(settings).get("news_detail_font", 1));
        tap(settings, "非Wi-Fi下不加载图片");
        assertTrue(Variable.NO_WIFI_NO_PIC);
        tap(settings, "清除缓存");
        assertEquals("缓存已清除", toast());
        // After clearing, the cache size shown drops to 0.00M.
        assertTrue(texts(settings).contains("0.00M"));
        tap(settings, "检查更新");
        waitFor(() -> "发现新版本：1.0".equals(toast()));
        tap(settings, "关于我们");
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // forget() does not reset this flag, so the test turns it back off itself.
        Variable.NO_WIFI_NO_PIC = false;

        loggedIn();
        // Opens the settingForCZ screen directly for a logged-in user; logging out there clears
        // the token and closes that screen.
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(main, "usercenter", "settingForCZ", null, null);
        Activity cz = follow(main);
        tap(cz, "退出登录");
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(cz.isFinishing());
    }

    @Test
    public void profileSavesANewNicknameAndAvatar() throws Exception {
        loggedIn();
        ActivityController<MainTabActivity> c = centre();
        MainTabActivity main = c.get();
        waitForText(main, "小明");
        main.findViewById(com.zenbefen.android.factory.modusercenterstyle6.R.id.user_photo_rl).performClick();
        Activity edit = follow(main);
        assertTrue(texts(edit).containsAll(asList("编辑资料", "小明", "市民服务中心")));
        tap(edit, "头像");
        // The avatar row starts a gallery pick, and the test answers that same intent with a
        // copied PNG in a temporary file, read back through a file URI.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        File picture = File.createTempFile("avatar", ".png");
        Files.copy(Paths.get("src/main/res/drawable-xhdpi/bus_icon_map.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Both the update and the follow-up detail request answer from the same file, so the
        // refreshed profile carries the new nickname.
        api("m_update", "userInfo/m_update_nick");
        api("m_detail", "userInfo/m_update_nick");
        type(edit, com.zenbefen.android.factory.usercenter.R.id.update_nick_et, "明明");
        tap(edit, "保存");
        waitFor(edit::isFinishing);
        assertEquals("明明", Util.getFinalDb().findAll(UserBean.class).get(0).getNick_name());
        c.pause().resume();
        waitForText(main, "明明");
    }

    @Test
    public void favouritesListTheLocalOnesAndDeleteTheChosenThenTheCloudOnes() throws Exception {
        // Stores two news favourites in the local database before the centre opens; the add and
        // remove callbacks do nothing here.
        for (String[] f : new String[][]{{"101", "新区地铁站下月开通"}, {"102", "老城区改造方案公示"}}) {
            Map<String, String> map = new HashMap<>();
            map.put("id", f[0]);
            map.put("module_id", "news");
            map.put("title", f[1]);
            FavoriteUtil.handlerFavor(false, Util.getFinalDb(), map, new FavoriteUtil.HandleFavor() {
                public void addFavorite() {
                }

                public void removeFavorite() {
                }
            });
        }
        MainTabActivity main = centre().get();
        tap(main, "我的收藏");
        Activity favor = follow(main);
        waitForText(favor, "新区地铁站下月开通");
        assertTrue(texts(favor).containsAll(asList("我的收藏", "文章", "图集", "视频", "老城区改造方案公示", "编辑")));
        tap(favor, "编辑");
        tap(favor, "全选");
        tap(favor, "删除");
        assertFalse(texts(favor).contains("新区地铁站下月开通"));
        // Selecting all and deleting removes the rows from the FavorBean table, not only from the
        // list on screen.
        assertTrue(Util.getFinalDb().findAll(com.zenbefen.android.factory.bean.FavorBean.class).isEmpty());

        loggedIn();
        settle(); // the button takes no second tap within half a second
        // With cloudCollection set to "1" and a user logged in, 我的收藏 opens the server's list
        // instead of the local one.
        ConfigureUtils.config_map.put("attrs", new JSONObject(ConfigureUtils.config_map.get("attrs")).put("cloudCollection", "1").toString());
        tap(main, "我的收藏");
        Activity cloud = follow(main);
        waitForText(cloud, "城区新增三条公交线路");
        tap(cloud, "编辑");
        tap(cloud, "城区新增三条公交线路");
        tap(cloud, "删除");
        // A cloud delete is confirmed only by the server's answer, so the test waits for its
        // toast.
        waitFor(() -> "已取消收藏".equals(toast()));
    }

    /** The login screen, as the logged-out user centre opens it. */
    static Activity loginScreen() throws Exception {
        MainTabActivity main = centre().get();
        // The centre's avatar opens the login screen only when nobody is logged in.
        settle(); // the avatar takes no tap within half a second of the clock's start
        main.findViewById(com.zenbefen.android.factory.modusercenterstyle6.R.id.user_photo_rl).performClick();
        Activity login = follow(main);
        waitForText(login, "忘记密码？"); // the form shows once the login settings have come
        return login;
    }

    @Test
    public void registerByMobileRefusesATakenNumberThenSendsACodeAndLogsTheNewUserIn() throws Exception {
        Activity login = loginScreen();
        tap(login, "注册");
        Activity register = follow(login);
        type(register, R.id.register_phone_num_et, "13812345678");
        // The bound answer makes the number look taken; m_check_bind is pointed back before the
        // second send so the code can be sent.
        api("m_check_bind", "userInfo/m_check_bind_bound");
        register.findViewById(R.id.register_send_verify).performClick();
        waitFor(() -> "该手机号码已注册".equals(toast()));
        api("m_check_bind", "userInfo/m_check_bind");
        register.findViewById(R.id.register_send_verify).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        // Once a code is sent, the send button turns into a countdown.
        assertTrue(texts(register).contains("60秒后重发"));
        type(register, R.id.register_verify_et, "123456");
        type(register, R.id.register_pwd_et, "secret");
        register.findViewById(R.id.register_btn).performClick();
        waitFor(register::isFinishing);
        // A successful registration also closes the login screen that opened it.
        assertTrue(login.isFinishing());
        assertEquals("c7d2e9f4a1b35e60", Variable.SETTING_USER_TOKEN);
        assertEquals("用户5678", Util.getFinalDb().findAll(UserBean.class).get(0).getNick_name());
        assertEquals("13812345678", SharedPreferenceService.getInstance(login).get("last_login_name", ""));
    }

    @Test
    public void retrievePasswordByPhoneChecksTheCodeThenSetsMatchingPasswords() throws Exception {
        Activity login = loginScreen();
        tap(login, "忘记密码？");
        Activity name = follow(login);
        type(name, R.id.user_name_et, "lixiaoming");
        tap(name, "下一步");
        Activity next = follow(name);
        waitForText(next, "通过手机验证");
        assertTrue(texts(next).containsAll(asList("选择验证方式", "通过邮箱验证")));
        tap(next, "通过手机验证");
        assertTrue(texts(next).containsAll(asList("验证手机", "13812345678")));
        next.findViewById(R.id.user_send_code).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        type(next, R.id.user_code_et, "123456");
        tap(next, "验证");
        waitForText(next, "确认提交");
        type(next, R.id.pwd_et, "newsecret");
        type(next, R.id.pwd_again_et, "other");
        // Thread.sleep lets real time pass, unlike idling the looper, for the button's half-second
        // guard.
        Thread.sleep(500); // the button takes one tap each half second
        tap(next, "确认提交");
        assertEquals("两次输入的密码不一致", toast());
        type(next, R.id.pwd_again_et, "newsecret");
        Thread.sleep(500);
        tap(next, "确认提交");
        waitFor(() -> "密码已重置，请重新登录".equals(toast()));
        // The reset closes both retrieval screens but leaves the login screen open for the new
        // password.
        assertTrue(next.isFinishing() && name.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordIsChangedWithTheOldOneAndSetWhereThereIsNone() throws Exception {
        loggedIn();
        MainTabActivity main = centre().get();
        android.os.Bundle change = new android.os.Bundle();
        // With opration_type 11 the screen asks for the old password, as its title and
        // set_old_pwd_et show.
        change.putInt("opration_type", 11);
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(main, "usercenter", "PasswordSettingStyle2", null, change);
        Activity set = follow(main);
        assertTrue(texts(set).containsAll(asList("修改密码", "确认提交")));
        type(set, R.id.set_old_pwd_et, "secret");
        type(set, R.id.set_pwd_et, "newsecret");
        type(set, R.id.set_pwd_again_et, "other");
        tap(set, "确认提交");
        assertEquals("两次输入的密码不一致", toast());
        type(set, R.id.set_pwd_again_et, "newsecret");
        tap(set, "确认提交");
        waitFor(set::isFinishing);
        assertEquals("设置成功", toast());

        // Marks the user as having no password, so the screen opened with type 8 below sets a
        // first one; success turns the flag to "1".
        Variable.IS_EXIST_PASSWORD = "0";
        android.os.Bundle first = new android.os.Bundle();
        first.putInt("opration_type", 8);
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(main, "usercenter", "PasswordSettingStyle2", null, first);
        Activity setFirst = follow(main);
        type(setFirst, R.id.set_pwd_et, "secret");
        type(setFirst, R.id.set_pwd_again_et, "secret");
        tap(setFirst, "确认提交");
        waitFor(() -> "1".equals(Variable.IS_EXIST_PASSWORD));
        assertEquals("设置成功", toast());
    }

    @Test
    public void hotlineComposeBindsAPhoneNumberThroughTheBindView() throws Exception {
        loggedIn();
        MainTabActivity main = centre().get();
        settle(); // the centre has renewed the user from the server: now he has no number
        UserBean user = Util.getFinalDb().findAll(UserBean.class).get(0);
        // Clearing the saved number makes the hotline compose screen ask for binding before going
        // on.
        user.setMobile("");
        Util.saveUserInfo(user);
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(main, "hotline", "ModHotLineStyle1Edit", null, null);
        Activity compose = follow(main);
        compose.findViewById(com.zenbefen.android.factory.modhotlinestyle1.R.id.hotline_checked_iv).performClick();
        waitFor(() -> "请先绑定手机号".equals(toast()));
        bind();
        assertEquals("13912345678", Variable.SETTING_USER_MOBILE);
        assertEquals("13912345678", Util.getFinalDb().findAll(UserBean.class).get(0).getMobile());
        assertTrue(((TextView) compose.findViewById(com.zenbefen.android.factory.modhotlinestyle1.R.id.hotline_bind_phone_tip)).getText().toString().contains("13912345678"));
    }

    /** Binds 13912345678 in the bind view the screen shows. */
    static void bind() throws Exception {
        // Waits for the bind dialog, fills in the number, has the code sent, enters the code and
        // submits; the dialog closing marks the bind as done.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.zenbefen.android.factory.modhotlinebase.R.id.bind_phone_num)).setText("13912345678");
        dialog.findViewById(com.zenbefen.android.factory.modhotlinebase.R.id.bind_send_code).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        ((EditText) dialog.findViewById(com.zenbefen.android.factory.modhotlinebase.R.id.bind_code)).setText("123456");
        dialog.findViewById(com.zenbefen.android.factory.modhotlinebase.R.id.bind_submit).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void autoLoginOfASecondSavedUserShowsThatUser() throws Exception {
        // Another saved name makes the centre renew the session as that user, which shows a
        // different nickname and token.
        SharedPreferenceService.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put("last_login_name", "wangfang");
        MainTabActivity main = centre().get();
        waitForText(main, "小芳");
        assertEquals("b58e1d7c0f6a2934", Variable.SETTING_USER_TOKEN);
        assertFalse(texts(main).contains("小明"));
    }
}
