/*
 * roatateStart posts turn, which shifts the rotation by mSpeed degrees and reposts itself every 16
 * ms while rotating stays true. roatatePause clears the flag and the queued post, and resetRoatate
 * also returns the angle to 0. The border is a stroked circle drawn over the image, only once a
 * width above 0 is set.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that turns round while started (a loading spinner, the sound button), with an
 * optional round border.
 */
public class CircleRotateImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private boolean reversal;
    private int mSpeed = 3;
    private boolean rotating;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (rotating) {
                // The remainder keeps the angle within one turn and keeps its sign: 358 + 3 gives
                // 1, and -359 - 3 gives -2.
                setRotation((getRotation() + (reversal ? -mSpeed : mSpeed)) % 360);
                postDelayed(this, 16);
            }
        }
    };

    public CircleRotateImageView(Context context) {
        super(context);
    }

    public CircleRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Turns anticlockwise when true. */
    public void setRoatateReversal(boolean reversal) {
        this.reversal = reversal;
    }

    /** Degrees a frame. */
    public void setmSpeed(int speed) {
        mSpeed = speed;
    }

    public void roatateStart() {
        // Without this check, a second start would queue a second runnable and double the speed.
        if (!rotating) {
            rotating = true;
            post(turn);
        }
    }

    public void roatatePause() {
        rotating = false;
        removeCallbacks(turn);
    }

    public void resetRoatate() {
        roatatePause();
        setRotation(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // The stroke is centred on the circle, so half its width is taken off to keep it
            // inside. A 100 by 80 view with width 4 gives a radius of 38.
            float r = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
        }
    }
}
