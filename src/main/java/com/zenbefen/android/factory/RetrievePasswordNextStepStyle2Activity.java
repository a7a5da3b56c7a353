/*
 * Runs the later part of a password recovery as a three-step screen on one layout: pick a
 * verification channel, enter a code, then set a new password. onCreate asks MobileLoginUtil for
 * the account's bound platforms and reveals a phone row, an email row or both. Tapping a row
 * stores its BindPlatBean in currentBean and calls nextStep(2, type), with 7 for phone and 6 for
 * email. The confirm button runs onNextStepAction, which validates the code, moves to step 3 in
 * the validation callback, and then sends the new password with the same code and bean. The step
 * and opration_type fields are shared by nextStep, backStep, onNextStepAction and the back menu.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class RetrievePasswordNextStepStyle2Activity extends BaseSimpleActivity {

    private TextView step_1_mark;
    private View step_2_line;
    private TextView step_2_mark;
    private View step_3_line;
    private TextView step_3_mark;
    private TextView step_1_text;
    private TextView step_2_text;
    private TextView step_3_text;
    private LinearLayout step_1_layout;
    private RelativeLayout mobile_confirm, email_confirm;
    private TextView mobile_confirm_tv, email_confirm_tv;
    private View step_1_line;
    private LinearLayout step_2_email_layout, step_2_mobile_layout;
    private TextView email_text, user_send_code, email_send_again;
    private EditText email_et, user_name_et, user_code_et;
    private LinearLayout step_3_layout;
    private EditText pwd_et, pwd_again_et;
    private Button confirm_btn;

    private String userName;
    private MobileLoginUtil loginUtil;
    private UserBean bean = new UserBean();
    /**
     * Filled from the platform list in onCreate; each stays null when no entry of that type came
     * back, and its row is only made visible when the entry exists.
     */
    private BindPlatBean emailBean, shoujiBean;
    /**
     * Bean of the channel picked at step 1; it is passed to both code validation and
     * resetPassword.
     */
    BindPlatBean currentBean;

    /**
     * Current position in the flow, 1 to 3; onNextStepAction treats any value other than 2 as the
     * password step.
     */
    private int step = 1;
    /**
     * 7 selects the phone branch everywhere; the email row passes 6, and any value other than 7
     * takes the email branches.
     */
    private int opration_type;
    private int main_color;
    /**
     * Code accepted at step 2, kept so step 3 can send it along with the new password.
     */
    String currentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login2_retrieve_pwd_next_step);
        assignViews();
        LoginConstant.login_activities.add(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 2);
        // User name typed on the previous screen and put into the bundle under "name"; it is used
        // to fetch platforms and to send and validate codes.
        userName = bundle.getString("name");
        actionBar.setTitle(getResources().getString(R.string.choose_confirm));
        initView();
        setListener();
        // Loads the bound verification channels through a callback; a null result closes the
        // screen.
        loginUtil.getValidatePlat(userName, new MobileLoginUtil.IMobileLogin() {

            @Override
            public void callBack(Object obj) {
                if (obj == null) {
                    finish();
                } else {
                    List<BindPlatBean> list = (List<BindPlatBean>) obj;
                    if (list != null && list.size() != 0) {
                        Util.setVisibility(step_1_layout, View.VISIBLE);
                        int l = list.size();
                        // Each entry is checked against both types; a phone entry also pre-fills
                        // the name field, which the phone branch of onNextStepAction requires to
                        // be non-empty.
                        for (int i = 0; i < l; i++) {
                            BindPlatBean platBean = list.get(i);
                            if ("shouji".equals(platBean.getType())) {
                                shoujiBean = platBean;
                                mobile_confirm.setVisibility(View.VISIBLE);
                                user_name_et.setText(platBean.getPlatform_id());
                            }
                            if ("email".equals(platBean.getType())) {
                                email_confirm.setVisibility(View.VISIBLE);
                                emailBean = platBean;
                                email_text.setText(mContext.getString(R.string.user_reset_email_text,
                                        platBean.getPlatform_id()));

                            }
                        }
                        // Shows the divider whenever exactly two entries came back, which is taken
                        // to mean one phone and one email entry.
                        if (list.size() == 2) {// 同时包含邮箱和手机
                            Util.setVisibility(step_1_line, View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    private void assignViews() {
        step_1_mark = (TextView) findViewById(R.id.step_1_mark);
        step_2_line = findViewById(R.id.step_2_line);
        step_2_mark = (TextView) findViewById(R.id.step_2_mark);
        step_3_line = findViewById(R.id.step_3_line);
        step_3_mark = (TextView) findViewById(R.id.step_3_mark);
        step_1_text = (TextView) findViewById(R.id.step_1_text);
        step_2_text = (TextView) findViewById(R.id.step_2_text);
        step_3_text = (TextView) findViewById(R.id.step_3_text);
        step_1_layout = (LinearLayout) findViewById(R.id.step_1_layout);
        mobile_confirm = (RelativeLayout) findViewById(R.id.mobile_confirm);
        mobile_confirm_tv = (TextView) findViewById(R.id.mobile_confirm_tv);
        step_1_line = findViewById(R.id.step_1_line);
        email_confirm = (RelativeLayout) findViewById(R.id.email_confirm);
        email_confirm_tv = (TextView) findViewById(R.id.email_confirm_tv);
        step_2_email_layout = (LinearLayout) findViewById(R.id.step_2_email_layout);
        email_text = (TextView) findViewById(R.id.email_text);
        email_et = (EditText) findViewById(R.id.email_et);
        email_send_again = (TextView) findViewById(R.id.email_send_again);
        step_2_mobile_layout = (LinearLayout) findViewById(R.id.step_2_mobile_layout);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        step_3_layout = (LinearLayout) findViewById(R.id.step_3_layout);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        pwd_again_et = (EditText) findViewById(R.id.pwd_again_et);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
    }

    private void initView() {
        // Theme color from the configuration, with white as the fallback; it colors the links and
        // every step the header marks as reached.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");

        // Starts disabled; each step enables it again from the content of its own fields.
        loginUtil.enableButton(confirm_btn, false);

        email_confirm_tv.setTextColor(main_color);
        mobile_confirm_tv.setTextColor(main_color);
        user_send_code.setTextColor(main_color);
        step_1_text.setTextColor(main_color);
        email_send_again.setTextColor(main_color);
    }

    /**
     * Moves forward and records both the step and the channel type so later clicks and the back
     * button see them. Step 2 shows the phone or email input by type, enables the button only if
     * that field already has text and hands the field to listenEditView; step 3 does the same with
     * both password fields and needs both non-empty, so one filled and one empty leaves the button
     * disabled.
     */
    private void nextStep(int step, int opration_type) {
        this.opration_type = opration_type;
        this.step = step;
        switch (step) {
            case 2:
                Util.setVisibility(step_1_layout, View.GONE);
                if (opration_type == 7) {
                    actionBar.setTitle(getResources().getString(R.string.user_varify_mobile));
                    Util.setVisibility(step_2_mobile_layout, View.VISIBLE);
                    Util.setVisibility(step_2_email_layout, View.GONE);
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(user_code_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, user_code_et);
                } else {
                    actionBar.setTitle(getResources().getString(R.string.user_varify_email));
                    Util.setVisibility(step_2_email_layout, View.VISIBLE);
                    Util.setVisibility(step_2_mobile_layout, View.GONE);
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(email_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, email_et);
                }
                // Marks step 2 as reached in the progress header.
                step_2_mark.setBackgroundResource(R.drawable.usercenter_step_bg_blue);
                step_2_text.setTextColor(main_color);
                step_2_line.setBackgroundColor(main_color);
                Util.setVisibility(confirm_btn, View.VISIBLE);
                confirm_btn.setText(getResources().getString(R.string.user_varify));
                break;
            case 3:
                actionBar.setTitle(getResources().getString(R.string.user_reset_pwd));
                Util.setVisibility(step_2_email_layout, View.GONE);
                Util.setVisibility(step_2_mobile_layout, View.GONE);
                Util.setVisibility(step_3_layout, View.VISIBLE);
                step_3_mark.setBackgroundResource(R.drawable.usercenter_step_bg_blue);
                step_3_text.setTextColor(main_color);
                step_3_line.setBackgroundColor(main_color);
                confirm_btn.setText(getResources().getString(R.string.user_confirm_submit));
                loginUtil.enableButton(confirm_btn,
                        !(TextUtils.isEmpty(pwd_et.getText().toString()) || TextUtils.isEmpty(pwd_again_et.getText()
                                .toString())));
                loginUtil.listenEditView(confirm_btn, pwd_et, pwd_again_et);
                break;
        }
    }

    /**
     * Undoes nextStep for the back button: going to step 1 hides the confirm button and greys the
     * step 2 marker, while going to step 2 hides the password form, greys step 3 and binds the
     * button to the code field of the stored type again. Typed text stays in the fields, so the
     * enabled state is recomputed from it.
     */
    private void backStep(int step, int bind_type) {
        opration_type = bind_type;
        this.step = step;
        switch (step) {
            case 1:
                actionBar.setTitle(getResources().getString(R.string.choose_confirm));
                Util.setVisibility(step_1_layout, View.VISIBLE);
                Util.setVisibility(confirm_btn, View.GONE);
                step_2_mark.setBackgroundResource(R.drawable.usercenter_step_bg_grey);
                // These grey values restore the header's not-yet-reached look.
                step_2_text.setTextColor(0xff808080);
                step_2_line.setBackgroundColor(0xffcccccc);
                Util.setVisibility(step_2_mobile_layout, View.GONE);
                Util.setVisibility(step_2_email_layout, View.GONE);
                break;
            case 2:
                if (bind_type == 7) {
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(user_code_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, user_code_et);
                    actionBar.setTitle(getResources().getString(R.string.user_varify_mobile));
                    Util.setVisibility(step_2_mobile_layout, View.VISIBLE);
                } else {
                    actionBar.setTitle(getResources().getString(R.string.user_varify_email));
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(email_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, email_et);
                    Util.setVisibility(step_2_email_layout, View.VISIBLE);
                }
                confirm_btn.setText(getResources().getString(R.string.user_varify));
                Util.setVisibility(step_3_layout, View.GONE);
                step_3_mark.setBackgroundResource(R.drawable.usercenter_step_bg_grey);
                step_3_text.setTextColor(0xff808080);
                step_3_line.setBackgroundColor(0xffcccccc);
                break;
        }
    }

    private void setListener() {
        confirm_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                onNextStepAction();
            }
        });

        // Choosing email calls nextStep first, so the send call below already sees opration_type
        // 6.
        email_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentBean = emailBean;
                nextStep(2, 6);
                loginUtil.sendEmailCode(bean.getEmail(), opration_type, false, null, emailBean);
            }
        });

        // Choosing phone sends nothing yet; the code is requested through user_send_code on step
        // 2.
        mobile_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentBean = shoujiBean;
                nextStep(2, 7);
            }
        });

        email_send_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resending passes true and the link view itself to sendEmailCode, unlike the
                // first send from the email row, which passes false and null.
                email_send_again.setTag("show");
                loginUtil.sendEmailCode(bean.getEmail(), opration_type, true, email_send_again, emailBean);
            }
        });

        user_send_code.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Requests a phone code for the stored user name; the callback given here only
                // shows a failure toast.
                loginUtil.sendMobileCode(userName, opration_type, shoujiBean, new MobileLoginUtil.IMobileLogin() {

                    @Override
                    public void callBack(Object obj) {
                        showToast(R.string.user_validate_code_send_fail, CustomToast.DEFAULT);
                    }
                }, user_send_code);
            }
        });

    }

    // 认证
    private void onNextStepAction() {
        // Takes the code from the field of the chosen channel and stores it in currentCode before
        // checking it, so an empty code stops here with a hint.
        if (step == 2) {// 认证
            String name = user_name_et.getText().toString();
            String code = user_code_et.getText().toString();
            String email_code = email_et.getText().toString();
            if (opration_type == 7) {
                currentCode = code;
                // Only the phone branch checks the name field.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.user_input_name, CustomToast.DEFAULT);
                    return;
                }
            } else {
                currentCode = email_code;
            }
            if (TextUtils.isEmpty(currentCode)) {
                showToast(R.string.confirm_hint, CustomToast.DEFAULT);
            } else {
                // Its callback advances to step 3 with the same channel type.
                loginUtil.onValidateCodeAction(userName, null, currentCode, opration_type, currentBean,
                        new MobileLoginUtil.IMobileLogin() {

                            @Override
                            public void callBack(Object obj) {
                                nextStep(3, opration_type);
                            }
                        });
            }
        } else {// 重置密码
            String password = pwd_et.getText().toString();
            String password2 = pwd_again_et.getText().toString();
            // Rejects an empty password or a mismatch, e.g. "abc" against "abd".
            if (TextUtils.isEmpty(password) || !TextUtils.equals(password, password2)) {
                showToast(R.string.user_pwd_error, CustomToast.DEFAULT);
            } else {
                // Reuses the code and bean from step 2; on success the retrieve-password
                // activities are cleared through LoginConstant.
                loginUtil.resetPassword(password, currentCode, currentBean, new MobileLoginUtil.IMobileLogin() {

                    @Override
                    public void callBack(Object obj) {
                        showToast(R.string.user_reset_pwd_success, CustomToast.DEFAULT);
                        LoginConstant.clearRetrievePasswordActivities();
                    }
                });
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:// 后退
                if (step > 1) {
                    backStep(--step, opration_type);
                } else {
                    super.onMenuClick(mid, v);
                }
                break;
            default:
                break;
        }
    }

}
