/*
 * Draws three sine waves across the view, scaled by the last loudness given. Each updateAmplitude
 * call clamps the value, moves the waves' phase and asks for a redraw, so steady calls make the
 * waves drift.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound as waves whose height follows the loudness last given.
 */
public class WaveformView extends View {

    private static final int WAVES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude;
    private float phase;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xffffffff);
    }

    /** Loudness from 0 (flat) to 1 (full height). */
    public void updateAmplitude(float amplitude) {
        this.amplitude = Math.max(0, Math.min(1, amplitude));
        // The phase moves only on updates, so the waves stand still when no loudness arrives.
        phase -= 0.15f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float mid = h / 2f;
        for (int i = 0; i < WAVES; i++) {
            // Later waves are lower: with 3 waves their peaks are full, two-thirds and one-third
            // of half the view's height.
            float a = amplitude * (1 - i / (float) WAVES) * mid;
            path.reset();
            // A point every 4 pixels.
            for (int x = 0; x <= w; x += 4) {
                // Each wave has 1.5 periods across the width and is offset by its index. Math.max
                // keeps a zero width from dividing by zero.
                float y = mid + a * (float) Math.sin(2 * Math.PI * 1.5 * x / Math.max(1, w) + phase + i);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // The three waves fade as 255, 185 and 115 alpha.
            paint.setAlpha(255 - i * 70);
            canvas.drawPath(path, paint);
        }
    }
}
