package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the login screens: the app's own account login ("m2o"), the list of sign-in platforms
 * (userInfo/m_setting), and what a login stores. A finished login closes the login screens and
 * tells the screen that asked for it; leaving without one tells it the login was cancelled.
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity {

    protected LoginGridView mGridLayout;
    protected TextView mLoginDecscription;
    protected EditText mNameEt, mPwdEt;
    protected Button mLoginBtn, mRegisterBtn;
    protected LinearLayout mM2oLayout, mEditLayout;
    protected View mLoginLine;
    protected TextView forgot_psw;

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void forgetPwdAction();

    abstract void registerAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins LoginConstant.login_activities so a finished login can close every login screen.
        // goBack takes it out again.
        LoginConstant.login_activities.add(this);
    }

    /** Asks which platforms users may sign in with. */
    protected void getPlatData() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_setting"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer reaches initLoginPlat as null, the same as a network error, so
                // subclasses must handle null.
                initLoginPlat(ValidateHelper.isHogeValidData(mContext, response, false) ? response : null);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                initLoginPlat(null);
            }
        });
    }

    /** The platform list (null when there is none); the subclass builds its grid. */
    public void initLoginPlat(String t) {
    }

    /** Shows or hides the other platforms' grid and the line over it. */
    protected void changeThirdPlatState(boolean show) {
        Util.setVisibility(mGridLayout, show ? View.VISIBLE : View.GONE);
        Util.setVisibility(mLoginLine, show ? View.VISIBLE : View.GONE);
    }

    /** The own accounts' settings: buttons that lead elsewhere, a line under the form. */
    protected void handlerPlatConfig(ArrayList<UserConfigBean> configs) {
        // Only "m2o" entries count. A later entry overwrites an earlier one's tags, while empty
        // fields keep what is already set.
        for (UserConfigBean config : configs) {
            if (!"m2o".equals(config.getMark())) {
                continue;
            }
            if (!TextUtils.isEmpty(config.getLogin_url())) {
                mLoginBtn.setTag(config.getLogin_url());
            }
            if (!TextUtils.isEmpty(config.getRegister_url())) {
                mRegisterBtn.setTag(config.getRegister_url());
            }
            // The description view is optional; a subclass may leave it null.
            if (!TextUtils.isEmpty(config.getBrief()) && mLoginDecscription != null) {
                mLoginDecscription.setText(config.getBrief());
                mLoginDecscription.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Logs in with the app's own account. */
    protected void loginOfM2o(final String name, final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("member_name", name);
        params.put("password", password);
        params.put("type", "m2o");
        // The push client id is sent only once it is known.
        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer ends here: nothing is stored and this method shows no toast.
                if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                    return;
                }
                try {
                    // An empty list or a parse error throws and shows the failure toast. Steps run
                    // in order, so a failure inside saveUserInfo leaves the last login name
                    // already stored.
                    UserBean user = JsonUtil.getSettingList(response).get(0);
                    mSharedPreferenceService.put("last_login_name", name);
                    Variable.REGIST_PASSWORD = password;
                    Util.saveUserInfo(user);
                    loginSuccess();
                } catch (Exception e) {
                    showToast(getString(R.string.user_login_fail), CustomToast.FAILURE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Tells a server error apart from having no connection.
                showToast(getString(Util.isConnected() ? R.string.error_connection : R.string.no_connection), CustomToast.WARM);
            }
        });
    }

    private void loginSuccess() {
        showToast(getString(R.string.user_login_success), CustomToast.SUCCESSS);
        // The waiting screen gets the success event before the login screens are cleared.
        LoginUtil.getInstance(mContext).post(new LoginEvent(getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
        LoginConstant.clearAll();
        // The transition is set after the screens are cleared, so it applies to leaving them.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sina, QQ and Weixin all end in thirdPlatLogin.
     */
    protected void loginOfSina(UserBean bean) {
        thirdPlatLogin(bean);
    }

    protected void loginOfQQ(UserBean bean) {
        thirdPlatLogin(bean);
    }

    protected void loginOfWeixin(UserBean bean) {
        thirdPlatLogin(bean);
    }

    /** Login by phone code is the register screen's form. */
    protected void loginOfShouji(UserBean bean) {
        registerAction();
    }

    /** The platforms' sign-in services are not part of this build: their sign-in answers as a
     * user's cancel does, and the screen stays for another way. */
    private void thirdPlatLogin(UserBean bean) {
        showToast(getString(R.string.user_login_cancel), CustomToast.DEFAULT);
    }

    @Override
    public void goBack() {
        // Leaves the list before the cancel is reported. The cancel event is posted only when a
        // caller is waiting for a callback.
        LoginConstant.login_activities.remove(this);
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginUtil.getInstance(mContext).post(new LoginEvent(getString(R.string.user_login_cancel), LoginEvent.LOGIN_STATE.LOGIN_CANCEL));
        }
        super.goBack();
    }
}
