/*
 * A bottom-sheet screen for writing a comment, or a reply, on a topic thread and posting it.
 * onCreate reads the "extra" bundle (sign, topic, thread and reply ids, statistics bean,
 * sendComment) and resolves api_data from the module config for that sign. It then wires the close
 * and submit views. Submitting checks connectivity, reads the text, builds params in initParams
 * and posts to tuwenol_comment_create. A valid reply shows a toast built from the response, sends
 * a statistics event and sets result 111. Every success callback then ends in goBack, which posts
 * finishComment for the sign before finishing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Spot4CreateCommentActivity extends Activity {
    private TextView mCloseView;
    private EditText mContent;
    private TextView mSubmitTv;
    private TextView mShareTitle;
    private String sign;
    private Map<String, String> api_data;
    private Context mContext;
    private String topic_id;
    private String thread_id;
    private String reply_id;
    private String content;
    private CloudStatisticsShareBean statiscsBean;
    private boolean sendComment;  //发布评论：true  回复评论：false
    /**
     * Rebuilt on each submission by initParams from the current content and ids.
     */
    HashMap<String, Object> params;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.spot1_create_comment_layout);
        setFullScreen();
        getIntentData();
        initViews();
    }

    /**
     * Both modes send the same content, topic_id, thread_id and type "comment"; replies add
     * reply_id. content must already be set, which createComment does first.
     */
    private void initParams() {
        if (sendComment) {
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
        } else {
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
            params.put("reply_id", reply_id);
        }
    }


    /**
     * Widens the window to the full display width; the height attribute is left unchanged.
     */
    private void setFullScreen() {
        WindowManager manager = this.getWindowManager();
        @SuppressWarnings("deprecation")
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp;
        lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        Bundle mExtras = getIntent().getBundleExtra("extra");
        // Without the bundle, sign becomes "" and the ids stay null. sendComment stays false, so
        // the screen takes the reply title.
        sign = mExtras != null ? mExtras.getString("sign") : "";
        if (mExtras != null) {
            topic_id = mExtras.getString("topic_id");
            thread_id = mExtras.getString("thread_id");
            reply_id = mExtras.getString("reply_id");
            statiscsBean = (CloudStatisticsShareBean) mExtras.getSerializable("statiscsBean");
            sendComment = mExtras.getBoolean("sendComment");
        }

        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        // api_data is null when no module data exists for the sign, and that null is what
        // createComment hands to getUrl.
        api_data = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;

    }

    private void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mShareTitle = (TextView) findViewById(R.id.share_title);
        if (sendComment) {
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_comment));
        } else {
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_reply));
        }

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mSubmitTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // When offline only a warning toast appears and no request is made.
                if (!Util.isConnected()) {
                    CustomToast.showToast(Spot4CreateCommentActivity.this, R.string.no_connection, CustomToast.WARM);
                } else {
                    createComment();
                }
            }
        });

        mContent = (EditText) findViewById(R.id.comment_edit_input);
    }

    public void goBack() {
        // The event is posted before finishing, so listeners for this sign learn the sheet closed,
        // whether by cancel, outside touch or a finished submission.
        EventUtil.getInstance().post(sign, "finishComment", null);
        finish();
        overridePendingTransition(R.anim.slide_null,
                R.anim.slide_out_bottom
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch no child view consumed, such as one outside the input area, closes the sheet.
        goBack();
        return true;
    }

    /**
     * 新建评论
     *
     * @details  content contentvalue       所评论内容
     * @details  topic_id contentvalue       topic id
     * @details  thread_id contentvalue      thread id
     * @details  type contentvalue           comment
     * @details  reply_id contentvalue       reply id
     */
    private void createComment() {
        // The text is stored in the field before initParams reads it; empty text only shows a
        // warning.
        content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.create_comment_content, CustomToast.WARM);
        } else {
            // Submit is disabled while the request runs to block duplicate posts, and each
            // callback enables it again.
            mSubmitTv.setClickable(false);
            initParams();
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
            DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if (ValidateHelper.isHogeValidData(mContext, t)) {
                        String copywriting = "";
                        String copywriting_credit = "";
                        try {
                            // The reply is read as a JSON array whose first object may hold
                            // copywriting and copywriting_credit; any parse error leaves both
                            // empty.
                            JSONArray jsonArray = new JSONArray(t);
                            JSONObject obj = (JSONObject) jsonArray.get(0);

                            if (obj != null) {
                                if (obj.has("copywriting")) {
                                    copywriting = JsonUtil.parseJsonBykey(obj, "copywriting");
                                }

                                if (obj.has("copywriting_credit")) {
                                    copywriting_credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An empty message falls back to the app's success string. A non-empty
                        // credit is appended after a full-width comma, e.g. "A" and "B" give
                        // "A，B".
                        if (Util.isEmpty(copywriting)) {
                            copywriting = getResources().getString(R.string.spot_live_send_success);
                        }

                        if (!Util.isEmpty(copywriting_credit)) {
                            copywriting += "，" + copywriting_credit;
                        }

                        CustomToast.showToast(mContext, copywriting, CustomToast.SUCCESSS);

                        commentSucessUploadStatitic();

                        // Result code 111 is set only for a valid response.
                        setResult(111);

                    }
                    // goBack also runs for an invalid response, so the sheet closes either way;
                    // only the error callback keeps it open.
                    goBack();
                    mSubmitTv.setClickable(true);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    mSubmitTv.setClickable(true);
                    // On a request error the sheet stays open with the text intact, so the user
                    // can submit again.
                    ValidateHelper.showFailureError(Spot4CreateCommentActivity.this, error);
                }
            }, params);
        }
    }

    private void commentSucessUploadStatitic() {
        // Records a comment event using the statistics bean passed in the extras.
        CloudStatisticsUtil.sendContent(mContext, statiscsBean, String.valueOf(CloudEvent.comment));
    }
}
