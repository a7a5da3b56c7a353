/*
 * Registers with the accelerometer as soon as it is constructed and turns raw readings into shake
 * events. A burst of strong readings gives one onShake, and the first calm reading after it gives
 * onShakeOver. stop() unregisters and start() registers again.
 */
package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hears the accelerometer and tells when the phone is shaken: a reading far from gravity, at
 * most one shake a second.
 */
public class ShakeListener implements SensorEventListener {

    /** How far (m/s²) a reading must lie from gravity to count as a shake. */
    private static final float THRESHOLD = 8f;
    /**
     * One second in nanoseconds, the unit of SensorEvent.timestamp.
     */
    private static final long INTERVAL_NS = 1000000000L;

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Starting one interval below zero lets the first shake pass the interval check at any
     * timestamp of 0 or more.
     */
    private long lastShake = -INTERVAL_NS;
    private boolean shaking;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        // With no sensor service or no accelerometer, nothing is registered and no callbacks ever
        // come.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The distance of the reading's magnitude from gravity. At rest it is near 0. For (15, 10,
        // 5) it is sqrt(350) ≈ 18.71 − 9.81 ≈ 8.9, which is over 8. For (12, 10, 5) it is ≈ 6.6,
        // which is not. Free fall (≈ 0) also counts, because of the abs.
        double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (force > THRESHOLD) {
            // A strong reading within a second of the last shake sets no shaking flag, so the calm
            // reading after it gives no onShakeOver.
            if (!shaking && event.timestamp - lastShake >= INTERVAL_NS) {
                shaking = true;
                lastShake = event.timestamp;
                if (onShakeListener != null) {
                    onShakeListener.onShake();
                }
            }
        } else if (shaking) {
            shaking = false;
            if (onShakeListener != null) {
                onShakeListener.onShakeOver();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
