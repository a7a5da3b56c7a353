/*
 * Password form shared by several login flows, chosen by the "opration_type" int in the launch
 * bundle. onCreate reads mobile, code, email and the type, then initView relabels the form and
 * setListener wires the submit button. On submit the button checks connectivity and that both
 * new-password fields are non-empty and equal, then dispatches: 1 and 2 register by mobile or
 * email, 4 and 5 bind, 8 sets a password and 11 changes it using the old one. Requests are
 * parameter maps turned into URLs by ConfigureUtils.getUrl and sent through mDataRequestUtil. Each
 * response is checked with ValidateHelper.isHogeValidData, and the flows share tel, code and the
 * lazily made mDialog.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 密码设置
 */
public class PasswordSettingStyle2Activity extends BaseSimpleActivity {

	/**
	 * set_old_pwd_et is shown only for type 11, but it is read on every submit.
	 */
	private EditText set_pwd_et, set_pwd_again_et, set_old_pwd_et;
	private Button set_pwd_login_btn;
	private MobileLoginUtil loginUtil;
	private String tel, code;
	/**
	 * Handled values are 1, 2, 4, 5, 8 and 11; any other value leaves the button with no edit
	 * listener and does nothing on submit.
	 */
	private int opration_type;
	/**
	 * Created only in onBindMobileAction; dismissDialog does nothing while it is null.
	 */
	private ProgressDialog mDialog;
	private String email;
	private View set_old_pwd_line;

