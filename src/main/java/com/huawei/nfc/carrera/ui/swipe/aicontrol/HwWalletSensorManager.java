/*
 * Keeps one shared sensor collector that picks the device sensors whose type appears in
 * SENSOR_TYPES and records the latest reading of each type as a string keyed by type. Construction
 * loads the sensor list. registerListeners and unregisterListeners attach or detach this object
 * for each chosen sensor, moving the work to a pooled thread when called on the UI thread. Until a
 * sensor reports, its type maps to null.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HwWalletSensorManager implements SensorEventListener {
    public static final String TAG = "HwWalletSensorManager";
    public static final int[] SENSOR_TYPES = {1, 5, 2, 3, 6, 8};
    public static volatile HwWalletSensorManager instance = null;
    public static final Object lock = new Object();
    public Context context;
    public int sensorDelay = 3;
    public SensorManager sensorManager;
    public List<Sensor> sensors;
    public HashMap<Integer, String> sensorValues;

    public HwWalletSensorManager(Context ctx) {
        this.context = ctx;
        this.sensors = new ArrayList<>();
        this.sensorValues = new HashMap<>();
        loadSensors();
    }

    public static HwWalletSensorManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HwWalletSensorManager(ctx);
                }
            }
        }
        return instance;
    }

    public HashMap<Integer, String> getSensorValues() {
        return this.sensorValues;
    }

    public final HwWalletSensorManager loadSensors() {
        this.sensorManager = (SensorManager) this.context.getSystemService("sensor");
        // The list returned for -1 is filtered by collectSensors. The chosen list is cleared
        // before filtering, while sensorValues keeps its entries, so a type already in the map is
        // not added to the list again.
        List<Sensor> sensorList = this.sensorManager.getSensorList(-1);
        if (this.sensors == null) {
            return instance;
        }
        this.sensors.clear();
        collectSensors(sensorList);
        return instance;
    }

    public final void registerSensors() {
        for (Sensor sensor : this.sensors) {
            this.sensorManager.registerListener(this, sensor, this.sensorDelay);
        }
    }

    public final void unregisterSensors() {
        for (Sensor sensor : this.sensors) {
            this.sensorManager.unregisterListener(this, sensor);
        }
    }

    public final void collectSensors(List<Sensor> sensorList) {
        for (int i = 0; i < sensorList.size(); i++) {
            addSensorIfSupported(sensorList.get(i), null);
        }
    }

    /**
     * Checks the sensor's type against each entry of SENSOR_TYPES and stores it at most once; a
     * null sensor or an unlisted type is ignored.
     */
    public final void addSensorIfSupported(Sensor s, String value) {
        if (s == null) {
            return;
        }
        for (int type : SENSOR_TYPES) {
            if (type == s.getType()) {
                addSensor(s, value);
                return;
            }
        }
    }

    public void registerListeners() {
        if (this.sensors.size() != 0) {
            // On the UI thread, registration is handed to the thread pool and this method returns
            // at once; off the UI thread it registers inline. An empty list does nothing.
            if (UIUtil.isOnUiThread()) {
                ThreadPoolFactory.executeByType(10010, TAG, "registerListener", new Runnable() {
                    @Override
                    public void run() {
                        HwWalletSensorManager.this.registerSensors();
                    }
                });
                return;
            }
            for (Sensor sensor : this.sensors) {
                this.sensorManager.registerListener(this, sensor, this.sensorDelay);
            }
        }
    }

    /**
     * The type key decides membership. The first sensor of a type joins the list, a later sensor
     * of the same type only resets that type's value, and a reading for a known type just replaces
     * the stored string.
     */
    public final void addSensor(Sensor sensor, String value) {
        if (!this.sensorValues.containsKey(Integer.valueOf(sensor.getType()))) {
            this.sensors.add(sensor);
        }
        this.sensorValues.put(Integer.valueOf(sensor.getType()), value);
    }

    public void unregisterListeners() {
        if (this.sensors.size() != 0) {
            if (UIUtil.isOnUiThread()) {
                ThreadPoolFactory.executeByType(10010, TAG, "unregisterListener", new Runnable() {
                    @Override
                    public void run() {
                        HwWalletSensorManager.this.unregisterSensors();
                    }
                });
                return;
            }
            for (Sensor sensor : this.sensors) {
                this.sensorManager.unregisterListener(this, sensor);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For example, values 0.5, 9.8 and 1.2 give "0.5^9.8^1.2", which addSensorIfSupported
        // stores under the event's sensor type, replacing the previous reading.
        if (event != null && event.values != null && event.values.length > 0) {
            // Values are joined with '^'.
            StringBuilder valueString = new StringBuilder(60);
            int i = 0;
            while (i < event.values.length) {
                if (i == 0) {
                    valueString.append(event.values[0]);
                } else {
                    valueString.append("^" + event.values[i]);
                }
                i++;
            }
            addSensorIfSupported(event.sensor, valueString.toString());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public HashMap<Integer, String> getSensorData() {
        return getSensorValues();
    }
}
