/*
 * Watches the gyroscope to tell when the phone starts moving and when it has been still for a
 * while, and reports each change to one listener. start registers sensorListener, whose readings
 * go through checkMotion. A moving reading reports 0 on the change from idle to moving and
 * restarts a 5000 ms countdown on a main-looper Handler; when that message fires it sets idle
 * again and reports 1. The idle flag and the listener are shared between these paths, and stop
 * clears the registration and the countdown.
 */
package com.huawei.wallet.passcommon.business.bluetooth.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

public class GyroscopeManager {
    public static final int EVENT_MOVING = 0;
    public static final int MSG_STOPPED = 1;
    public static final String TAG = "GyroscopeManager";
    public static final float THRESHOLD = 0.5f;
    private static final long TIME_STOPPED = 5000;
    public Listener listener;
    public boolean idle = true;
    public Sensor sensor;
    public SensorManager sensorManager;
    /**
     * Runs on the main looper and fires only if no moving reading arrived during the last
     * TIME_STOPPED ms.
     */
    public Handler stopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what == 1) {
                Log.i(GyroscopeManager.TAG, "mobile is stopped");
                GyroscopeManager.this.idle = true;
                if (GyroscopeManager.this.listener != null) {
                    GyroscopeManager.this.listener.onMotionChanged(1);
                }
            }
        }
    };
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            GyroscopeManager.this.checkMotion(sensorEvent);
        }
    };

    public interface Listener {
        void onMotionChanged(int motionState);
    }

    public static class InstanceBuilder {
        /**
         * Created when InstanceBuilder is first used, that is on the first getInstance call; one
         * instance then serves the whole process.
         */
        public static final GyroscopeManager INSTANCE = new GyroscopeManager();

        public static GyroscopeManager getInstance() {
            return INSTANCE;
        }
    }

    private GyroscopeManager() {
    }

    public static GyroscopeManager getInstance() {
        return InstanceBuilder.getInstance();
    }

    public final void checkMotion(SensorEvent sensorEvent) {
        // Type 4 is Sensor.TYPE_GYROSCOPE. An axis counts as moving only when its rate is strictly
        // beyond plus or minus 0.5, so a reading of (0.5, -0.2, 0.1) leaves the phone idle.
        if (sensorEvent.sensor.getType() == 4) {
            boolean movingX = sensorEvent.values[0] > 0.5f || sensorEvent.values[0] < -0.5f;
            boolean movingY = sensorEvent.values[1] > 0.5f || sensorEvent.values[1] < -0.5f;
            boolean movingZ = sensorEvent.values[2] > 0.5f || sensorEvent.values[2] < -0.5f;
            if (movingX || movingY || movingZ) {
                // Reports moving only when idle changes to moving. With no listener the flag still
                // turns false, so a listener set later hears nothing until the stop message fires.
                if (this.idle && this.listener != null) {
                    Log.i(TAG, "mobile start move");
                    this.listener.onMotionChanged(0);
                }
                this.idle = false;
                // restart the countdown that reports the phone as stopped
                this.stopHandler.removeMessages(1);
                this.stopHandler.sendEmptyMessageDelayed(1, TIME_STOPPED);
            }
        }
    }

    public void start(Context context, Listener listener) {
        // "sensor" is the Context.SENSOR_SERVICE name, and rate 3 is SENSOR_DELAY_NORMAL. The
        // listener is stored even when no SensorManager is found, in which case no readings
        // arrive.
        Object systemService = context.getSystemService("sensor");
        if (systemService instanceof SensorManager) {
            this.sensorManager = (SensorManager) systemService;
            this.sensor = this.sensorManager.getDefaultSensor(4);
            this.sensorManager.registerListener(this.sensorListener, this.sensor, 3);
        }
        this.listener = listener;
    }

    /**
     * Clears the callback, removes the sensor registration and any pending stop message, and
     * marks the phone idle again.
     */
    public void stop() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        this.stopHandler.removeMessages(1);
        this.idle = true;
        this.listener = null;
    }
}