	private void assignViews() {
		set_old_pwd_et = findViewById(R.id.set_old_pwd_et);
		set_old_pwd_line = findViewById(R.id.set_old_pwd_line);
		set_pwd_et = findViewById(R.id.set_pwd_et);
		set_pwd_again_et = findViewById(R.id.set_pwd_again_et);
		set_pwd_login_btn = findViewById(R.id.set_pwd_login_btn);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.login2_mobile_set_pwd);
		// Listed in LoginConstant.login_activities, whose clearAll() is called after a successful
		// bind, register or login below.
		LoginConstant.login_activities.add(this);
		actionBar.setTitle(getResources().getString(
				R.string.user_set_pwd));
		assignViews();
		loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 2);
		// All bundle values must be read before initView and setListener, which branch on
		// opration_type; a missing "opration_type" reads as 0 and matches no case.
		tel = bundle.getString("mobile");
		code = bundle.getString("code");
		email = bundle.getString("email");
		opration_type = bundle.getInt("opration_type");
		initView();
		setListener();
	}

	private void initView() {
		loginUtil.enableButton(set_pwd_login_btn, false);
		switch (opration_type) {
			case 1:
				// With invitation codes on, mobile registration is labelled as a next step,
				// matching onRegistAction's jump to InvitePersonNew.
				if (Variable.HAS_INVITATIONCODE){
					set_pwd_login_btn.setText(getResources().getString(
							R.string.user_next_step));
				}
				loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et,
						set_pwd_again_et);
				break;
			case 2:
				loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et,
						set_pwd_again_et);
				break;
			case 4:
				set_pwd_login_btn.setText(getResources().getString(
						R.string.user_confirm_submit));
				loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et,
						set_pwd_again_et);
				break;
			case 5:
				set_pwd_login_btn.setText(getResources().getString(
						R.string.user_confirm_submit));
				loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et,
						set_pwd_again_et);
				break;
			case 8:
				set_pwd_login_btn.setText(getResources().getString(
						R.string.user_confirm_submit));
				loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et,
						set_pwd_again_et);
				break;
			case 11:
				Util.setVisibility(set_old_pwd_et, View.VISIBLE);
				Util.setVisibility(set_old_pwd_line, View.VISIBLE);
				set_pwd_et.setHint(R.string.new_pwd_hint);
				set_pwd_again_et.setHint(R.string.new_pwd_again_hint);
				actionBar.setTitle(getResources().getString(
						R.string.user_update_pwd));
				set_pwd_login_btn.setText(getResources().getString(
						R.string.user_confirm_submit));
				// Type 11 adds the old-password field to the fields passed to listenEditView,
				// alongside the two new ones.
				loginUtil.listenEditView(set_pwd_login_btn, set_old_pwd_et,
						set_pwd_et, set_pwd_again_et);
				break;
		}
	}

	private void setListener() {
		set_pwd_login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.hideSoftInput(set_pwd_login_btn);
				// Inputs are trimmed, so " abc " and "abc" count as matching passwords.
				final String pwd = set_pwd_et.getText().toString().trim();
				final String oldPwd = set_old_pwd_et.getText().toString().trim();
				String repwd = set_pwd_again_et.getText().toString().trim();
				// Connectivity is checked first, so an offline warning wins even when the fields
				// are empty.
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
				} else if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(repwd)) {
					// On a mismatch only the confirm field is cleared; the first password is kept.
					if (!pwd.equals(repwd)) {
						showToast(R.string.pwd_again, CustomToast.WARM);
						set_pwd_again_et.setText("");
						set_pwd_again_et.setText("");
					} else {
						switch (opration_type) {
							case 1:
								onRegistAction(tel, pwd, "shouji",
										getResources().getString(R.string.user_mobile));
								break;
							case 2:
								onRegistAction(email, pwd, "email", getResources()
										.getString(R.string.user_email));
								break;
							case 4:
								onBindMobileAction(tel, pwd, "shouji", getResources()
										.getString(R.string.user_mobile));
								break;
							case 5:
								onBindMobileAction(email, pwd, "email", getResources()
										.getString(R.string.user_email));
								break;
							case 8:
								onSetPasswordAction(pwd);
								break;
							case 11:
								onUpdatePasswordAction(pwd, oldPwd);
								break;
						}
					}
				} else {
					// Reached when either new-password field is empty after trimming.
					showToast(R.string.pwd_empty, CustomToast.DEFAULT);
				}
			}
		});
	}

	private void onSetPasswordAction(String pwd) {
		loginUtil.setPassword(pwd);
	}

	/**
	 * The target (mobile or email) is sent as both platform_id and nick_name, and code always goes
	 * out as mobile_verifycode, even for email type 5; if UTF-8 encoding of type_name throws, the
	 * request is sent without type_name.
	 */
	private void onBindMobileAction(String name, String pwd, String type, String type_name) {
		if (mDialog == null)
			mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_pwd_setting, false, true, null);
		Map<String, String> map = new HashMap<>();
		map.put("access_token", Variable.SETTING_USER_TOKEN);
		map.put("mobile_verifycode", code);
		map.put("platform_id", name);
		map.put("nick_name", name);
		map.put("password", pwd);
		map.put("type", type);
		try {
			map.put("type_name",
					Util.enCodeUtf8(type_name));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_bind", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				// The dialog is closed before validation, so it goes away on both valid and
				// invalid responses.
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mActivity, t)) {
					showToast(R.string.user_set_success, CustomToast.SUCCESSS);
					LoginConstant.clearAll();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				} else {
					showToast(R.string.user_set_fail, CustomToast.FAILURE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				dismissDialog();
				// Connectivity is checked again when the error arrives, to choose between the
				// no-connection and the generic connection toast.
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
				} else {
					showToast(R.string.error_connection, CustomToast.WARM);
				}

			}
		});
	}

	/**
	 * Chains reset, then onLoginAction with the same password, then getUserInfo; no dialog is
	 * opened here, so dismissDialog only closes one left from a bind.
	 */
	private void onResetAction(final String pwd) {
		Map<String, String> map = new HashMap<>();
		map.put("access_token", Variable.SETTING_USER_TOKEN);
		map.put("verifycode", code);
		map.put("member_name", tel);
		map.put("password", pwd);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_reset_password", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				if (ValidateHelper.isHogeValidData(mActivity, t)) {
					onLoginAction(pwd);
				} else {
					dismissDialog();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				dismissDialog();
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
				} else {
					showToast(R.string.error_connection, CustomToast.WARM);
				}
			}
		});
	}

	public void onUpdatePasswordAction(String pwd, String oldPwd) {
		//没有密码修改时不调用
		if (TextUtils.isEmpty(oldPwd)) {
			showToast(getResources().getString(R.string.old_pwd_hint));
		} else {
			// Only oldPwd and pwd are given to changeUserInfo, and the callback finishes the
			// screen whatever object it receives.
			loginUtil.changeUserInfo(null, null, null, oldPwd, pwd, new MobileLoginUtil.IMobileLogin() {
				@Override
				public void callBack(Object obj) {
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}
			});
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo(final String access_token) {
		// The login token is set on the fetched bean; a null bean or an error ends the chain
		// silently, and both callback branches play the same slide transition.
		Util.getUserInfo(mContext, new LoadUserInfoListener() {
			@Override
			public void success(UserBean bean) {
				if (bean != null) {
					bean.setAccess_token(access_token);
					LoginConstant.clearAll();
					if (LoginUtil.getInstance(mContext).needCallback()) {
						LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					} else {
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				}
			}

			@Override
			public void error() {
				//do nothing
			}
		});
	}

	/**
	 * 登录
	 */
	private void onLoginAction(String pwd) {
		Map<String, String> map = new HashMap<>();
		// All puts share one try, so if encoding type_name throws, member_name, password and type
		// are sent while mobile_verifycode, avatar_url, platform_id and nick_name are skipped.
		try {
			map.put("member_name", tel);
			map.put("password", pwd);
			map.put("type", "shouji");
			map.put("type_name",
					Util.enCodeUtf8(getResources().getString(
							R.string.user_mobile)));
			map.put("mobile_verifycode", code);
			map.put("avatar_url", "");
			map.put("platform_id", tel);
			map.put("nick_name", tel);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_login", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mActivity, t)) {
					// The login name is saved before parsing; an empty result list throws at
					// get(0), the exception is caught and getUserInfo is never called.
					mSharedPreferenceService.put("last_login_name", tel);
					try {
						ArrayList<UserBean> mList = JsonUtil
								.getSettingList(t);
						final UserBean bean = mList.get(0);
						getUserInfo(bean.getAccess_token());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				dismissDialog();
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
				} else {
					showToast(R.string.error_connection, CustomToast.WARM);
				}
			}
		});
	}

	private void dismissDialog() {
		if (mDialog != null) {
			// mDialog keeps its reference after closing, so onBindMobileAction will not create
			// another.
			mDialog.cancel();
			mDialog.dismiss();
		}
	}

	private void onRegistAction(final String name, final String pwd, String type,
								String type_name) {
		Map<String, String> map = new HashMap<>();
		map.put("member_name", name);
		map.put("password", pwd);
		map.put("type", type);
		// The verification code key follows the type: 1 sends mobile_verifycode, 2 sends
		// email_verifycode.
		if (opration_type == 1) {
			map.put("mobile_verifycode", code);
		} else if (opration_type == 2) {
			map.put("email_verifycode", code);
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_register", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				dismissDialog();
				try {
					if (ValidateHelper.isHogeValidData(mActivity, t)) {
						mSharedPreferenceService.put("last_login_name", name);
						ArrayList<UserBean> beanl = JsonUtil
								.getSettingList(t);
						UserBean userBean = beanl.get(0);
						// The first parsed user is saved and IS_EXIST_PASSWORD becomes "1" before
						// choosing where to go next.
						Util.saveUserInfo(userBean);
						Variable.IS_EXIST_PASSWORD = "1";
						// Invitation-code mobile registration opens InvitePersonNew with
						// skip_invitationcode set; otherwise a waiting login callback gets a
						// success event, and failing that the login screens are cleared.
						if (Variable.HAS_INVITATIONCODE && opration_type == 1) {
							bundle.putBoolean("skip_invitationcode",true);
							Go2Util.startDetailActivity(mContext,
									sign, "InvitePersonNew", null, bundle);
						} else if (LoginUtil.getInstance(mContext).needCallback()) {
							LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
						} else {
							LoginConstant.clearAll();
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				dismissDialog();
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
				} else {
					showToast(R.string.error_connection, CustomToast.WARM);
				}
			}
		});
	}

	@Override
	public void goBack() {
		// Same slide-out transition as the other exits from this screen.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
