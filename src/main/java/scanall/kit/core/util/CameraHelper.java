package scanall.kit.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and tells when the phone comes to rest after moving, the moment to
 * capture a picture for recognition.
 */
public class CameraHelper implements SensorEventListener {
    private static final float MOVE_THRESHOLD = 1.2f;
    private static final long STILL_MS = 500L;

    public interface Callback {
        void onSteady();
    }

    private final SensorManager sensorManager;
    private Callback callback;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean hasLast;
    private boolean moved = true;
    private long stillSince;

    public CameraHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts watching; false when the phone has no accelerometer. */
    public boolean start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        hasLast = false;
        moved = true;
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (hasLast && Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ) > MOVE_THRESHOLD) {
            moved = true;
            stillSince = now;
        } else if (!hasLast) {
            stillSince = now;
        } else if (moved && now - stillSince >= STILL_MS) {
            moved = false;
            if (callback != null) {
                callback.onSteady();
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
