/*
 * Shows a community report screen in one of two modes chosen by whether the incoming bundle
 * carries a forum title. With a title it is a submit form: the action bar gains cancel and confirm
 * buttons, and confirming posts the typed reason for the post id. Without one it is a read-only
 * details page that fetches the stored report for the post id and fills the same views from the
 * response. In both modes a touch outside a focused EditText hides the soft keyboard. getBundle
 * must run before initView, because initView branches on forumTitle and getData reads postId.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySubmitReportActivity extends BaseSimpleActivity {

/**
 * Menu id for the confirm button; onMenuClick matches it to start the submission.
 */
public final int CONFIRM = 8;
private TextView submit_reason_tv;
private EditText submit_reason;
private TextView plate;
private TextView contentTV;
private LinearLayout reply_ll;
private TextView reply_tv;
private String content;
private String postId;
private String forumTitle;
/**
 * Holds the last reason read by submitConfirm, so it reflects the text at the most recent confirm
 * tap.
 */
private String reason;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initActionBar();
	setContentView(R.layout.community_submit_report_layout);
	getBundle();
	// Only submit mode gets the custom cancel and confirm buttons; details mode keeps the default
	// action bar.
	if (!TextUtils.isEmpty(forumTitle)) {
		initMyActionBar();
	}
	initView();
	setFullScreen();

}

private void initMyActionBar() {
	super.initActionBar();
	TextView confirm = Util.getNewTextView(mContext);
	confirm.setText("完成");
	confirm.setGravity(Gravity.CENTER_VERTICAL);
	confirm.setPadding(0, 0, Util.toDip(15), 0);
	confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	confirm.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
			ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
	// Both buttons take the configured nav bar title colour, falling back to white when neither
	// the module data nor the global config defines it.
	actionBar.addMenu(CONFIRM, confirm, false);

	TextView cancel = Util.getNewTextView(mContext);
	LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	cancel_params.setMargins(Util.toDip(15), 0, 0, 0);
	cancel.setText("取消");
	cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	cancel.setLayoutParams(cancel_params);
	cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
			ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
	// The default left views are cleared so the cancel text becomes the only back control.
	actionBar.removeAllLeftView();
	actionBar.setBackView(cancel);

}

@Override
public void onMenuClick(int mid, View v) {
	super.onMenuClick(mid, v);
	switch (mid) {
	case CONFIRM: {
		// The connection is checked before submitting, so offline taps only show a warning and
		// send nothing.
		if (Util.isConnected()) {
			submitConfirm();
		} else {
			CustomToast.showToast(CommunitySubmitReportActivity.this, R.string.no_connection, CustomToast.WARM);
		}

	}

	default:
		break;
	}
}

private void setFullScreen() {
	// 获取窗口管理器
	WindowManager manager = getWindowManager();
	// 获取屏幕大小
	Display display = manager.getDefaultDisplay();
	// 获取窗口当前的参数值
	android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
	// Only the width is forced to the display width; the window height is left as it was.
	lp.width = display.getWidth();
	getWindow().setAttributes(lp);
}

private void getBundle() {
	content = bundle.getString("content");
	postId = bundle.getString("id");
	forumTitle = bundle.getString("forum");
}

private void initView() {
	reply_ll = (LinearLayout) findViewById(R.id.layout4);
	reply_tv = (TextView) findViewById(R.id.reply_content_tv);
	submit_reason = (EditText) findViewById(R.id.submit_reason);
	plate = (TextView) findViewById(R.id.submit_plate);
	contentTV = (TextView) findViewById(R.id.submit_conetent);
	submit_reason_tv = (TextView) findViewById(R.id.submit_reason_tv);
	// An empty forum title selects details mode: the reason is shown as plain text and loaded from
	// the server rather than typed.
	if (TextUtils.isEmpty(forumTitle)) {
		actionBar.setTitle("举报详情");
		Util.setVisibility(submit_reason_tv, View.VISIBLE);
		Util.setVisibility(submit_reason, View.GONE);
		getData();
	} else {
		actionBar.setTitle("提交举报");
		Util.setVisibility(submit_reason_tv, View.GONE);
		Util.setVisibility(submit_reason, View.VISIBLE);
		submit_reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only warns when the text length reaches exactly 200; it does not trim or
				// block further input itself.
				if (s.length() == 200) {

					CustomToast.showToast(mContext, "举报理由最多只可输入200字", CustomToast.WARM);
				}
			}
		});
		if (!TextUtils.isEmpty(content)) {
			contentTV.setText(content);
		} else {
			// Without content, a placeholder text built by SpannableStringUtil is shown in place
			// of a blank title.
			contentTV.setText(SpannableStringUtil.showNoTheme(mContext));
		}
		if (!TextUtils.isEmpty(forumTitle)) {
			plate.setText(forumTitle);
		}
	}
}

