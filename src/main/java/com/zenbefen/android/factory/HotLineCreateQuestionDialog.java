/*
 * Bottom-anchored input dialog that collects a question text and hands it to an OnSubmitCallBack.
 * The constructor applies the TimeDialog style and calls init, which inflates the layout, colors
 * the submit label and input, sizes the window to Variable.WIDTH and then wires the listeners.
 * Typing toggles the submit label between two grey shades, and tapping submit passes non-empty
 * text to the callback and clears the input while leaving the dialog open. The content field is
 * updated by both the text watcher and the submit handler.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.variable.Variable;

public class HotLineCreateQuestionDialog extends Dialog {
    protected LinearLayout mCommentEditBg;
    protected EditText mContent;
    protected String fid;
    protected String id_2;
    protected Bundle bundle;
    protected String title;
    protected LinearLayout mSubmitLayout;
    protected TextView mSubmitTv;
    protected LinearLayout mCloseLayout;
    protected TextView mCloseView;// 关闭
    protected LinearLayout mPopLayout;
    protected TextView mShareTitle;
    protected String content;
    private OnSubmitCallBack callback;
    protected Context mContext;
    protected String sign;
    private static final String TAG = "HotLineCreateAnswerDial";

    public HotLineCreateQuestionDialog(Context context, OnSubmitCallBack callback) {
        super(context, R.style.TimeDialog);
        this.mContext = context;
        this.callback = callback;
        init(context);
    }

    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotline_create_question_layout, null);
        // View ids come from the compcomment module's R class while the layout comes from this
        // module, so the inflated layout must contain those ids or the calls below fail on null
        // views.
        mSubmitTv = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to);
        mCloseView = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_cancle_btn);
        mSubmitLayout = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to_layout);
        mCloseLayout = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_cancle_btn_layout);
        mPopLayout = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.pop_layout);
        mCommentEditBg = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_bg);
        mShareTitle = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.share_title);
        mContent = view.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_input);
        // The submit label starts in the lighter grey because the input starts empty; the text
        // watcher switches it later.
        mSubmitTv.setTextColor(Color.parseColor("#ACACAC"));
        mCommentEditBg.setBackgroundResource(R.drawable.share_edit_bg);
        mContent.setHintTextColor(Color.parseColor("#ACACAC"));
        mContent.setTextColor(Color.parseColor("#555555"));
        setContentView(view);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window width is taken from Variable.WIDTH, and the dialog sits at the bottom of the
        // screen.
        lp.width = Variable.WIDTH;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimButton);
        // The keyboard stays hidden when the dialog opens, and the window resizes rather than
        // being covered when the keyboard appears.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setListener();
    }

    private void setListener() {
        // An empty listener still makes the panel clickable, so taps on it are consumed by the
        // panel itself.
        mPopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        mCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSubmitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                content = mContent.getText().toString();
                // Empty text does nothing; after a submit only the input is cleared and the dialog
                // stays open, and clearing also triggers the watcher, which resets the label to
                // the lighter grey.
                if (!TextUtils.isEmpty(content)) {
                    callback.submitCallBack(content);
                    mContent.setText("");
                }
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = mContent.getText().toString();
                // Darker grey marks the label as active when text is present, lighter grey when
                // the input is empty.
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#ACACAC"));
                }
            }
        });
    }


    /**
     * Package-private, so only classes in this package can implement it; submitCallBack receives
     * the input exactly as typed and is never called with empty text.
     */
    interface OnSubmitCallBack {
        void submitCallBack(String content);
    }

}
