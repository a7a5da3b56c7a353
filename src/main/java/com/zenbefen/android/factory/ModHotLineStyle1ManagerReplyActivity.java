/*
 * Posts a manager's official reply to one appeal. onCreate reuses the comment-reply layout,
 * retitling it and changing its hint, and keeps the post id from the bundle. Submitting calls
 * reply, which rejects blank text, disables the submit label, and posts post_id and content. A
 * valid answer shows a toast, posts "ghl_post_official_reply" on EventUtil under this module's
 * sign, and closes the screen. Any invalid answer or request error re-enables submit and shows the
 * error.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.library.EventUtil;

import java.util.HashMap;

/**
 * A department's manager answers an appeal officially (the bundle's "id"): the text goes to
 * ghl_post_official_reply, and on success the app's bus tells the appeal's detail to reload.
 */
public class ModHotLineStyle1ManagerReplyActivity extends BaseSimpleActivity {

    private EditText mContent;
    private TextView mSubmitTv;
    private String post_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post_id = bundle.getString("id");
        // The shared reply layout is used as is; only the title and hint text are changed below.
        setContentView(R.layout.hotline_comment_detail_reply);
        actionBar.setTitle("官方回复");
        ((TextView) findViewById(R.id.share_title)).setText("官方回复");
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        mContent.setHint("请输入回复内容");
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        findViewById(R.id.comment_cancle_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.comment_submit_to_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                reply();
            }
        });
    }

    private void reply() {
        // The text is trimmed, so input made only of spaces counts as empty and is never sent.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, "请输入回复内容", CustomToast.WARM);
            return;
        }
        // Submit stays disabled while the request is in flight, and both failure paths enable it
        // again.
        mSubmitTv.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", post_id);
        params.put("content", content);
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "ghl_post_official_reply"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    CustomToast.showToast(mContext, "回复成功", CustomToast.SUCCESSS);
                    // Screens subscribed to this sign and event name (the appeal's detail) reload
                    // when it fires; goBack then leaves the reply screen.
                    EventUtil.getInstance().post(sign, "ghl_post_official_reply", null);
                    goBack();
                } else {
                    mSubmitTv.setEnabled(true);
                    // The server's own response is handed to showFailureError, so its message
                    // reaches the user.
                    ValidateHelper.showFailureError(mActivity, response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mSubmitTv.setEnabled(true);
                // Here the request's error text is shown, not a server response.
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }
}
