package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Confirmation dialogs.
 */
public class MMAlert {

    public interface OnDialogClick {
        /** The confirm button; the text is the input's, or null when the dialog has none. */
        void onOkListener(String text);

        /** Before the dialog shows, with its input or null. */
        void onClickPreListener(EditText et);

        void onCancelListener(EditText et);
    }

    /**
     * A dialog with a title and a message; with input not null it also holds an input filled with
     * it. A null button text takes the system's OK or Cancel.
     */
    public static Dialog showAlert(Context context, String input, String message, String title, String okText,
                                   String cancelText, final OnDialogClick listener, boolean cancelable) {
        // A null input gives no EditText; any other value, even empty, gives one.
        final EditText et = input == null ? null : new EditText(context);
        // A null message shows no message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (et != null) {
            et.setText(input);
            builder.setView(et);
        }
        builder.setPositiveButton(okText == null ? context.getString(android.R.string.ok) : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The AlertDialog closes itself after the button's click.
                    listener.onOkListener(et == null ? null : et.getText().toString());
                }
            }
        });
        builder.setNegativeButton(cancelText == null ? context.getString(android.R.string.cancel) : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelListener(et);
                }
            }
        });
        if (listener != null) {
            // Runs before the dialog is built and shown, so the listener can set up the input; it
            // gets null when there is none.
            listener.onClickPreListener(et);
        }
        return builder.show();
    }

    /**
     * A dialog with a title and an empty input; the listener fills it before it shows and gets
     * its text on confirm. The only kind asked for is 0, a line of text.
     */
    public static Dialog showInputDialog(Context context, String title, int type, OnDialogClick listener) {
        // type is not read; the empty input makes showAlert add an EditText.
        return showAlert(context, "", null, title, null, null, listener, true);
    }

    /** Told which entry of a list dialog was chosen. */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /** A list dialog of the items, with no title nor exit entry. */
    public static Dialog showDefaultAlert(Context context, String[] items, OnAlertSelectId listener) {
        return showAlert(context, null, items, null, listener);
    }

    public static Dialog showAlert(Context context, String title, String[] items, String exit, OnAlertSelectId listener) {
        return showAlert(context, title, items, exit, listener, null, false);
    }

    /**
     * A list dialog of the items, and of exit as the last entry when it is given; the chosen
     * entry's index goes to the listener. The night look is not drawn here.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId listener,
                                   DialogInterface.OnCancelListener cancelListener, boolean isNight) {
        // Without exit, the items are shown as given.
        String[] entries = items;
        if (!TextUtils.isEmpty(exit)) {
            // items must not be null when exit is given. Exit goes last: with 3 items, choosing
            // exit reports index 3.
            entries = java.util.Arrays.copyOf(items, items.length + 1);
            entries[items.length] = exit;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(entries, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        }).setOnCancelListener(cancelListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /** A dialog holding the view, width pixels wide (and height high when not 0). */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        // A height of 0 means wrap content.
        dialog.getWindow().setLayout(width, height == 0 ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT : height);
        return dialog;
    }
}
