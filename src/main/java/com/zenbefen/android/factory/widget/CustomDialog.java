package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog built in code: a title, a message and a row of buttons. Each button runs its
 * listener, if any, and then dismisses the dialog. Can also wrap a caller's own view instead.
 */
public class CustomDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonLayout;

    public CustomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad / 2);
        // Title and message stay hidden until set, so unset ones take no space.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setPadding(pad, pad / 2, pad, pad);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(pad / 2, 0, pad / 2, pad / 2);
        root.addView(buttonLayout);

        dialog.setContentView(root);
        // 80% of the screen width
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        // e.g. a 1080 px wide screen gives an 864 px dialog.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Wraps the caller's own view in a dialog of the given theme; title, message and buttons are not used. */
    public CustomDialog(Context context, View view, int theme) {
        this.context = context;
        dialog = new Dialog(context, theme);
        // As above, before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public CustomDialog setTitle(String title) {
        // titleView is null after the wrapping constructor, where these setters do nothing.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CustomDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** Adds a button at the end of the row; a null listener only dismisses. */
    public CustomDialog addButton(String text, final View.OnClickListener listener) {
        // Likewise, a dialog wrapping a caller's view gets no buttons.
        if (buttonLayout == null) {
            return this;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // The listener runs first, while the dialog is still showing.
                dialog.dismiss();
            }
        });
        // Width 0 with weight 1 shares the row equally among the buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttonLayout.addView(button, lp);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Shows the dialog across the bottom of the screen, as the navigation picker needs. */
    public void showOfNaviView() {
        Window window = dialog.getWindow();
        // Replaces the constructor's 80% width with the full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 16 dp at density 3 gives 48.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
