/*
 * Sends the question's id as "cid" with the trimmed text in a POST to seekhelp_comment_create,
 * with the user's access token in the URL. The sending flag drops repeat taps until the reply or
 * error comes back. A response that fails validation shows the same failure toast as a network
 * error and keeps the screen open.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;

/**
 * Comments on a question, opened by name ("HelpCommentCreate", bundle "id" = the question): a text
 * box and a send button. An empty comment is refused; a sent one ("seekhelp_comment_create")
 * closes the screen with result code 100, on which the question's detail reloads.
 */
public class HelpCommentCreateActivity extends BaseSimpleActivity {

    /**
     * Result code for a sent comment; a caller's onActivityResult can match it.
     */
    public static final int RESULT_SENT = 100;
    private EditText content;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_comment_create);
        // The label is trimmed because it is reused as the title.
        actionBar.setTitle(getString(R.string.help_comment_label).trim());
        content = (EditText) findViewById(R.id.help_comment_content);
        findViewById(R.id.help_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = content.getText().toString().trim();
        // A blank or all-whitespace comment is refused before the sending check, so it never
        // blocks a later send.
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.help_comment_empty, CustomToast.DEFAULT);
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", bundle.getString("id"));
        params.put("content", text);
        // The token is appended to the URL while the fields go in the POST body.
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_comment_create") + "&access_token=" + Variable.SETTING_USER_TOKEN;
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Cleared before validation so that a rejected comment can be sent again.
                sending = false;
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    showToast(R.string.help_comment_fail, CustomToast.DEFAULT);
                    return;
                }
                showToast(R.string.help_comment_success, CustomToast.DEFAULT);
                // RESULT_SENT is 100, not RESULT_OK, so a caller must check for 100.
                setResult(RESULT_SENT);
                finish();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Cleared so the user can retry with the same text.
                sending = false;
                showToast(R.string.help_comment_fail, CustomToast.DEFAULT);
            }
        }, params);
    }
}
