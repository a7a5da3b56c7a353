/*
 * Checks server response strings before callers use them, reporting problems through toasts. Most
 * validators share the same front steps: a null context fails at once, an empty-looking payload
 * ("", "[]", "\"\"", "null", in most variants "{}") fails, and only text containing ErrorText or
 * ErrorCode is parsed as a JSON object. A NOT_BIND_MOBILE value in either field starts LoginUtil's
 * bind flow and calls the IValidateListener's doNextAction once binding succeeds. The variants
 * differ in what they return: a boolean, a message or status string, or the payload's "data" or
 * "result" field. Two regex checks for phone numbers and email addresses sit alongside them.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {

    public static final String ValidateHelperTag = "ValidateHelper";

    /**
     * 判断有效数据有优化标准的
     *
     * @param mContext
     * @param data
     * @return
     */
    public static boolean isValidData(Context mContext, String data) {
        // Defaults to no custom error text, showing toasts, and no listener.
        return isHogeValidData(mContext, data, null, true, null);
    }

    /**
     * 判断有效数据 可以控制是否显示错误提示
     *
     * @param mContext
     * @param data
     * @param isShow   是否显示错误提示
     * @return
     */
    public static boolean isValidData(Context mContext, String data, boolean isShow) {
        return isHogeValidData(mContext, data, null, isShow, null);
    }

    /**
     * 获取有效数据返回的字符串
     *
     * @param mContext
     * @param data
     * @return
     */
    public static String getValidDataStyle2(Context mContext, String data) {
        // Only a response whose ErrorCode is "0" yields a non-empty string; every other outcome
        // gives "".
        return isHogeValidDataStyle2(mContext, data, null, true, null);
    }

    public static boolean isHogeValidData(Context c, String data) {
        return isHogeValidData(c, data, null, true, null);
    }

    public static boolean isHogeValidData(Context c, String data, IValidateListener listener) {
        return isHogeValidData(c, data, null, true, listener);
    }

    public static boolean isHogeValidData(Context c, String data, String error) {
        return isHogeValidData(c, data, error, true, null);
    }

    public static boolean isHogeValidData(Context c, String data, boolean isShow) {
        return isHogeValidData(c, data, null, isShow, null);
    }

    public static boolean isHogeValidData(Context c, String data, String error, boolean isShow) {
        return isHogeValidData(c, data, error, isShow, null);
    }

    /**
     * 解析 error_code / error_message / result 格式的返回
     *
     * @param c
     * @param data
     * @return
     */
    public static String getXXValidData(Context c, String data) {
        return getXXValidData(c, data, null);
    }

    /**
     * 校验接口返回数据，出错时提示错误信息
     *
     * @param c
     * @param data
     * @param error    提示文字
     * @param isShow   是否显示提示
     * @param listener
     * @return
     */
    public static boolean isHogeValidData(final Context c, String data, String error, boolean isShow, final IValidateListener listener) {
        // A null context fails before any toast or parsing.
        if (c == null) {
            return false;
        }

        // The fallback message joins two string resources with a full-width comma.
        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }

        // The toast for an empty payload appears only when isShow is true and the build is a debug
        // build.
        if (data == null || TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (isShow) {
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(c, error, CustomToast.FAILURE);
                }
            }
            return false;
        }

        // The substring test decides whether to parse at all: a payload without these keys, such
        // as a plain list, counts as valid and reaches the final true. If the text contains a key
        // but is not a JSON object, the JSONException is caught and the method also returns true.
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    final String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    final String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    // Returns false at once; the listener runs only after the bind screen reports
                    // success, so the caller can retry its action there.
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) { //需要绑定手机
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }
                            }
                        });
                        return false;
                    }

                    // Picks the toast text: ErrorText first, then ErrorCode, skipping empty values
                    // and the literal "null"; if both are skipped the default message stays.
                    if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                        error = eText;
                    } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                        error = eCode;
                    }

                    // An ErrorText of exactly "SUCCESS" is the only way this branch returns true.
                    if (eText.equals("SUCCESS")) {
                        return true;
                    }
                }

                // Applies whether NO_ACCESS_TOKEN came from ErrorText or ErrorCode, since error
                // already holds the chosen field.
                if (error.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                    error = c.getString(R.string.no_access_token);
                }

                if (isShow) {
                    CustomToast.showToast(c, error, CustomToast.WARM);
                }
                // A "goto" field schedules navigation after "delay" seconds; a missing or
                // non-numeric delay leaves 0, so navigation is posted at once. Example: delay "3"
                // becomes 3 * 1000 = 3000 ms.
                String goTo = JsonUtil.parseJsonBykey(obj, "goto");
                if (!TextUtils.isEmpty(goTo)) {
                    long delay = 0;
                    try {
                        delay = Long.parseLong(JsonUtil.parseJsonBykey(obj, "delay"));
                    } catch (Exception e) {
                    }
                    final String goToString = goTo;
                    Util.getHandler(c).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Go2Util.goTo(c, null, goToString, null, null);
                        }
                    },
                            delay * 1000);
                }
                // Every payload that reaches this point is treated as invalid, whether or not a
                // toast was shown.
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 失败提示
     *
     * @param activity
     * @param msg      错误信息
     */
    public static void showFailureError(Activity activity, String msg) {
        // Skips toasts for an activity that is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Empty or "null" messages show nothing; when offline, the connection error string
        // replaces msg.
        if (!"null".equalsIgnoreCase(msg) && !TextUtils.isEmpty(msg)) {
            if (!Util.isConnected()) {
                CustomToast.showToast(activity, R.string.error_connection, CustomToast.WARM);
            } else {
                CustomToast.showToast(activity, msg, CustomToast.WARM);
            }
        }
    }

    /**
     * 单子疯狂使用的全部返回，提示错误信息
     *
     * @param c
     * @param data
     * @return
     */
    public static String getHogeValidData(Context c, String data) {
        return getHogeValidData(c, data, null);
    }

    /**
     * 单子疯狂使用的全部返回，提示错误信息
     *
     * @param c
     * @param data
     * @param listener
     * @return
     */
    public static String getHogeValidData(Context c, String data, final IValidateListener listener) {
        // Returns null for no context, empty input, or an error object with no usable text; "bind"
        // when binding starts; the ErrorText or ErrorCode text; otherwise "success".
        if (c == null) {
            return null;
        }


        // Unlike the boolean check, "{}" is not listed here, so it has no error keys and returns
        // "success".
        if (data == null || TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
            return null;
        }

        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    final String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    final String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) { //需要绑定手机
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }
                            }
                        });
                        return "bind";
                    }

                    // ErrorText wins over ErrorCode; an ErrorText of "SUCCESS" is returned as
                    // "SUCCESS", not as the lowercase "success" sentinel.
                    if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                        return eText;
                    } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                        return eCode;
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached when parsing throws, so unparsable text containing an error key is reported
        // as "success".
        return "success";
    }

    /**
     * 返回处理
     *
     * @param c
     * @param error
     * @param isShow
     * @return 获取有效数据返回的字符串
     */
    public static String isHogeValidDataStyle2(final Context c, String data, String error, boolean isShow, final IValidateListener listener) {
        // Returns "" for every failure path and for payloads without error keys; only ErrorCode
        // "0" yields content.
        if (c == null) {
            return "";
        }
        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }

        if (data == null || TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (isShow) {
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(c, error, CustomToast.FAILURE);
                }
            }
            return "";
        }

        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    if (TextUtils.equals("NOT_BIND_MOBILE", eCode) || TextUtils.equals("NOT_BIND_MOBILE", eText)) { //需要绑定手机
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null) {
                                    listener.doNextAction();
                                }
                            }
                        });
                        return "";
                    }

                    // On success, returns the "data" field as a string instead of the whole
                    // payload.
                    if (TextUtils.equals("0", eCode)) {
                        return JsonUtil.parseJsonBykey(obj, "data");
                    }
                    // This failure toast ignores isShow and shows ErrorText even when a custom
                    // error was passed in.
                    CustomToast.showToast(c, eText, CustomToast.FAILURE);
                    String goTo = JsonUtil.parseJsonBykey(obj, "goto");
                    if (!TextUtils.isEmpty(goTo)) {
                        long delay = 0;
                        try {
                            delay = Long.parseLong(JsonUtil.parseJsonBykey(obj, "delay"));
                        } catch (Exception e) {
                        }
                        final String goToString = goTo;
                        // Here delay is passed straight through as milliseconds, unlike
                        // isHogeValidData: a delay of "3" waits 3 ms here but 3000 ms there.
                        Util.getHandler(c).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Go2Util.goTo(c, null, goToString, null, null);
                            }
                        },
                                delay);
                    }
                    return "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 解析 error_code / error_message / result 格式的返回
     *
     * @param c
     * @param data
     * @param error  提示错误的文字
     * @return 获取有效数据返回的字符串
     */
    public static String getXXValidData(Context c, String data, String error) {
        // Reads the error_code / error_message / result format rather than ErrorText / ErrorCode.
        if (c == null) {
            return "";
        }
        if (TextUtils.isEmpty(error)) {
            error = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }

        // Takes no isShow flag, so the empty-payload toast depends only on the debug build flag.
        if (data == null || TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null") || data.equals("{}")) {
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(c, error, CustomToast.FAILURE);
            }
            return "";
        }

        try {
            JSONObject res = new JSONObject(data);
            String error_code = JsonUtil.parseJsonBykey(res, "error_code");
            String error_message = JsonUtil.parseJsonBykey(res, "error_message");
            // Toasts error_message only when error_code is not "0" and the message is non-empty;
            // "result" is still returned in every case, so callers must check it themselves.
            if (!TextUtils.equals("0", error_code) && !Util.isEmpty(error_message)) {
                CustomToast.showToast(c, error_message, CustomToast.FAILURE);
            }
            return JsonUtil.parseJsonBykey(res, "result");
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure shows a fixed parse-error toast and returns "".
            CustomToast.showToast(c, "数据解析异常", CustomToast.FAILURE);
            return "";
        }
    }

    /**
     * 统一判断Token内容，防止过度耦合
     *
     * @param data 判断数据
     * @return 是否有效
     */
    public static Boolean tokenValidate(String data) {
        // Only NO_ACCESS_TOKEN in ErrorText or ErrorCode, in any letter case, returns false;
        // payloads without these keys, or that fail to parse, count as valid.
        if (data.contains("ErrorText") || data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null) {
                    String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                    String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                    if (eText.equalsIgnoreCase("NO_ACCESS_TOKEN") || eCode.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 验证手机号码
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a prefix of 13, 14, 15, 17 or 18 followed by nine more
        // digits; any other leading pair, such as 16, fails. The pattern is compiled on every
        // call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        // Null or empty input returns false before the regex, which needs word characters, an @,
        // and a domain ending in a dot and at least one word character.
        if (null == email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Called back by the validators after a bind flow reports success, so the caller can resume
     * the interrupted action.
     */
    public interface IValidateListener {
        void doNextAction();
    }

}
