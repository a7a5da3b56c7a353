/*
 * Shows a phone-binding form and binds the entered number to the current account. Tapping
 * send-code first asks whether the number is already bound, and only sends a verification code
 * when it is not. Tapping submit validates the number and code, then starts the bind request. On a
 * "success" reply, the first stored UserBean gets the new number, is copied into the global
 * Variable settings and is written back; then the listener is told. The isBinding flag spans the
 * request and makes the submit and close taps do nothing until the reply arrives.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modhotlinebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class BindPhoneNumberView extends LinearLayout {

    private View rootView;
    private EditText bind_phone_num, bind_code;
    private TextView bind_send_code, bind_submit;
    private RelativeLayout bind_rl, bind_phone_rl;
    private ImageView bind_close;

    private Context mContext;
    private MobileLoginUtil loginUtil;
    private OnBindListener onBindListener;

    /**
     * Set true by bind() and cleared only in its reply callback. While it is true, the submit and
     * close clicks return at once, so a second request cannot start.
     */
    private boolean isBinding = false;

    /**
     * Filled with the trimmed input by the send-code click and read by checkPhoneNum().
     * bindByMobile() reads its own untrimmed copy instead.
     */
    private String mobile;

    public BindPhoneNumberView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The cast means this view must be built with an Activity context; any other Context
        // throws ClassCastException here.
        loginUtil = MobileLoginUtil.getInstance((Activity) mContext, 1);
        // Inflating with a null parent drops the root layout params from the XML, so the width is
        // supplied at addView below.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.hotline_bind_tel_layout2, null);
        bind_phone_rl = (RelativeLayout) rootView.findViewById(R.id.bind_phone_rl);
        bind_close = (ImageView) rootView.findViewById(R.id.bind_close);
        bind_rl = (RelativeLayout) rootView.findViewById(R.id.bind_rl);
        bind_phone_num = (EditText) rootView.findViewById(R.id.bind_phone_num);
        bind_send_code = (TextView) rootView.findViewById(R.id.bind_send_code);
        bind_code = (EditText) rootView.findViewById(R.id.bind_code);
        bind_submit = (TextView) rootView.findViewById(R.id.bind_submit);

        bind_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, Color.WHITE, 0, Color.WHITE));
        bind_phone_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 2, 0xffdbdbdb));
        bind_code.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 2, 0xffdbdbdb));

        // One configured color, falling back to white, is used for both buttons' text and for
        // their stroke backgrounds.
        int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        bind_send_code.setTextColor(main_color);
        bind_submit.setTextColor(main_color);
        loginUtil.setStrokeBg(bind_send_code, main_color);
        loginUtil.setStrokeBg(bind_submit, main_color);

        // The width is 90% of Variable.WIDTH, e.g. 1080 becomes 972; the height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        setListener();
        addView(rootView, params);
    }

    private void setListener() {
        bind_send_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(bind_send_code);
                mobile = bind_phone_num.getText().toString().trim();
                // Nothing is sent unless judgeMobile accepts the trimmed number.
                if (loginUtil.judgeMobile(mobile)) {
                    checkPhoneNum();
                }
            }
        });

        bind_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(bind_submit);
                // A tap during a pending bind is dropped, which keeps duplicate requests from
                // being sent.
                if (isBinding) {
                    return;
                }
                bindByMobile();

            }
        });

        bind_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBinding) {
                    return;
                }
                // The listener is cleared after goFinish, so later close taps do nothing. A bind
                // reply that arrives afterwards also no longer reaches bindSucess.
                if (onBindListener != null) {
                    onBindListener.goFinish();
                    onBindListener = null;
                }
            }
        });
    }

    /**
     * Validates the raw field texts with valideJudge and only then starts bind(). It is public, so
     * callers outside the submit button can trigger it too.
     */
    public void bindByMobile() {
        String mobile = bind_phone_num.getText().toString();
        String code = bind_code.getText().toString();
        if (loginUtil.valideJudge(mobile, code)) {
            bind(mobile, code);
        }
    }

    private void bind(final String mobile, String code) {
        // Raised before the request so the click guards apply while it runs.
        isBinding = true;
        loginUtil.onBindAction(mobile, "shouji", null, null, code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                isBinding = false;
                // Only "success" updates storage and notifies the listener; "error" and "fail"
                // just clear isBinding and leave everything else unchanged.
                if (TextUtils.equals("success", (String) obj)) {
                    //绑定成功
                    saveUserInfo(mobile);
                    if (onBindListener != null) {
                        onBindListener.bindSucess(mobile);
                    }
                } else if (TextUtils.equals("error", (String) obj)) {
                    //有异常
                } else if (TextUtils.equals("fail", (String) obj)) {
                    //绑定失败
                }
            }
        }, false);
    }

    /**
     * Only the first stored UserBean is updated; if the table is empty or that entry is null,
     * nothing is saved.
     */
    protected void saveUserInfo(final String mobile_num) {
        final FinalDb fdb = Util.getFinalDb();
        List<UserBean> userList = fdb.findAll(UserBean.class);
        if (userList != null && userList.size() > 0) {
            UserBean bean = userList.get(0);
            if (bean != null) {
                save(fdb, bean, mobile_num);
            }
        }
    }

    /**
     * Copies the stored user's fields into the global Variable settings, with the newly bound
     * number as the mobile, before persisting.
     */
    private void save(FinalDb fdb, UserBean user, String mobile_num) {
        Variable.SETTING_USER_NAME = user.getNick_name();
        Variable.SETTING_USER_TOKEN = user.getAccess_token();
        Variable.SETTING_USER_ID = user.getMember_id();
        Variable.SETTING_USER_AVATAR = user.getAvatar();
        Variable.SETTING_USER_MOBILE = mobile_num;
        Variable.SETTING_USER_TYPE = user.getType();
        Variable.SETTING_USER_EMAIL = user.getEmail();
        Variable.IS_EXIST_PASSWORD = user.getIs_exist_password();
        user.setMobile(mobile_num);
        if (fdb != null) {
            // The stored rows are deleted before the updated user is saved again.
            fdb.deleteByWhere(UserBean.class, null);
            fdb.save(user);
        }
    }

    /**
     * checkBind reports "0" when the number is free, and only then is a code requested. Any other
     * reply shows a toast saying the number is already bound to another account.
     */
    private void checkPhoneNum() {
        loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                if (TextUtils.equals("0", obj.toString())) {
                    // The send-code view is handed to sendMobileCode along with the number, and
                    // the reply callback ignores its result.
                    loginUtil.sendMobileCode(mobile, 4, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object obj) {

                        }
                    }, bind_send_code);
                } else {
                    CustomToast.showToast(mContext, "该手机号码已被其他账号绑定", CustomToast.DEFAULT);
                }
            }
        });
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    /**
     * goFinish is raised by the close button, and bindSucess after a successful bind once the user
     * record has been saved.
     */
    public interface OnBindListener {
        void goFinish();

        void bindSucess(String mobile);
    }
}
