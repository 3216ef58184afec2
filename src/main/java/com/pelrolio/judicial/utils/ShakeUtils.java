/*
 * Detects shakes from the accelerometer and notifies a listener. The owner calls onResume to
 * register and onPause to unregister. Between those calls, each sensor event whose acceleration
 * magnitude exceeds the threshold calls onShake once.
 */
package com.pelrolio.judicial.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：onResume 开始监听加速度，onPause 停止
 */
public class ShakeUtils implements SensorEventListener {
    /**
     * In m/s². The reading includes gravity, so a phone at rest gives about 9.8 and a shake must
     * reach roughly twice that.
     */
    private static final float SHAKE_THRESHOLD = 19f;
    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;

    public ShakeUtils(Context context, OnShakeListener listener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mOnShakeListener = listener;
    }

    public void onResume() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onPause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        if (Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > SHAKE_THRESHOLD) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
