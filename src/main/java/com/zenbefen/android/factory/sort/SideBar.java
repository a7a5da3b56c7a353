/*
 * updateData sets the letters and redraws. onDraw splits the height into equal cells, one letter
 * each, and highlights the chosen cell. dispatchTouchEvent maps the touch's y to a cell index,
 * reports and shows the letter when the cell changes, and clears everything on up or cancel.
 * choose is the state that drawing and touch share.
 */
package com.zenbefen.android.factory.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The column of letters beside a sorted list; touching a letter tells the listener and shows the
 * letter large in the dialog text view.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] letters = {};
    /**
     * An index into letters; -1 means no letter is chosen and none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Util.toDip(12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void updateData(String[] letters) {
        // null becomes an empty array, so the length checks below hold.
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Integer division: a height of 520 with 26 letters gives 20 px cells, with letter i drawn
        // at 20 * i + 14.
        int single = getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2d8cf0") : Color.parseColor("#666666"));
            canvas.drawText(letters[i], getWidth() / 2f, single * i + single * 0.7f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false lets an empty bar pass the touch on.
        if (letters.length == 0) {
            return false;
        }
        // y = 105 of 520 with 26 letters gives 5.25, so cell 5.
        int c = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < letters.length) {
            // Only on entering a new cell in range, so the listener hears each letter once per
            // visit; an index outside 0..length-1 is ignored.
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // true keeps the rest of the gesture coming to this view.
        return true;
    }
}
