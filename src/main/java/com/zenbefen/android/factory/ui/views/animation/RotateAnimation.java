package com.zenbefen.android.factory.ui.views.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view over about its vertical axis through (centerX, centerY): half a turn, the second
 * half shown the right way round, so the caller can swap what the view shows at the half-way
 * point, which the listener hears (the interpolated time, 0 to 1).
 */
public class RotateAnimation extends Animation {

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private final float centerX;
    private final float centerY;
    private final boolean clockwise;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public RotateAnimation(float centerX, float centerY, boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.clockwise = clockwise;
        // 600 ms unless the caller sets another duration.
        setDuration(600);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is made here, so applyTransformation runs only after the animation is started
        // on a view.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            // The listener hears every frame's time. Content is swapped when the time passes 0.5.
            listener.interpolatedTime(interpolatedTime);
        }
        float degrees = 180f * interpolatedTime;
        // At t = 0.25 the angle is 45°, and at 0.5 it is 90°, edge-on. Past half-way it jumps to
        // -90° and goes back to 0: at 0.75, 135 - 180 = -45°. The second face is therefore never
        // mirrored.
        if (interpolatedTime > 0.5f) {
            degrees -= 180f;
        }
        if (!clockwise) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        // save and restore keep the rotation from piling up across frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // This moves the pivot: shift the centre to the origin, rotate, then shift it back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
