/*
 * Lets the user report a post: it shows the post text passed in, collects a reason and submits it.
 * onCreate reads "content" and "id" from the inherited bundle. It then replaces the action bar's
 * back control with a cancel label, adds a "done" menu item under CONFIRM, binds the views and
 * widens the window to the display width. Tapping CONFIRM checks connectivity and calls
 * submitConfirm, which posts the post id and the reason to the complaint endpoint and closes the
 * screen on a valid response. dispatchTouchEvent hides the soft keyboard when a touch lands
 * outside the focused EditText.
 */
package com.zenbefen.android.factory;

import android.content.Context;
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
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;

/**
 * 帖子举报
 */

public class HotLinePostReportActivity extends BaseSimpleActivity {

    private TextView contentTV, plate;
    private EditText submit_reason;
    private TextView submit_reason_tv;
    private String reason, content, postId;
    private LinearLayout reply_ll;
    private TextView reply_tv;

    /**
     * The id the confirm view is registered under in addMenu, and the value onMenuClick switches
     * on.
     */
    public final int CONFIRM = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_submit_report_layout);
        // Must run after super.onCreate, which the inherited bundle field comes from, and before
        // initView, which reads content.
        getBundle();
        initMyActionBar();
        initView();
        setFullScreen();
    }

    private void initMyActionBar() {
        TextView confirm = Util.getNewTextView(mContext);
        confirm.setText("完成");
        confirm.setGravity(Gravity.CENTER_VERTICAL);
        confirm.setPadding(0, 0, Util.toDip(15), 0);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The colour resolves from the module's navBarTitleColor, then the global config's, and
        // then falls back to white.
        confirm.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(CONFIRM, confirm, false);

        TextView cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancel_params.setMargins(Util.toDip(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setLayoutParams(cancel_params);
        cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // Left views are removed first so the cancel label takes the place of the default back
        // control.
        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);

    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case CONFIRM:
                // When offline, only a warning toast is shown and no request is sent.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, CustomToast.WARM);
                } else {
                    submitConfirm();
                }
                break;
            default:
                break;
        }
    }

    private void setFullScreen() {
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置宽度
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
    }

    private void getBundle() {
        // Missing keys yield null: a null content shows the placeholder text in initView, and a
        // null postId is still sent as post_id.
        content = bundle.getString("content");
        postId = bundle.getString("id");
    }

    private void initView() {
        reply_ll = (LinearLayout) findViewById(R.id.layout4);
        reply_tv = (TextView) findViewById(R.id.reply_content_tv);
        submit_reason = (EditText) findViewById(R.id.submit_reason);
        plate = (TextView) findViewById(R.id.submit_plate);
        contentTV = (TextView) findViewById(R.id.submit_conetent);
        submit_reason_tv = (TextView) findViewById(R.id.submit_reason_tv);

        actionBar.setTitle("提交举报");
        // Hides the static reason label and shows the editable field in its place.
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
                // Fires only when the length equals 200 exactly. The watcher itself does not trim
                // the text, so any hard cap has to come from the EditText's own settings.
                if (s.length() == 200) {
                    CustomToast.showToast(mContext, "举报理由最多只可输入200字", CustomToast.WARM);
                }
            }
        });
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        } else {
            // Falls back to a themed "no content" spannable when no post text was passed.
            contentTV.setText(SpannableStringUtil.showNoTheme(mContext));
        }
    }

    private void submitConfirm() {
        reason = submit_reason.getText().toString();
        // TextUtils.isEmpty checks only the length, so a reason of spaces passes the check and is
        // submitted.
        if (TextUtils.isEmpty(reason)) {
            CustomToast.showToast(mContext, "举报理由不能为空", CustomToast.WARM);
            return;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("post_id", postId);
            params.put("content", reason);

            String url = ConfigureUtils.getUrl(api_data, "ghl_complain_addComplain");

            mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Only a valid response shows the success toast and closes the screen; an
                    // invalid one leaves the screen open, with no message from this callback.
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        showToast("举报成功", CustomToast.SUCCESSS);
                        goBackFI_SR();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // On failure the error is shown and the screen stays open, so the user can
                    // retry with the same reason.
                    ValidateHelper.showFailureError(HotLinePostReportActivity.this, error);

                }
            }, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event is still passed to super, so the tap still
        // reaches its target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘<br>
     * 因为当用户点击EditText时则不需要隐藏
     *
     * @param v     View
     * @param event TouchEvent
     * @return Boolean
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is left alone.
        boolean isHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Bounds use window coordinates with strict comparisons. For an EditText at left 20,
            // top 300, sized 600 by 100, a touch at (300, 350) keeps the keyboard, while one at
            // (300, 400) on the bottom edge hides it.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isHide = false;
            } else {
                isHide = true;
            }
        }
        return isHide;
    }


    /**
     * 隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token, from a view not attached to a window, is skipped; HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown explicitly open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
