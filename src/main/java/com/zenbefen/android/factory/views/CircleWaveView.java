/*
 * Each onDraw paints three filled circles around the centre at phases a third apart. Their radius
 * grows and their alpha falls with the phase. It then moves the phase on and asks for another draw
 * 50 ms later, so the rings keep spreading while the view is drawn.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from a centre and fade, behind the shake icon.
 */
public class CircleWaveView extends View {

    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveColor = 0xff2d8cf0;
    private int centerY = -1;
    private float phase;

    public CircleWaveView(Context context) {
        super(context);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    /** The centre's height in the view, px. */
    public void resetY(int y) {
        centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = centerY < 0 ? getHeight() / 2f : centerY;
        float max = Math.min(getWidth(), getHeight() > 0 ? getHeight() : getWidth()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < RINGS; i++) {
            // For example, at phase 0.5 the rings sit at 0.5, about 0.83 and about 0.17 of the
            // largest radius.
            float f = ((phase + i / (float) RINGS) % 1f);
            paint.setColor(waveColor);
            // Alpha is set after the colour because setColor replaces it. A fraction of 0.5 gives
            // 40.
            paint.setAlpha((int) (80 * (1 - f)));
            canvas.drawCircle(cx, cy, max * f, paint);
        }
        phase = (phase + 0.01f) % 1f;
        postInvalidateDelayed(50);
    }
}
