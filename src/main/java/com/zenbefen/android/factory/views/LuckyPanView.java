/*
 * Draws a wheel with one slice per bitmap in alternating colours, each bitmap placed at 60% of the
 * radius, and a red pointer at the top rim. While spinning, the frame runnable reposts itself
 * every 16 ms and turns startAngle by speed. luckyStart sets the target slot and full speed and
 * starts the runnable once. luckyEnd sets shouldEnd, after which each frame slows by 0.5 down to 3
 * until the rest of the turn to stopAngle fits in one step. The wheel then snaps there, stops and
 * calls the listener. All of this state is shared between the public calls and the runnable.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The lucky wheel: one slot a picture, the pointer at the top. luckyStart spins it toward a
 * slot; luckyEnd slows it down until that slot stops under the pointer, and then tells the
 * listener.
 */
public class LuckyPanView extends View {

    /** Told when the wheel has stopped on its slot. */
    public interface ILuckyPanPrizeListener {
        void onCilckPrize();
    }

    public ILuckyPanPrizeListener mListener;

    /**
     * In Canvas angles 0 is at three o'clock and angles grow clockwise, so 270 is straight up,
     * where the pointer is drawn.
     */
    private static final float TOP = 270f;
    private static final float MAX_SPEED = 20f;
    private static final float MIN_SPEED = 3f;
    /**
     * Picked by i % 2, so with an odd count the first and last slices share a colour, e.g. 3
     * slices give 0, 1, 0.
     */
    private static final int[] COLORS = {0xffffc300, 0xfff17e01};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path pointer = new Path();
    private Bitmap[] icons = new Bitmap[0];
    private float startAngle;
    private float speed;
    private boolean isStart;
    private boolean shouldEnd;
    private int target;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Once isStart is false, the runnable ends without reposting.
            if (!isStart) {
                return;
            }
            if (shouldEnd) {
                speed = Math.max(MIN_SPEED, speed - 0.5f);
                // Clockwise distance still to turn, in [0, 360); +720 keeps it positive. Example:
                // stop 45 and start 350 give (45 - 350 + 720) % 360 = 55.
                float left = (stopAngle() - startAngle + 720f) % 360f;
                // Example: with speed at 3 and 2 degrees left, the wheel snaps to the stop angle
                // instead of overshooting.
                if (speed < MAX_SPEED && left <= speed) {
                    startAngle = stopAngle();
                    isStart = false;
                    invalidate();
                    if (mListener != null) {
                        mListener.onCilckPrize();
                    }
                    return;
                }
            }
            startAngle = (startAngle + speed) % 360f;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public LuckyPanView(Context context) {
        super(context);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(Bitmap[] icons) {
        // null becomes an empty array, so drawing and recycling need no null check.
        this.icons = icons == null ? new Bitmap[0] : icons;
        invalidate();
    }

    public boolean isStart() {
        return isStart;
    }

    /** Spins (or keeps spinning) toward that slot. */
    public void luckyStart(int index) {
        target = index;
        shouldEnd = false;
        speed = MAX_SPEED;
        // While already spinning, a new call only retargets and restores full speed; a second
        // posted runnable would double the turning rate.
        if (!isStart) {
            isStart = true;
            post(frame);
        }
    }

    /** Slows down and stops on the slot. */
    public void luckyEnd() {
        // Only takes effect through a runnable that is already running.
        shouldEnd = true;
    }

    public void setLuckyPanPrizeListener(ILuckyPanPrizeListener listener) {
        mListener = listener;
    }

    public void recycleBitMap() {
        for (Bitmap icon : icons) {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        // Afterwards the wheel draws a single slice with no picture.
        icons = new Bitmap[0];
    }

    /** The start angle that puts the middle of the target slot under the pointer. */
    private float stopAngle() {
        float sweep = 360f / Math.max(1, icons.length);
        // Example with 6 slots (sweep 60) and target 2: 270 - 150 = 120, so slot 2 spans 240 to
        // 300 with its middle at 270. Target 5 gives -60, which the +360 and second % turn into
        // 300.
        return ((TOP - (target + 0.5f) * sweep) % 360f + 360f) % 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        // Nothing is drawn before the view has a size.
        if (size == 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f - 4;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int count = icons.length;
        float sweep = 360f / Math.max(1, count);
        // At least one slice is drawn, so with no bitmaps the wheel is one full circle.
        for (int i = 0; i < Math.max(1, count); i++) {
            paint.setColor(COLORS[i % 2]);
            canvas.drawArc(rect, startAngle + i * sweep, sweep, true, paint);
            if (i < count && icons[i] != null && !icons[i].isRecycled()) {
                double mid = Math.toRadians(startAngle + (i + 0.5) * sweep);
                float ix = cx + (float) (radius * 0.6 * Math.cos(mid)), iy = cy + (float) (radius * 0.6 * Math.sin(mid));
                // Each bitmap is drawn in a square of side radius / 3.
                float half = radius / 6;
                canvas.drawBitmap(icons[i], null, new RectF(ix - half, iy - half, ix + half, iy + half), null);
            }
        }
        paint.setColor(0xffd32f2f);
        pointer.reset();
        // A small triangle on the top rim whose point faces the centre.
        pointer.moveTo(cx - radius / 12, cy - radius);
        pointer.lineTo(cx + radius / 12, cy - radius);
        pointer.lineTo(cx, cy - radius * 0.8f);
        pointer.close();
        canvas.drawPath(pointer, paint);
    }
}