private void getData() {
	// The report is looked up by post id together with the current user token, both appended as
	// query parameters.
	String url = ConfigureUtils.getUrl(api_data, "bbs_complain_getComplainInfo")+"&post_id=" + postId+
	"&access_token="+Variable.SETTING_USER_TOKEN;
	mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

		@Override
		public void successResponse(String response) {

			boolean s = ValidateHelper.isHogeValidData(mContext, response);
			try {
				// An invalid response leaves every view unchanged.
				if (s) {
					JSONObject array = new JSONObject(response);
					plate.setText(JsonUtil.parseJsonBykey(array, "forum_name"));
					submit_reason_tv.setText(JsonUtil.parseJsonBykey(array, "content"));
					if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(array, "title"))) {
						contentTV.setText(JsonUtil.parseJsonBykey(array, "title"));
					} else {
						contentTV.setText(SpannableStringUtil.showNoTheme(mContext));
					}
					String reply_content = JsonUtil.parseJsonBykey(array, "reply_content");
					// The reply section is shown only when the server returns reply content;
					// otherwise it keeps its layout visibility.
					if (!TextUtils.isEmpty(reply_content)) {
						Util.setVisibility(reply_ll, View.VISIBLE);
						reply_tv.setText(reply_content);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new DataRequestUtil.ErrorResponseListener() {

		@Override
		public void errorResponse(String error) {
			ValidateHelper.showFailureError(CommunitySubmitReportActivity.this, error);
		}
	});

}

private void submitConfirm() {
	reason = submit_reason.getText().toString();
	// The reason is not trimmed, so a reason made only of spaces passes this check and is
	// submitted.
	if (TextUtils.isEmpty(reason)) {
		CustomToast.showToast(CommunitySubmitReportActivity.this, "举报理由不能为空", CustomToast.WARM);
		
	} else {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("post_id", postId);
		params.put("content", reason);
		String url = ConfigureUtils.getUrl(api_data, "bbs_complain_addComplain");
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {

				boolean s = ValidateHelper.isHogeValidData(mContext, response);
				// The screen closes only after a valid response, so on failure the typed reason
				// stays on screen for another try.
				if (s) {
					showToast("举报成功", CustomToast.SUCCESSS);
					goBackFI_SR();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(CommunitySubmitReportActivity.this, error);
			}
		}, params);
	}
}

// 隐藏键盘等方法使用
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
	// Only ACTION_DOWN is checked, so one gesture hides the keyboard at most once. The event is
	// always passed to super, so the tapped view still gets its click.
	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		View v = getCurrentFocus();
		if (isShouldHideInput(v, ev)) {
			hideSoftInput(v.getWindowToken());
		}
	}
	return super.dispatchTouchEvent(ev);
}

private boolean isShouldHideInput(View v, MotionEvent event) {
	if (v != null && (v instanceof EditText)) {
		int[] l = { 0, 0 };
		v.getLocationInWindow(l);
		// Bounds are window coordinates and the comparisons are strict. For example, an EditText
		// at left 30, top 200, size 300×100 spans x 30–330 and y 200–300. A touch at (100, 250)
		// keeps the keyboard open, while touches at (100, 400) or exactly on x 30 hide it.
		int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
		if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
			// 点击EditText的事件，忽略它。
			return false;
		} else {
			return true;
		}
	}
	// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
	return false;
}

// 多种隐藏软件盘方法的其中一种
private void hideSoftInput(IBinder token) {
	// A null token means the view is not attached to a window, so there is nothing to hide.
	if (token != null) {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
}
