/*
 * A follow-up post screen built in code: a text box, a picture row and a submit button. Pictures
 * are the shared Bimp.drr list, filled by the image selection screen; onResume refreshes their
 * count. submit checks the text, sets hasAttachment and isUploading, shows a progress dialog and
 * calls the subclass's requestFirst. The subclass then calls doSth, which hands attachments to
 * requestUpdate or broadcasts success, shows a toast and closes the screen with RESULT_OK.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

/**
 * Writes a follow-up post under a post: its text and up to ten pictures. The subclass creates
 * the post (requestFirst: on success it sets id_2 and the notice and calls doSth) and, when
 * there are attachments, hands them to its upload service (requestUpdate).
 * The bundle names the post ("id"), its forum ("forumId") and type ("type_id").
 */
public abstract class CreateReplyEditActivity extends BaseSimpleActivity {

    /**
     * Used for the picker's limit, the toast's check and the "n/10" label.
     */
    private static final int MAX_PICTURES = 10;

    protected String post_id;
    protected String forum_id;
    protected String type_id;
    /**
     * Trimmed text, set in submit before requestFirst runs, so the subclass can read it.
     */
    protected String content;
    /** The created post's id, from requestFirst. */
    protected String id_2;
    /**
     * Set by the subclass; doSth shows it instead of the default message.
     */
    protected String notice;
    /**
     * When set, doSth adds it to the toast after a comma.
     */
    protected String copywriting_credit;
    protected String videoUrl;
    protected String video_filepath;
    protected String audioUrl;
    protected String duration;
    /**
     * Computed in submit; doSth uses it to choose between requestUpdate and the success broadcast.
     */
    protected boolean hasAttachment;
    /**
     * Blocks a second submit while true; set in submit and cleared in doSth.
     */
    protected boolean isUploading;
    protected int buttonColor;
    protected Dialog upLoadDialog;

    private EditText contentView;
    private TextView picturesView;

    protected abstract int getButtonColor();

    protected abstract void requestFirst();

    protected abstract void requestUpdate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post_id = bundle.getString("id");
        forum_id = bundle.getString("forumId");
        type_id = bundle.getString("type_id");
        buttonColor = getButtonColor();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = Util.toDip(12);
        contentView = new EditText(this);
        contentView.setHint("请输入跟帖内容");
        contentView.setGravity(Gravity.TOP);
        contentView.setMinLines(6);
        layout.addView(contentView, new LinearLayout.LayoutParams(-1, -2));
        picturesView = new TextView(this);
        picturesView.setPadding(pad, pad, pad, pad);
        picturesView.setTextColor(Color.DKGRAY);
        picturesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the count from before picking, so with 9 pictures the selector
                // can still open, with its own limit of 10.
                if (Bimp.drr.size() >= MAX_PICTURES) {
                    showToast("为保证上传效率，每次提交仅限10张图片");
                    return;
                }
                Bundle pick = new Bundle();
                pick.putInt(CameraConfig.camera_button_color, buttonColor);
                pick.putInt(CameraConfig.camera_image_max_num, MAX_PICTURES);
                // The selection screen fills Bimp.drr; onResume then shows the new count.
                Go2Util.go2ImagesSelection(mContext, pick);
            }
        });
        layout.addView(picturesView, new LinearLayout.LayoutParams(-1, -2));
        TextView submit = new TextView(this);
        submit.setText("提交");
        submit.setGravity(Gravity.CENTER);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundColor(buttonColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(pad, pad, pad, pad);
        layout.addView(submit, lp);
        setContentView(layout);
        actionBar.setTitle("跟帖");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the picker returns, for example showing "添加图片（3/10）" with three pictures
        // chosen.
        picturesView.setText("添加图片（" + Bimp.drr.size() + "/" + MAX_PICTURES + "）");
    }

    private void submit() {
        if (isUploading) {
            return;
        }
        content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入跟帖内容");
            return;
        }
        // A picture, a video URL or an audio URL each makes the post count as having attachments.
        hasAttachment = Bimp.drr.size() > 0 || !TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl);
        isUploading = true;
        // The dialog cannot be canceled by the user and is kept in upLoadDialog for the subclass.
        upLoadDialog = MMProgress.showProgress(mContext, "正在提交...", false);
        requestFirst();
    }

    /** After the post was created: its attachments go to the upload service, the screen closes. */
    protected void doSth() {
        // Without attachments the "HotLineNote_Updata" broadcast marks the upload done. With
        // attachments that is left to requestUpdate.
        if (hasAttachment) {
            requestUpdate();
        } else {
            Intent done = new Intent("HotLineNote_Updata");
            done.putExtra("upload_state", "success");
            sendBroadcast(done);
        }
        // For example, with no notice and a credit of "积分+5" the toast reads "提交成功，积分+5".
        String text = TextUtils.isEmpty(notice) ? "提交成功" : notice;
        if (!TextUtils.isEmpty(copywriting_credit)) {
            text = text + "，" + copywriting_credit;
        }
        showToast(text);
        isUploading = false;
        setResult(RESULT_OK);
        finish();
    }

    /** Forgets the pictures chosen for a post. */
    public static void clearData() {
        // Bimp's containers are static, so they keep their pictures until this is called.
        Bimp.clearContainer();
    }
}
