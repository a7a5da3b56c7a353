/*
 * Wraps the account API calls of the login, registration, password and binding screens for one
 * Activity, and adds form helpers for those screens. Most calls go through request, which builds a
 * GET URL from api_map, parses a valid reply into a JSONObject or JSONArray and hands it to a done
 * callback, or else calls an optional failed callback. Sending a code disables the send view and,
 * on success, counts down once a second on a main-looper Handler; destory stops the pending steps
 * when the screen goes away. changeUserInfo and onBindAction call the request utility directly so
 * they can show a progress dialog.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests of the account screens: whether a phone is bound, verification codes by SMS and
 * e-mail, checking a code, the ways to prove an account, resetting, setting and changing the
 * password, and binding a phone; plus the form helpers those screens share. A type tells the
 * server what a code is for (1 register by phone, 2 by e-mail, 4 bind a phone, 6 and 7 retrieve
 * the password by e-mail and by phone).
 */
public class MobileLoginUtil {

    /**
     * One callback shape for every result; what obj holds depends on the caller, such as a JSON
     * value, a String flag, a list or null.
     */
    public interface IMobileLogin {
        void callBack(Object obj);
    }

    /**
     * Seconds in the send-code count-down; countDown steps once per second from this value down to
     * zero.
     */
    private static final int COUNT_DOWN = 60;

