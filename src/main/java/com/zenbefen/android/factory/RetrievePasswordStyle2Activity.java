/*
 * First screen of password recovery: collects a user name and opens RetrievePasswordNextStepStyle2
 * with it. The next button starts disabled and is handed, together with the name field, to
 * MobileLoginUtil.listenEditView; a click checks the text again and, if present, passes it on in a
 * bundle under "name".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.widget.CustomToast;

public class RetrievePasswordStyle2Activity extends BaseSimpleActivity {

	private EditText user_name_et;
	private Button next_btn;
	MobileLoginUtil loginUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.login2_retrieve_pwd);
		assignViews();
		LoginConstant.login_activities.add(this);
		loginUtil = MobileLoginUtil.getInstance(mActivity, 2);
		actionBar.setTitle(getResources().getString(R.string.user_get_pwd));
		initView();
		setListener();
	}

	private void assignViews() {
		user_name_et = (EditText) findViewById(R.id.user_name_et);
		next_btn = (Button) findViewById(R.id.next_btn);
	}

	private void initView() {
		loginUtil.enableButton(next_btn, false);
	}

	private void setListener() {
		loginUtil.listenEditView(next_btn, user_name_et);
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
	}

	private void nextStep() {
		String name = user_name_et.getText().toString();
		// An empty name shows a prompt and keeps the user on this screen.
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.user_input_name, CustomToast.DEFAULT);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			// The route joins the base class's sign with the target name; the "name" key must
			// match what the next screen reads from its bundle.
			Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordNextStepStyle2", null), null, null, bundle);
		}
	}
}
