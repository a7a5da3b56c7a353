/*
 * Registers a user by mobile number, SMS code and password, then signs them in from the server's
 * reply. Tapping send-code validates the number, asks the shared MobileLoginUtil whether it is
 * already bound, and sends a code only when the bind check returns "0". The register button first
 * validates the code through the same helper, and only its callback calls onRegistAction. That
 * method requests userInfo/m_register, stores the returned user, and posts a login event when a
 * listener is waiting. Both paths then call LoginConstant.clearAll, which acts on the list this
 * activity joins in onCreate.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class RegisterStyle2Activity extends BaseSimpleActivity {
	private EditText register_name_et, register_pwd_et, register_verify_et;
	private Button register_btn;
	private TextView register_send_code;
	/**
	 * Read from the launch bundle; it only decides which "already bound" toast text is shown.
	 */
	private boolean isShowSpecialTips;
	private MobileLoginUtil loginUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		mContext = this;
		// Adds this activity to the shared login_activities list so that LoginConstant.clearAll on
		// success also covers it.
		LoginConstant.login_activities.add(this);
		setContentView(R.layout.login2_register_layout);
		if (bundle != null) {
			isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS,false);
		}
		// The helper is created before initView, because initView and the listeners call it at
		// once.
		loginUtil = MobileLoginUtil.getInstance(mActivity,fdb,2);
		initView();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.user_mobile_register));
	}

	private void initView() {
		register_name_et = (EditText) findViewById(R.id.register_phone_num_et);
		register_send_code = (TextView) findViewById(R.id.register_send_verify);
		register_pwd_et = (EditText) findViewById(R.id.register_pwd_et);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_verify_et = (EditText) findViewById(R.id.register_verify_et);
		// The button starts disabled and is enabled in the send-code callback below;
		// listenEditView also watches the three fields for it.
		loginUtil.enableButton(register_btn, false);
		loginUtil.setSolideBg(register_btn,-1,4);
		setListener();
	}
	
	private void setListener(){
		loginUtil.listenEditView(register_btn,register_name_et,register_verify_et,register_pwd_et);
		register_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String mobile = register_name_et.getText().toString();
				if (loginUtil.judgeMobile(mobile)){
					loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
						@Override
						public void callBack(Object obj) {
							// Any reply other than "0" is taken to mean another account already
							// holds the number, so no code is sent.
							if (TextUtils.equals("0",obj.toString())){
								loginUtil.sendMobileCode(mobile, 1, null, new MobileLoginUtil.IMobileLogin() {
									@Override
									public void callBack(Object obj) {
										loginUtil.enableButton(register_btn,true);
									}
								},register_send_code);
							}else{
								if (isShowSpecialTips) {
									showToast(R.string.user_mobile_bind_by_other_xx, CustomToast.DEFAULT);
								} else {
									showToast(R.string.user_mobile_bind_by_other, CustomToast.DEFAULT);
								}
							}
						}
					});
				}
			}
		});
		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile = register_name_et.getText().toString();
				final String password = register_pwd_et.getText().toString();
				final String verify = register_verify_et.getText().toString();
				// The mobile, password and code are read at tap time, so the registration uses the
				// values shown when the user taps the button.
				loginUtil.onValidateCodeAction(mobile, null, verify, 1, new MobileLoginUtil.IMobileLogin() {
					@Override
					public void callBack(Object obj) {
						onRegistAction(mobile,password,verify);
					}
				});
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loginUtil.destory();
	}

	/**
	 * Sends the member name, password and SMS code as query parameters built by
	 * ConfigureUtils.getUrl, then handles success and network errors in separate listeners.
	 */
	private void onRegistAction(final String registName,final String registPwd,String verifyCode) {
		Map<String, String> param = new HashMap<>();
		param.put("member_name", registName);
		param.put("password", registPwd);
		param.put("mobile_verifycode", verifyCode);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_register", param);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				try {
					// Replies that fail isHogeValidData are dropped here with nothing saved. Parse
					// errors in valid replies are caught below and only printed.
					if (ValidateHelper.isHogeValidData(mActivity, result)) {
						mSharedPreferenceService.put("last_login_name", registName);
						// Only the first parsed entry is used; an empty list throws and ends in
						// the catch.
						UserBean bean = (UserBean) JsonUtil.getSettingList(result).get(0);
						// Without an access token, the typed password is kept in
						// Variable.REGIST_PASSWORD, likely so a later step can use it.
						if (TextUtils.isEmpty(bean.getAccess_token())) {
							Variable.REGIST_PASSWORD = registPwd; // 输入的密码
						}
						//保存用户信息
						Util.saveUserInfo(bean);
						Variable.IS_EXIST_PASSWORD = "1";


						// The event is posted only when LoginUtil reports that a caller waits for
						// the login result. Both branches then clear the login activities and
						// apply the same slide transition.
						if(LoginUtil.getInstance(mContext).needCallback()){
							LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
							LoginConstant.clearAll();
							RegisterStyle2Activity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}else{
							LoginConstant.clearAll();
							RegisterStyle2Activity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String code) {
				// A failed request shows a no-connection toast when the device is offline and a
				// general connection error otherwise.
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, CustomToast.WARM);
				} else {
					showToast(R.string.error_connection, CustomToast.WARM);
				}
			}

		});

	}
}
