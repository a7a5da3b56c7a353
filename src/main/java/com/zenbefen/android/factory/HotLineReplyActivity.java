/*
 * Opens a bottom-sheet style composer for replying to a hotline post or to one of its comments.
 * onCreate hides the action bar, applies a slide-in animation, widens the window, reads its
 * arguments from the "extra" bundle and wires up the views. A submit tap with non-empty text and a
 * connection calls createComment, which posts the content with the stored location and, for
 * replies, a reply_id. On a valid response it sets result 111 and sends a "HotLineNote_Updata"
 * broadcast. Every response, valid, invalid or failed, ends in goBack, which finishes the activity
 * with the reverse animation. A touch that no child view consumes also closes the screen.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLineReplyActivity extends BaseSimpleActivity {

    public static final String TAG = "CreateCommentActivity";
    /**
     * Set to this in onCreate, and used to validate the response in the success callback.
     */
    private Context mContext;
    private LinearLayout mSubmitLayout, mCloseLayout;
    private TextView mTitle, mCloseView, mSubmitTv;
    private EditText mContent;
    private String content, post_id, reply_id;

    /**
     * Decides whether createComment adds reply_id, that is, whether this is a reply to a comment
     * rather than to the post.
     */
    private boolean sendReply;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout draws its own title and cancel and submit buttons, so the inherited action
        // bar is hidden.
        Util.setVisibility(actionBar ,View.GONE);
        mContext = this;
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.hotline_comment_detail_reply);
        setFullScreen();
        // Must run before initViews, because the title is built from username.
        getIntentData();
        initViews();
    }

    private void setFullScreen() {
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置宽度
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        // Without an "extra" bundle, sign becomes "", post_id, reply_id and username stay null,
        // and sendReply stays false.
        sign = bundle != null ? bundle.getString("sign") : "";
        if (bundle != null) {
            post_id = bundle.getString("id");
            sendReply = bundle.getBoolean("sendReply");
            reply_id = bundle.getString("reply_id");
            username = bundle.getString("username");
        }
    }

    /**
     * Tells listeners for "HotLineNote_Updata" the outcome; it is only called, with "success" and
     * true, after a valid response.
     */
    private void sendBroad(String state_, boolean isAddComnum) {
        Intent uploadIntent = new Intent();
        uploadIntent.setAction("HotLineNote_Updata");
        uploadIntent.putExtra("upload_state", state_);
        uploadIntent.putExtra("isAddComnum", isAddComnum);
        sendBroadcast(uploadIntent);
    }

    private void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mSubmitTv.setEnabled(true);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        mTitle = (TextView) findViewById(R.id.share_title);
        // The title becomes "回复" followed by the username, or just "回复" when no username was
        // passed.
        if (!TextUtils.isEmpty(username)) {
            mTitle.setText("回复" + username);
        } else {
            mTitle.setText("回复");
        }

        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // An empty input makes the tap do nothing, with no toast; a non-empty input while offline
        // shows only the no-connection warning.
        mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (!TextUtils.isEmpty(mContent.getText().toString())) {
                    if (!Util.isConnected()) {
                        CustomToast.showToast(HotLineReplyActivity.this, R.string.no_connection,
                                CustomToast.WARM);
                    } else {
                        createComment();
                    }
                }
            }
        });
        // Assigned after the submit listener is set, but that listener reads it only when tapped,
        // so the order is harmless.
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit label turns dark as soon as any character is present, including
                // spaces, and back to grey when the field is empty.
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });

    }

    @Override
    public void goBack() {
        finish();
        // Called after finish with the two animations in the reverse order from onCreate, so the
        // exit mirrors the entry.
        this.overridePendingTransition(R.anim.push_bottom_out, R.anim.push_bottom_in);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches that no child view consumed, such as those outside the content; it
        // closes the screen without the exit animation in goBack.
        finish();
        return true;
    }

    private void createComment() {
        content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(HotLineReplyActivity.this,
                    R.string.create_comment_content,
                    CustomToast.WARM);
        } else {
            // Marks the submit label disabled while the request runs; every callback then closes
            // the screen.
            mSubmitTv.setEnabled(false);
            HashMap<String, Object> params = new HashMap<>();
            // The parts are joined without separators, so a province "A", city "B" and district
            // "C" are sent as "ABC".
            String address = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME
                    + Variable.LOCATION_DISTRICT_NAME;
            params.put("post_id", post_id);
            params.put("content", content);
            params.put("baidu_longitude", Variable.LNG);
            params.put("baidu_latitude", Variable.LAT);
            params.put("address", address);
            // A plain comment on the post omits reply_id entirely rather than sending null.
            if (sendReply) {
                params.put("reply_id", reply_id);
            }

            String url = ConfigureUtils.getUrl(api_data, "ghl_post_comment");
            mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        CustomToast.showToast(HotLineReplyActivity.this, "发送成功", CustomToast.SUCCESSS);
                        // Result code 111 is what the calling activity sees in onActivityResult
                        // for a sent comment.
                        setResult(111);
                        sendBroad("success", true);
                    } else if (response.contains("ErrorText") || response.contains("ErrorCode")) {
                        // 这主要是为了区分是服务端返回的错误信息
                        try {
                            // ErrorText is preferred over ErrorCode, and the literal string "null"
                            // counts as absent for both; when neither is usable, no message is
                            // shown.
                            JSONObject obj = new JSONObject(response);
                            if (obj != null) {
                                String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                                String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");

                                // 接口错误返回errortext
                                if (!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")) {
                                    CustomToast.showToast(HotLineReplyActivity.this, eText, CustomToast.SUCCESSS);
                                } else if (!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")) {
                                    CustomToast.showToast(HotLineReplyActivity.this, eCode, CustomToast.SUCCESSS);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after every branch of the success callback, so an invalid response also
                    // closes the screen.
                    goBack();
                }

            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    CustomToast.showToast(HotLineReplyActivity.this,
                            "发送失败",
                            CustomToast.FAILURE);
                    ValidateHelper.showFailureError(HotLineReplyActivity.this, error);
                    // A network failure also closes the screen, so the typed text is not kept for
                    // a retry.
                    goBack();
                }
            }, params);

        }
    }

}
