package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.zenbefen.android.factory.R.id.message)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Points an API name at another data file of the stand-in. */
    static void api(String name, String path) throws Exception {
        JSONObject api = new JSONObject(ConfigureUtils.api_map.get("userInfo"));
        api.put(name, path);
        ConfigureUtils.api_map.put("userInfo", api.toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenLogsIn() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        final boolean[] heard = {false};
        LoginUtil.getInstance(main).goLogin("usercenter", context -> heard[0] = true);
        final Activity login = follow(main);
        waitForText(login, "微博");
        assertTrue(texts(login).containsAll(java.util.Arrays.asList("QQ", "微信", "登录即表示同意用户协议")));
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_name_et, "lixiaoming");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", toast());

        api("m_login", "userInfo/m_login_wrong");
        type(login, R.id.login_pwd_et, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "用户名或密码不正确".equals(toast()));
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());

        api("m_login", "userInfo/m_login");
        type(login, R.id.login_pwd_et, "secret");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertTrue(heard[0]);
        assertEquals("a3f9c2e1b7d84f0c", Variable.SETTING_USER_TOKEN);
        assertEquals("小明", Util.getFinalDb().findAll(UserBean.class).get(0).getNick_name());
        assertEquals("lixiaoming", SharedPreferenceService.getInstance(main).get("last_login_name", ""));
    }
}
