/*
 * Detects shakes from accelerometer events: the constructor registers the listener, each sampled
 * event is compared with the previous sample, and a large enough change per millisecond calls the
 * OnShakeListener. Listening starts at construction, so stop() must be called to unregister.
 */
package com.norvovo.jfpublib.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：创建即开始监听加速度传感器，stop() 结束
 */
public class ShakeListener implements SensorEventListener {
    /**
     * Speed (change of acceleration per second, scaled) above which a movement counts as a shake.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Minimum milliseconds between samples; events that arrive sooner are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // With no sensor service or no accelerometer, nothing is registered and no shake
                // is ever reported.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // On the first event, lastUpdateTime is 0 and the last readings are 0, so the interval is
        // huge and the computed speed is near 0.
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: a change of magnitude 25 over 80 ms gives 25/80*10000 = 3125, which counts as a
        // shake; the same change over 90 ms gives about 2778, which does not.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // With no listener set, readings are still tracked, so a listener set later compares
        // against recent values.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