    private final Activity mActivity;
    private final DataRequestUtil mDataRequestUtil;
    /**
     * Bound to the main looper, so count-down steps run on the UI thread and can set the view's
     * text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MobileLoginUtil(Activity activity) {
        this.mActivity = activity;
        // Every network call in this class goes through this request utility for the activity.
        this.mDataRequestUtil = DataRequestUtil.getInstance(activity);
    }

    /** A helper for the screen; style 1 is the bind dialog's, 2 the login screens'. */
    public static MobileLoginUtil getInstance(Activity activity, int style) {
        return getInstance(activity, Util.getFinalDb(), style);
    }

    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int style) {
        // Each call creates a new helper with its own Handler, so destory only stops count-downs
        // started through that instance.
        return new MobileLoginUtil(activity);
    }

    /** The button is enabled while every field holds text. */
    public void listenEditView(final View button, final EditText... fields) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every field is rechecked on each change, not only the edited one, so clearing
                // any field disables the button again.
                boolean filled = true;
                for (EditText field : fields) {
                    filled &= field.getText().length() > 0;
                }
                enableButton(button, filled);
            }
        };
        for (EditText field : fields) {
            // One watcher is shared by all fields; until the first edit the button keeps whatever
            // state it already had.
            field.addTextChangedListener(watcher);
        }
    }

    public void enableButton(View button, boolean enable) {
        if (button != null) {
            button.setEnabled(enable);
            // Half opacity marks the disabled state visually as well as blocking clicks.
            button.setAlpha(enable ? 1f : 0.5f);
        }
    }

    /** A filled, rounded background; color -1 takes the app's colour scheme. */
    public void setSolideBg(View view, int color, int radiusDp) {
        if (view != null) {
            // The radius is given in dp and converted to pixels by Util.toDip before ThemeUtil
            // draws the background.
            ThemeUtil.setSolideBg(view, color == -1 ? mainColor() : color, Util.toDip(radiusDp));
        }
    }

    /** An outlined, rounded background of the colour. */
    public void setStrokeBg(View view, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The stroke width and corner radius are fixed at 1 dp and 4 dp, converted to pixels.
        drawable.setStroke(Util.toDip(1), color);
        drawable.setCornerRadius(Util.toDip(4));
        view.setBackground(drawable);
    }

    private int mainColor() {
        // Colour comes from the config's attrs/colorScheme, with a built-in fallback when that
        // entry is missing.
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2d8cf0");
    }

    public boolean judgeMobile(String mobile) {
        // Each failure shows a toast and returns false; the empty check runs first, so an empty
        // number gets the input prompt rather than the wrong-format message.
        if (TextUtils.isEmpty(mobile)) {
            CustomToast.showToast(mActivity, R.string.user_input_mobile, CustomToast.DEFAULT);
            return false;
        }
        if (!ValidateHelper.isMobileNO(mobile)) {
            CustomToast.showToast(mActivity, R.string.user_mobile_wrong, CustomToast.DEFAULT);
            return false;
        }
        return true;
    }

    public boolean valideJudge(String mobile, String code) {
        // The number is checked first, so when both are bad only the number's toast appears.
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            CustomToast.showToast(mActivity, R.string.confirm_hint, CustomToast.DEFAULT);
            return false;
        }
        return true;
    }

    /** Calls back with "0" when no account holds the number yet, else with "1". */
    public void checkBind(String mobile, String type, final IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The reply's is_bind field goes to the callback as a string; an invalid reply calls
        // nothing back because no failed callback is passed.
        request("userInfo/m_check_bind", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                callBack.callBack(JsonUtil.parseJsonBykey((JSONObject) obj, "is_bind"));
            }
        }, null);
    }

    /** Sends an SMS code to the number (the way's own number when one is given) and counts down on
     * the send view; the callback hears a code that could not be sent. */
    public void sendMobileCode(String mobile, int type, BindPlatBean bean, final IMobileLogin failed, final TextView sendView) {
        Map<String, String> params = new HashMap<>();
        // A given way replaces the typed number with its platform_id.
        params.put("mobile", bean != null ? bean.getPlatform_id() : mobile);
        params.put("type", String.valueOf(type));
        sendCode("userInfo/m_send_code", params, failed, sendView);
    }

    /** Sends an e-mail code to the address (the way's own address when one is given). */
    public void sendEmailCode(String email, int type, boolean isResend, TextView sendView, BindPlatBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("email", bean != null ? bean.getPlatform_id() : email);
        params.put("type", String.valueOf(type));
        // Only a resend disables the view and counts down; a first send passes null, leaving the
        // view as it is.
        sendCode("userInfo/m_send_email", params, null, isResend ? sendView : null);
    }

    private void sendCode(String api, Map<String, String> params, final IMobileLogin failed, final TextView sendView) {
        if (sendView != null) {
            // The view is disabled before the request so repeated taps cannot send more codes
            // while one is in flight; the failure path enables it again.
            sendView.setEnabled(false);
        }
        request(api, params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                CustomToast.showToast(mActivity, R.string.user_validate_code_sent, CustomToast.DEFAULT);
                if (sendView != null) {
                    // The current label is captured here and restored when the count reaches zero.
                    countDown(sendView, sendView.getText().toString(), COUNT_DOWN);
                }
            }
        }, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                if (sendView != null) {
                    sendView.setEnabled(true);
                }
                if (failed != null) {
                    failed.callBack(obj);
                }
            }
        });
    }

    private void countDown(final TextView view, final String text, final int left) {
        // Zero ends the recursion by restoring the label and the enabled state. Otherwise the view
        // shows the remaining seconds and the next step is posted a second later, so starting at
        // 60 it shows 60 down to 1 and then restores the label.
        if (left == 0) {
            view.setText(text);
            view.setEnabled(true);
            return;
        }
        view.setText(mActivity.getString(R.string.user_send_again_after, left));
        // If destory removes the callbacks mid-count, the view stays disabled with the last number
        // shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown(view, text, left - 1);
            }
        }, 1000);
    }

    public void onValidateCodeAction(String mobile, String email, String code, int type, IMobileLogin callBack) {
        // With no way given, the code is checked against the mobile or email argument.
        onValidateCodeAction(mobile, email, code, type, null, callBack);
    }

    /** Checks the code sent to the number or address (the way's own when one is given). */
    public void onValidateCodeAction(String mobile, String email, String code, int type, BindPlatBean bean, final IMobileLogin callBack) {
        // An empty code shows a toast and returns without calling back.
        if (TextUtils.isEmpty(code)) {
            CustomToast.showToast(mActivity, R.string.confirm_hint, CustomToast.DEFAULT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (bean != null) {
            // A way of type "shouji" sends its id as mobile; any other type sends it as email.
            params.put("shouji".equals(bean.getType()) ? "mobile" : "email", bean.getPlatform_id());
        } else {
            // Without a way, any non-empty email is sent as email and the mobile is ignored; only
            // an empty email sends the mobile number.
            params.put(TextUtils.isEmpty(email) ? "mobile" : "email", TextUtils.isEmpty(email) ? mobile : email);
        }
        params.put("verifycode", code);
        params.put("type", String.valueOf(type));
        // callBack hears only a valid reply; a failure calls nothing back.
        request("userInfo/m_verify_code", params, callBack, null);
    }

    /** Calls back with the account's ways (a list of BindPlatBean), or null when there is none. */
    public void getValidatePlat(String name, final IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("member_name", name);
        // The cast below holds when the reply is a JSON array, which request detects by a leading
        // '['. callBack also serves as the failed handler, so it hears null on an invalid reply or
        // a network error, and the list otherwise.
        request("userInfo/m_validate_plat", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                List<BindPlatBean> list = new ArrayList<>();
                JSONArray array = (JSONArray) obj;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    list.add(new BindPlatBean(JsonUtil.parseJsonBykey(item, "type"), JsonUtil.parseJsonBykey(item, "platform_id")));
                }
                callBack.callBack(list);
            }
        }, callBack);
    }

    public void resetPassword(String password, String code, BindPlatBean bean, IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        // The type and platform_id come from the chosen way, so bean must not be null.
        params.put("type", bean.getType());
        params.put("platform_id", bean.getPlatform_id());
        params.put("verifycode", code);
        params.put("password", password);
        request("userInfo/m_reset_password", params, callBack, null);
    }

    /** Gives the signed-in user, who has none yet, a password; then the login screens close. */
    public void setPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("password", password);
        request("userInfo/m_set_password", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // Records globally that the user now has a password before LoginConstant.clearAll
                // closes every login screen.
                Variable.IS_EXIST_PASSWORD = "1";
                CustomToast.showToast(mActivity, R.string.user_set_success, CustomToast.SUCCESSS);
                LoginConstant.clearAll();
            }
        }, null);
    }

    /** Changes the signed-in user's nickname, sex, avatar or password (null: unchanged) and keeps
     * the user the server answers with. */
    public void changeUserInfo(String nickName, String sex, File avatar, String oldPassword, String password, final IMobileLogin callBack) {
        // Values are Objects so the avatar File can go in the same map as the text fields for the
        // post.
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // putIfSet drops null and empty values, so only changed fields are sent; for example,
        // nickName "new_name" with every other argument null sends just access_token and
        // nick_name.
        putIfSet(params, "nick_name", nickName);
        putIfSet(params, "sex", sex);
        putIfSet(params, "avatar", avatar);
        putIfSet(params, "old_password", oldPassword);
        putIfSet(params, "password", password);
        // The dialog is dismissed first on both reply paths.
        final ProgressDialog dialog = MMProgress.showProgressDlg(mActivity, null, R.string.user_submitting, false, true, null);
        mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                dialog.dismiss();
                // An invalid reply only closes the dialog; the callback is not called.
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    try {
                        UserBean user = JsonUtil.getSettingList(response).get(0);
                        // When the update reply carries no token, the current one is kept so the
                        // saved user stays signed in.
                        if (Util.isEmpty(user.getAccess_token())) {
                            user.setAccess_token(Variable.SETTING_USER_TOKEN);
                        }
                        Util.saveUserInfo(user);
                        CustomToast.showToast(mActivity, R.string.user_set_success, CustomToast.SUCCESSS);
                        callBack.callBack(user);
                    } catch (Exception e) {
                        // A parse failure or an empty user list ends here after the dialog has
                        // closed, and callBack is not called.
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dialog.dismiss();
                CustomToast.showToast(mActivity, Util.isConnected() ? R.string.error_connection : R.string.no_connection, CustomToast.WARM);
            }
        }, params);
    }

    private static void putIfSet(Map<String, Object> params, String key, Object value) {
        // Null and the empty string both count as unset; other objects, such as a File, go in as
        // given.
        if (value != null && !"".equals(value)) {
            params.put(key, value);
        }
    }

    /** Binds the number or address to the signed-in user; calls back "success", "fail" (the
     * server said no) or "error" (no answer). */
    public void onBindAction(String platformId, String type, String nickName, String password, String code,
                             final IMobileLogin callBack, boolean showProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("platform_id", platformId);
        params.put("type", type);
        params.put("mobile_verifycode", code);
        // Optional fields are left out only when null; unlike putIfSet, an empty string is still
        // sent.
        if (nickName != null) {
            params.put("nick_name", nickName);
        }
        if (password != null) {
            params.put("password", password);
        }
        // Without showProgress the dialog is null, and dismiss accepts that on both paths.
        final ProgressDialog dialog = showProgress ? MMProgress.showProgressDlg(mActivity, null, R.string.user_submitting, false, true, null) : null;
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                dismiss(dialog);
                // A reply that arrives but fails validation gives "fail"; a network error, below,
                // gives "error" after a toast.
                callBack.callBack(ValidateHelper.isHogeValidData(mActivity, response) ? "success" : "fail");
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismiss(dialog);
                CustomToast.showToast(mActivity, Util.isConnected() ? R.string.error_connection : R.string.no_connection, CustomToast.WARM);
                callBack.callBack("error");
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Stops the send-code count-down of the screen going away. */
    public void destory() {
        // A null token removes every pending callback on this helper's handler, which clears all
        // count-down steps it started.
        handler.removeCallbacksAndMessages(null);
    }

    /** A GET of the API name: a valid answer (its JSON object or array) goes to done, else the
     * server's error text is shown and failed hears null. */
    private void request(String api, Map<String, String> params, final IMobileLogin done, final IMobileLogin failed) {
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, api, params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Object json = null;
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    try {
                        // After trimming, a reply starting with '[' becomes a JSONArray and
                        // anything else a JSONObject; a parse failure leaves json null.
                        json = response.trim().startsWith("[") ? new JSONArray(response) : new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A null json, from a rejected or unparsable reply, goes to failed when one is
                // given; otherwise nothing is called.
                if (json != null) {
                    done.callBack(json);
                } else if (failed != null) {
                    failed.callBack(null);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast depends on connectivity: a connection-error message when the device is
                // online, a no-connection message otherwise.
                CustomToast.showToast(mActivity, Util.isConnected() ? R.string.error_connection : R.string.no_connection, CustomToast.WARM);
                if (failed != null) {
                    failed.callBack(null);
                }
            }
        });
    }
}
