/*
 * Draws the image clipped to the largest circle centred in the view, then an optional ring on that
 * circle's edge. One Paint holds the ring: the setters change it and onDraw reads it. A ring is
 * drawn only once its width is above zero.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown in a circle.
 */
public class CircleImageView extends ImageView {

    private final Path path = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A ring of this colour round the circle, as wide as setBorderWidth says (none by default). */
    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so a 100x60 view gets radius 30 centred at (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getStrokeWidth() > 0) {
            // Pulling the radius in by half the stroke keeps the ring inside the clipped circle: a
            // 4px stroke drawn at radius 28 covers 26 to 30.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
        }
    }
}
